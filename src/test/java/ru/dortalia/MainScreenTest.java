/*
 * Robolectric tests of the main screen: which section opens first, the navigation drawer's rows,
 * badge, share and logo, the order of back presses, and the profile toolbar's logout, delete,
 * refresh and edit actions. Each test starts MainActivity through helpers inherited from
 * AppTestCase and drives it by clicks and back presses. It then checks the fragment in the main
 * container, the next started intent, or what the app's repositories and the local students API
 * server hold. The failure test stops the server in the inherited server field and starts a new
 * one, reassigning the field so that later calls reach the running instance.
 */
package ru.dortalia;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import ru.dortalia.activity.LoginActivity;
import ru.dortalia.activity.MainActivity;
import ru.dortalia.activity.ProfileActivity;
import ru.dortalia.fragments.PostListFragment;
import ru.dortalia.fragments.ProfileFragment;
import ru.dortalia.fragments.TimetableFragment;
import ru.dortalia.runnable.StarterMainActivity;
import ru.dortalia.runnable.UpdateProfile;
import studentsapi.StudentsApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestCase {

    /**
     * The activity under test; every test assigns it first, because the helpers below read it.
     */
    private MainActivity main;

    /**
     * Whatever fragment fills the main container right now; tests tell the shown section apart by
     * its type.
     */
    private Fragment section() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_main);
    }

    /**
     * Class name of the next started activity's component; it assumes an activity was started with
     * an explicit component.
     */
    private String nextActivityName() {
        return nextStartedActivity().getComponent().getClassName();
    }

    /**
     * Taps the profile toolbar's delete action, checks that the newest dialog carries the profile
     * warning text, and confirms it; the callers then check what the deletion led to.
     */
    private void confirmDelete() {
        clickToolbarItem(main, R.id.menu_action_fragment_profile_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.profile_warning_text)));
        dialog.findViewById(R.id.dialog_warning_button_ok).performClick();
    }

    @Test
    public void startsOnTheRequestedSectionOrTheTimetable() {
        main = startMain(IVAN, 50);
        assertTrue(section() instanceof PostListFragment);

        // Running StarterMainActivity queues a MainActivity intent, which is launched as a fresh
        // activity; with no section asked for, it falls back to the timetable.
        new StarterMainActivity().run();
        main = start(MainActivity.class, nextStartedActivity());
        assertTrue(section() instanceof TimetableFragment);
    }

    @Test
    public void unverifiedEmailKeepsTheStudentOnTheProfileWithANotice() {
        // A student with an unverified email gets the profile and the verification notice, even
        // though the same start call shows posts for IVAN.
        main = startMain(OLEG, 50);
        assertTrue(section() instanceof ProfileFragment);
        assertTrue(visibleTexts(main).contains(main.getString(R.string.email_verification_is_required)));
    }

    @Test
    public void studentWithoutGroupStartsOnTheProfile() {
        main = startMain(ANNA, 60);
        assertTrue(section() instanceof ProfileFragment);
    }

    /**
     * The tall h900dp screen lets every drawer row fit, so each of them is among the visible
     * texts.
     */
    @Test
    @Config(qualifiers = "h900dp")
    public void drawerShowsTheStudentTheMenuAndTheUnreadBadge() {
        main = startMain(IVAN, 60);
        openDrawer(main);
        // As at primary loading or a push: the profile comes with its counters, 3 unread posts and
        // 1 unread chat message.
        new UpdateProfile().exec();
        // The counter view sits beside the row's text, so the lookup goes from the text to its
        // parent. The expected 4 is the 3 unread posts plus the 1 unread chat message.
        waitUntil(() -> "4".contentEquals(((TextView) ((View) findByText(main.getWindow().getDecorView(), "Публикации")
                .getParent()).findViewById(R.id.item_main_menu_counter_text_view)).getText()));
        assertTrue(visibleTexts(main).containsAll(Arrays.asList("Иван", "Петров", "Мой профиль", "Публикации",
                "Расписание", "Преподаватели", "Партнёры", "Вакансии", "Справочник", "Помощь", "Версия 1.0.0 (5)")));
    }

    @Test
    public void pickingARowOpensItsSectionHighlightedAndClosesTheDrawer() {
        main = startMain(IVAN, 60);
        openDrawer(main);
        // clickRow hands back the tapped row, so its text colour can be checked once the drawer
        // has closed.
        View row = clickRow(main, "Публикации");
        assertTrue(section() instanceof PostListFragment);
        // The drawer closes with an animation, so the test waits for it rather than checking at
        // once.
        waitForDrawer(main, false);
        TextView title = row.findViewById(R.id.item_main_menu_text_view);
        assertEquals(ContextCompat.getColor(main, R.color.menuItemSelectedTextColor), title.getCurrentTextColor());
    }

    @Test
    public void shareOffersTheInvitationWithTheLink() {
        main = startMain(IVAN, 60);
        // A messenger on the device takes plain text.
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "org.example.messenger";
        messenger.activityInfo.name = "org.example.messenger.Share";
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, messenger);
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(Intent.createChooser(send, null), messenger);
        openDrawer(main);
        main.findViewById(R.id.share_fab).performClick();

        // The app wraps its send intent in a chooser; the invitation text is read from the wrapped
        // intent's EXTRA_TEXT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Приложение для студентов университета «Дорталия»: http://localhost:8765/",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logoOpensTheAppsSite() {
        main = startMain(IVAN, 60);
        openDrawer(main);
        // performClick returns true only when a click listener ran, so this also proves that the
        // logo has one.
        assertTrue(main.findViewById(R.id.img_logo_menu).performClick());
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:8765/", view.getDataString());
    }

    @Test
    public void backClosesTheDrawerThenReturnsToTheTimetableThenLeaves() {
        main = startMain(IVAN, 50);
        openDrawer(main);
        // The first back press only closes the drawer and keeps the posts section.
        pressBack(main);
        waitForDrawer(main, false);
        assertTrue(section() instanceof PostListFragment);
        // From posts, back goes to the timetable first; only a back press from the timetable
        // finishes the activity.
        pressBack(main);
        assertTrue(section() instanceof TimetableFragment);
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutClearsTheSessionAndShowsLogin() {
        main = startMain(ANNA, 0);
        // The student had also signed in with Facebook.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", main.getString(R.string.facebook_app_id), "fb-user",
                Collections.<String>emptyList(), null, null, null, null, null, null));
        clickToolbarItem(main, R.id.menu_action_fragment_profile_logout);
        assertEquals(LoginActivity.class.getName(), nextActivityName());
        // Both the stored API token and the cached user must be gone after logout.
        assertNull(app().getServiceContainer().getTokenRepository().get());
        assertNull(app().getServiceContainer().getUserRepository().get());
        assertNull(AccessToken.getCurrentAccessToken());
        // The activity finishes asynchronously after login is started, hence the wait.
        waitUntil(() -> main.isFinishing());
    }

    @Test
    public void deleteAfterConfirmationRemovesTheStudentAndLogsOut() {
        main = startMain(ANNA, 0);
        confirmDelete();
        assertEquals(LoginActivity.class.getName(), nextActivityName());
        // The server no longer knows the student, so tokenFor throws.
        assertThrows(IllegalArgumentException.class, () -> server.tokenFor(ANNA));
    }

    @Test
    public void failedDeleteOffersRetryThatRepeatsIt() {
        main = startMain(ANNA, 0);
        // With the server stopped, the delete request fails and the retry path shows.
        server.stop();
        confirmDelete();
        // A one-element array lets the lambda hand out the found view, since a lambda can capture
        // only effectively final locals.
        View[] retry = new View[1];
        waitUntil(() -> (retry[0] = findByText(main.getWindow().getDecorView(), main.getString(R.string.activity_event_delete_repeat))) != null);
        assertTrue(visibleTexts(main).contains(main.getString(R.string.activity_main_delete_profile_no_success)));

        // The backend is back, and the student's session with it.
        server = StudentsApiServer.start(8765);
        app().getServiceContainer().getTokenRepository().set(server.tokenFor(ANNA));
        retry[0].performClick();
        assertEquals(LoginActivity.class.getName(), nextActivityName());
        assertThrows(IllegalArgumentException.class, () -> server.tokenFor(ANNA));
    }

    @Test
    public void refreshRedrawsTheProfileChangedElsewhere() throws Exception {
        main = startMain(ANNA, 0);
        // Another device of the student renames her.
        new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "students/api/profile?api_token=" + app().getServiceContainer().getTokenRepository().get())
                .patch(new FormBody.Builder().add("first_name", "Аня").build()).build()).execute().close();
        openDrawer(main);
        // Refresh has to fetch the profile again, because the app itself never saw the rename.
        clickToolbarItem(main, R.id.menu_action_fragment_profile_refresh);
        waitUntil(() -> visibleTexts(main).contains("Аня"));
    }

    @Test
    public void editOpensTheProfileEditor() {
        main = startMain(ANNA, 0);
        // Edit from the profile toolbar opens the separate editor activity.
        clickToolbarItem(main, R.id.menu_action_fragment_profile_edit);
        assertEquals(ProfileActivity.class.getName(), nextActivityName());
    }
}
