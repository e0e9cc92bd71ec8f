/*
 * Builds a recommendation-list stub that opens the system share chooser with a fixed plain-text
 * invitation when tapped. The constructor wires the click listener and foreground once, and there
 * is no bind step, so every instance looks and behaves the same.
 */
package ru.dortalia.holder.recommendation;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.dortalia.App;
import ru.dortalia.R;

public class SearchStubHolder extends RecyclerView.ViewHolder {

    private final View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Привет! Тебя хотят порекомендовать на мероприятие, но у тебя не установлена «Полина». Исправляйся :)\nhttps://app.shareapp.example/mobileapp");

            // The chooser starts only when App.isIntentResolved accepts both the send intent and
            // the chooser wrapping it. Otherwise the tap does nothing.
            if (App.isIntentResolved(v.getContext(), shareIntent)) {
                Intent chooser = Intent.createChooser(shareIntent, null);

                if (App.isIntentResolved(v.getContext(), chooser)) {

                    v.getContext().startActivity(chooser);
                }
            }
        }
    };

    private final Drawable foreground;

    public SearchStubHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(mListener);
        foreground = ContextCompat.getDrawable(itemView.getContext(), R.drawable.white_button_special_bg);
        ((FrameLayout) itemView).setForeground(foreground);
    }
}
