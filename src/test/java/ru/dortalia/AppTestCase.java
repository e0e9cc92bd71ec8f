package ru.dortalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.util.NetworkHelper;
import studentsapi.StudentsApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in on the port that api_base_url names, in the app
 * as App joins it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String IVAN = "ivan.petrov@example.com";
    protected static final String ANNA = "anna.smirnova@example.com";
    protected static final String OLEG = "oleg.kuznetsov@example.com";
    protected static final String PASSWORD = "secret123";

    protected StudentsApiServer server;

    @Before
    public void startServer() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Novosibirsk"));
        server = StudentsApiServer.start(8765);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        States.sInPrimaryLoadingProcess = false;
    }

    protected App app() {
        return App.getInstance();
    }

    /**
     * Signs the student in as a finished login leaves it: the token and the profile stored.
     */
    protected void signIn(String email) {
        PrefWrapper.getInstance().init(app(), NetworkHelper.getUserId(app()));
        app().getServiceContainer().getTokenRepository().set(server.tokenFor(email));
        app().getServiceContainer().getUserRepository().fresh();
        waitUntil(() -> app().getServiceContainer().getUserRepository().get() != null);
    }

    /**
     * Runs the main looper (advancing its clock) while network calls and workers finish, until the
     * condition holds.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /**
     * @return the next activity started from anywhere in the app, waiting for it
     */
    protected Intent nextStartedActivity() {
        ShadowApplication application = shadowOf(app());
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = application.getNextStartedActivity()) != null);
        return started[0];
    }

    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    protected static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    protected static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
