package ru.dortalia.util;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import ru.dortalia.App;

public class UrlOpener {

    public static void open(String url, AppCompatActivity context) {
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = "http://" + url;
        }

        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        if (context != null)
            context.startActivity(browserIntent);
        else {
            // Starting from the application context requires a new task
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().startActivity(browserIntent);
        }
    }

    /**
     * Always starts from the application context, with the new-task flag.
     */
    public static void open(String url) {
        open(url, null);
    }
}
