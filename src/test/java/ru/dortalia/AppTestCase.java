package ru.dortalia;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import ru.dortalia.activity.MainActivity;
import ru.dortalia.adapter.PostListAdapter;
import ru.dortalia.data.handshake.HandshakeManager;
import ru.dortalia.data.post.Post;
import ru.dortalia.data.profile.counter.UnreadChatsByPostCounter;
import ru.dortalia.interfaces.IMenuListData;
import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.runnable.StarterMainActivity;
import ru.dortalia.util.NetworkHelper;
import ru.dortalia.util.imageloader.ImageLoaderConfigStorage;
import studentsapi.StudentsApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in on the port that api_base_url names, in the app
 * as App joins it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Students the test server issues tokens for through tokenFor; tests pass one to signIn or
     * startMain.
     */
    protected static final String IVAN = "ivan.petrov@example.com";
    protected static final String ANNA = "anna.smirnova@example.com";
    protected static final String OLEG = "oleg.kuznetsov@example.com";
    protected static final String PASSWORD = "secret123";

    protected StudentsApiServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws ReflectiveOperationException {
        // Runs first, before anything in this setup can post an event.
        unblockEventBus();
        // Fixes the default zone so any text formatted with it is the same on every machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Novosibirsk"));
        // A new server each test, so data changed by one test never reaches the next; stopServer
        // stops it.
        server = StudentsApiServer.start(8765);
        // Snackbars show and hide without their slide animation, as with animations off for UI
        // tests: Material skips it while a spoken-feedback service is enabled.
        shadowOf((AccessibilityManager) app().getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(new AccessibilityServiceInfo()));
        // The posts cache lives in a singleton that outlives the test's app.
        PrefWrapper.getInstance().clearCachePostsList();
        // So does the store behind it: each test starts signed out, with no counters.
        PrefWrapper.getInstance().putApiToken(null);
        PrefWrapper.getInstance().clearProfile();
        PrefWrapper.getInstance().putCounterUnreadOrders(0);
        PrefWrapper.getInstance().putUnreadChatsByPostCounter(new UnreadChatsByPostCounter());
    }

    @After
    public void destroyStarted() {
        // Each controller was left resumed by start, so pause and stop come before destroy.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        // Lets the workers finish: an event they post to the main thread after the looper is reset
        // would leave EventBus's main-thread poster stuck for the tests that follow.
        ThreadPoolExecutor workers = app().getThreadPoolExecutor();
        waitUntil(() -> workers.getActiveCount() == 0 && workers.getQueue().isEmpty());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        // This static flag outlives the test; cleared so the next one starts with no primary
        // loading running.
        States.sInPrimaryLoadingProcess = false;
    }

    /**
     * Robolectric empties the main looper between tests; when that drops the message of EventBus's
     * main-thread poster, the poster stays "active" and never delivers again. Its queue is emptied
     * and the flag cleared, so each test starts with a working EventBus.
     */
    private static void unblockEventBus() throws ReflectiveOperationException {
        // Reads private EventBus fields by name; if the library renames them, this throws and
        // every test fails in setup.
        Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        Field queueField = poster.getClass().getDeclaredField("queue");
        queueField.setAccessible(true);
        Object queue = queueField.get(poster);
        Method poll = queue.getClass().getDeclaredMethod("poll");
        poll.setAccessible(true);
        // Polls until the queue is empty.
        while (poll.invoke(queue) != null) {
            // dropped: its subscriber belonged to an earlier test
        }
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        // With the flag false, the next main-thread post sends a fresh message to the looper.
        active.setBoolean(poster, false);
    }

    protected App app() {
        return App.getInstance();
    }

    /**
     * Signs the student in as a finished login leaves it: the token and the profile stored.
     */
    protected void signIn(String email) {
        // Opened with the same user id the app uses as the password, so the stored token and
        // profile can be read.
        PrefWrapper.getInstance().init(app(), NetworkHelper.getUserId(app()));
        app().getServiceContainer().getTokenRepository().set(server.tokenFor(email));
        // Loads the profile from the server; it is stored asynchronously, hence the wait.
        app().getServiceContainer().getUserRepository().fresh();
        waitUntil(() -> app().getServiceContainer().getUserRepository().get() != null);
    }

    /**
     * Runs the main looper (advancing its clock) while network calls and workers finish, until the
     * condition holds.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // Fails with "timed out" after 15 s of real time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the looper clock 50 ms but takes at least 10 ms of real time, so
            // looper time runs at most 5 s per real second; delayed posts fire sooner than on a
            // device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever the last check or worker left queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Waits real time while still pumping the looper, unlike Thread.sleep.
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /**
     * @return the next activity started from anywhere in the app, waiting for it
     */
    protected Intent nextStartedActivity() {
        ShadowApplication application = shadowOf(app());
        // An array, so the lambda can store the intent it finds.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // once.
        waitUntil(() -> (started[0] = application.getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Starts the activity up to resumed; it is destroyed after the test, so it no longer takes
     * events.
     */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, post-create and resume, and makes the activity visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Tracked so destroyStarted tears it down after the test.
        started.add(controller);
        return controller.get();
    }

    /**
     * @return a list row of this layout as its adapter inflates it, with images loaded as the app
     * sets them up
     */
    protected View listRow(int layout) {
        // Rows inflated outside an activity miss the onCreate that would otherwise initialise the
        // loader.
        ImageLoaderConfigStorage.getInstance().init(app());
        // The app context alone lacks AppTheme's attributes; with a null parent, no layout params
        // are taken from a parent.
        return LayoutInflater.from(new ContextThemeWrapper(app(), R.style.AppTheme)).inflate(layout, null);
    }

    /**
     * Sends the started activity to the background and brings it back.
     */
    protected void backgroundAndReturn(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                // Mirrors leaving the app and returning; the only path from stopped back to
                // resumed.
                controller.pause().stop().restart().start().resume();
            }
        }
    }

    /**
     * @return the posts list, as StarterMainActivity(50) opens it, once its first load is shown
     */
    protected RecyclerView openPosts() {
        MainActivity main = start(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("INTENT_ARG_MENU_ITEM_ID", 50));
        // The progress view going GONE marks the first page as shown.
        waitUntil(() -> main.findViewById(R.id.progress_posts_page).getVisibility() == View.GONE);
        return main.findViewById(R.id.fragment_posts_page_list);
    }

    /**
     * @return the list position of the post, or -1
     */
    protected static int position(RecyclerView list, int postId) {
        PostListAdapter adapter = (PostListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The adapter also holds rows that are not posts; they are skipped.
            if (adapter.getItem(i) instanceof Post && ((Post) adapter.getItem(i)).getId() == postId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the row at the position, scrolled into view
     */
    protected static View row(RecyclerView list, int position) {
        // A holder exists only once its row is laid out, so scroll first and wait for the layout.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Both INVISIBLE and GONE skip the whole subtree, as the parent hides its children.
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

    /**
     * Starts MainActivity (with the handshake loaded, as the splash leaves it) and, once it shows
     * its first screen, taps the drawer row with this menu id.
     */
    protected MainActivity openSection(int menuItemId) {
        waitUntil(() -> !HandshakeManager.getHandshake().getFaculties().isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_main) != null);
        RecyclerView menu = main.findViewById(R.id.listView_mainmenu);
        // Only rows currently laid out are searched; a menu id whose row is off screen is not
        // clicked, and nothing fails.
        for (int i = 0; i < menu.getChildCount(); i++) {
            Object item = menu.getChildAt(i).getTag();
            if (item instanceof IMenuListData && ((IMenuListData) item).getId() == menuItemId) {
                menu.getChildAt(i).performClick();
            }
        }
        // Delivers what the tap posted and lets the new section start.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Drags down on a SwipeRefreshLayout as a finger would, far enough to start a refresh, then ends
     * the spinner's view animation (which Robolectric does not run), which calls the refresh listener.
     */
    protected static void pullToRefresh(SwipeRefreshLayout swiper) {
        long t = SystemClock.uptimeMillis();
        float x = swiper.getWidth() / 2f;
        // All events share the time t; the drag runs from y = 10 to 960, 950 px in 19 moves of 50
        // px, past the refresh distance.
        swiper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 960; y += 50) {
            swiper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swiper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 960, 0));
        // False means the drag was too short or the layout did not take the touch.
        assertTrue("pull not taken", swiper.isRefreshing());
        try {
            // View.onAnimationEnd is protected, so it is called by reflection.
            Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
            onAnimationEnd.setAccessible(true);
            for (int i = 0; i < swiper.getChildCount(); i++) {
                // The spinner's class is not public, so it is matched by simple name.
                if (swiper.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                    onAnimationEnd.invoke(swiper.getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs the student in and opens the main screen as the splash does (StarterMainActivity, with
     * the handshake loaded), asking for this menu id.
     */
    protected MainActivity startMain(String email, int menuItemId) {
        signIn(email);
        waitUntil(() -> !HandshakeManager.getHandshake().getFaculties().isEmpty());
        new StarterMainActivity(menuItemId).run();
        // The intent the starter sent; opened through start so it is destroyed after the test.
        return start(MainActivity.class, nextStartedActivity());
    }

    /**
     * Taps the toolbar's drawer button and lets the drawer slide open.
     */
    protected static void openDrawer(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                // The drawer button is the toolbar's ImageButton child.
                toolbar.getChildAt(i).performClick();
            }
        }
        waitForDrawer(main, true);
    }

    /**
     * Robolectric draws no frames, so the drawer's slide is stepped here until it ends.
     */
    protected static void waitForDrawer(MainActivity main, boolean open) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        waitUntil(() -> {
            // Advances the drawer's drag helper by one step, standing in for a frame.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START) == open;
        });
    }

    /**
     * Taps the shown row (e.g. a drawer row) holding this text.
     *
     * @return the row
     */
    protected static View clickRow(Activity activity, String text) {
        View row = findByText(activity.getWindow().getDecorView(), text);
        assertTrue("no row shows " + text, row != null);
        // The text usually sits in a child view; climbs to the nearest ancestor with a click
        // listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Gives the click's work 100 ms to run before the caller checks the screen.
        settle(100);
        return row;
    }

    protected static void clickToolbarItem(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    protected static void pressBack(Activity activity) {
        // Both down and up are sent, as back is handled when the key is released.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(50);
    }

    protected static View findByText(View root, String text) {
        // isShown requires every ancestor to be visible; the first match in depth-first order
        // wins.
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
