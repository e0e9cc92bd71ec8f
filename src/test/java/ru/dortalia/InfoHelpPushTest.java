/*
 * Robolectric tests for the web-page sections of the main screen, for pushes received or tapped,
 * for the user tag and external id kept by OneSignal, and for starting the splash from a Firebase
 * dynamic link. `push` feeds a push bundle straight into the OneSignal extender service's work
 * handler, so the app's own processing decides whether a notification is shown. `open` hands a
 * tapped push to the app's `NotificationOpenedHandler`, and the tests read the intent it starts.
 * Shown notifications are read from the shadow `NotificationManager`. `oneSignalUser` reads the
 * state OneSignal has queued for its next sync.
 */
package ru.dortalia;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import ru.dortalia.activity.LoginActivity;
import ru.dortalia.activity.MainActivity;
import ru.dortalia.activity.MessageListActivity;
import ru.dortalia.activity.PostActivity;
import ru.dortalia.activity.SplashActivity;
import ru.dortalia.fragments.HelpFragment;
import ru.dortalia.fragments.InfoFragment;
import ru.dortalia.fragments.ProfileFragment;
import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.service.OneSignalPushService;
import ru.dortalia.util.NotificationOpenedHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoHelpPushTest extends AppTestCase {

    /**
     * Every notification posted so far during this test, in posting order.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** What OneSignal's receiver hands the extender service for a push: its bundle as JSON. */
    private void push(String title, String additionalData) throws Exception {
        // `custom` holds a JSON string, not an object: a fresh random id under `i` and the
        // caller's additional data under `a`. Each call therefore carries its own id.
        JSONObject bundle = new JSONObject()
                .put("custom", new JSONObject().put("i", UUID.randomUUID().toString()).put("a", new JSONObject(additionalData)).toString())
                .put("alert", "Текст уведомления");
        // With a null title the key is left out entirely. The chat test then expects the app name
        // as the shown title.
        if (title != null) {
            bundle.put("title", title);
        }
        OneSignalPushService service = Robolectric.buildService(OneSignalPushService.class).create().get();
        // `onHandleWork` is declared on the SDK's `NotificationExtenderService`, not on the app's
        // subclass. The lookup uses that class, and `setAccessible` opens it.
        Method onHandleWork = NotificationExtenderService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        // The timestamp is in seconds, not milliseconds.
        onHandleWork.invoke(service, new Intent().putExtra("json_payload", bundle.toString())
                .putExtra("timestamp", System.currentTimeMillis() / 1000));
    }

    /** What OneSignal hands the opened handler when a push is tapped. */
    private void open(String additionalData) throws Exception {
        // Only `payload.additionalData` is filled, since that is the part the routing tests vary.
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = new JSONObject(additionalData);
        new NotificationOpenedHandler().notificationOpened(result);
    }

    /**
     * @return the user tag and the external id OneSignal keeps for its next sync, stored as it
     * stores them when the app goes to the background
     */
    private String oneSignalUser() {
        try {
            // `persist` is static, hence `invoke(null)`. It writes the pending user state into the
            // "OneSignal" preferences that the next lines read.
            Method persist = Class.forName("com.onesignal.OneSignalStateSynchronizer").getDeclaredMethod("persist");
            persist.setAccessible(true);
            persist.invoke(null);
            JSONObject state = new JSONObject(app().getSharedPreferences("OneSignal", Context.MODE_PRIVATE)
                    .getString("ONESIGNAL_USERSTATE_SYNCVALYES_TOSYNC_STATE", "{}"));
            JSONObject tags = state.optJSONObject("tags");
            // Joins the `user_id` tag and the external id with a slash. A tag of 2 and an external
            // id of 2 give "2/2", and both cleared give "/".
            return (tags == null ? "" : tags.optString("user_id")) + "/" + state.optString("external_user_id");
        } catch (JSONException | ReflectiveOperationException e) {
            // Turns the checked exceptions into an assertion failure, so the method can be called
            // inside `waitUntil` lambdas.
            throw new AssertionError(e);
        }
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void infoShowsTheHandshakesPageAndBackStepsThroughIt() {
        MainActivity main = startMain(IVAN, 60);
        openDrawer(main);
        clickRow(main, "Справочник");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof InfoFragment);
        WebView page = main.findViewById(R.id.fragment_help_web_view);
        // Polled, because the fragment loads its URL after it is attached.
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "info", shadowOf(page).getLastLoadedUrl());

        // The page's history (Robolectric's WebView loads nothing): the page, then a link the student
        // follows in it. Then back.
        waitForDrawer(main, false);
        // Robolectric's WebView keeps no real history, so the test pushes two entries itself. That
        // makes `canGoBack` true for the back press.
        shadowOf(page).pushEntryToHistory(server.baseUrl() + "info");
        shadowOf(page).pushEntryToHistory(server.baseUrl() + "info/rules");
        pressBack(main);
        // One `goBack` call while `InfoFragment` is still shown means back stepped within the page
        // instead of leaving the section.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof InfoFragment);
    }

    @Test
    public void infoKeepsThePageTheStudentWentToWhenTheAppReturns() {
        MainActivity main = startMain(IVAN, 200);
        WebView page = main.findViewById(R.id.fragment_help_web_view);
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // Loaded directly, as a link the student followed would be.
        page.loadUrl(server.baseUrl() + "info/rules");
        backgroundAndReturn(main);
        settle(200);
        // The last URL is still the followed page, so returning to the app did not reload the
        // section's start page.
        assertEquals(server.baseUrl() + "info/rules", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void helpShowsThePageShippedWithTheApp() throws Exception {
        MainActivity main = startMain(IVAN, 60);
        openDrawer(main);
        clickRow(main, "Помощь");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof HelpFragment);
        WebView page = main.findViewById(R.id.fragment_help_web_view);
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // Help is loaded from the app's bundled assets, not from the server.
        assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
        // The asset must exist and be non-empty, not just be named in the URL.
        assertTrue(app().getAssets().open("help.html").available() > 0);
    }

    @Test
    public void pushIsShownAndRefreshesTheProfile() throws Exception {
        signIn(IVAN);
        push("Новая публикация", "{\"type\":\"new-post\",\"post-id\":\"5\"}");

        // Signed in, a new-post push produces exactly one notification.
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("Новая публикация", shown.extras.getString(Notification.EXTRA_TITLE));
        // Its sound, vibration and light are the channel's from Android 8 (NotificationCompat clears
        // the notification's own), so only the colour shows here.
        assertEquals(app().getColor(R.color.apricot_two), shown.color);
        // The profile and its counters (3 unread posts) are fetched again.
        waitUntil(() -> PrefWrapper.getInstance().getCounterPostsUnread() == 3);
    }

    @Test
    public void pushWhileSignedOutIsIgnored() throws Exception {
        // Without `signIn` there is no stored user, and the push must produce no notification.
        push("Новая публикация", "{\"type\":\"new-post\",\"post-id\":\"5\"}");
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void chatMessagePushGoesToTheOpenChatAndIsShownForAnother() throws Exception {
        signIn(IVAN);
        MessageListActivity.run("3");
        MessageListActivity chat = start(MessageListActivity.class, nextStartedActivity());
        // Waiting for a known message ensures order 3's chat has loaded before the push arrives.
        waitUntil(() -> visibleTexts(chat).contains("Конечно, вход свободный."));
        server.addManagerMessage(3, IVAN, "Начало в 18:00");

        // A push for the chat on screen reloads it and posts no notification.
        push(null, "{\"type\":\"new-order-message\",\"post-id\":\"3\"}");
        waitUntil(() -> visibleTexts(chat).contains("Начало в 18:00"));
        assertTrue(notifications().isEmpty());

        // A push for another chat is shown. With no title in the push, the app name is used.
        push(null, "{\"type\":\"new-order-message\",\"post-id\":\"2\"}");
        assertEquals(1, notifications().size());
        assertEquals(app().getString(R.string.app_name), notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void openedPostPushShowsThatPost() throws Exception {
        signIn(IVAN);
        open("{\"type\":\"new-post\",\"post-id\":\"5\"}");
        // Tapping a new-post push starts `PostActivity`. The test then runs it to check that post
        // 5's content loads.
        Intent started = nextStartedActivity();
        assertEquals(PostActivity.class.getName(), started.getComponent().getClassName());
        PostActivity post = start(PostActivity.class, started);
        waitUntil(() -> visibleTexts(post).contains("Итоги конкурса стипендий"));
    }

    @Test
    public void openedPushesRouteToTheChatTheProfileOrTheStart() throws Exception {
        signIn(ANNA);
        open("{\"type\":\"new-order-message\",\"post-id\":\"2\"}");
        Intent chat = nextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), chat.getComponent().getClassName());
        // The push's `post-id` is passed on as the chat's order id.
        assertEquals("2", chat.getStringExtra(MessageListActivity.PARAM_ORDER_ID));

        open("{\"type\":\"screen\",\"screen\":\"profile\"}");
        // A screen push for the profile opens the main screen with `ProfileFragment` in its
        // container.
        MainActivity main = start(MainActivity.class, nextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof ProfileFragment);

        open("{\"type\":\"promo\"}");
        // A type with no route of its own falls back to the splash.
        assertEquals(SplashActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneSignalTagsFollowTheStoredProfile() throws Exception {
        signIn(ANNA);
        // Primary loading at the splash tags the student.
        start(SplashActivity.class, new Intent(app(), SplashActivity.class));
        // Kept so that the main screen can later be started from the splash's own intent.
        Intent toMain = nextStartedActivity();
        // Polled, because the tag and external id are queued only after the profile has loaded.
        waitUntil(() -> oneSignalUser().equals("2/2"));

        // Logout (from the profile's toolbar) removes the tag and the id.
        MainActivity main = start(MainActivity.class, toMain.putExtra("INTENT_ARG_MENU_ITEM_ID", 0));
        // Logging out must reach the login screen and clear both values.
        clickToolbarItem(main, R.id.menu_action_fragment_profile_logout);
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        waitUntil(() -> oneSignalUser().equals("/"));
    }

    @Test
    public void dynamicLinkAtTheSplashDoesNotStopTheStart() {
        // Firebase hands the app the link it resolved inside the launching intent.
        Intent intent = new Intent(app(), SplashActivity.class).setData(Uri.parse("https://dortalia.page.link/start"));
        // Serialises `DynamicLinkData` into the intent extra under the key Firebase reads the
        // resolved link from.
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData(null, "https://dortalia.page.link/start", 0, 0L,
                new Bundle(), Uri.parse("https://dortalia.page.link/start")), intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        start(SplashActivity.class, intent);
        // With no stored user, the splash still goes on to login despite the link.
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
