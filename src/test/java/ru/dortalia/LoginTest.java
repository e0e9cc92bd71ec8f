/*
 * Robolectric tests for the login screen's three modes (sign in, registration and password
 * restore), VK and Facebook sign-in, back navigation between modes, and the offline warning. Each
 * test reaches the screen through the splash with no stored user, keeps it in `login`, drives it
 * with the `type` and `click` helpers, and waits for texts with `assertShows`. For the SDK
 * sign-ins, the test plays the SDK's screen itself: it puts a token where the SDK looks for it and
 * returns a result through `receiveResult`. After each test the Facebook login is cleared.
 */
package ru.dortalia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginManager;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKServiceActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;

import ru.dortalia.activity.LoginActivity;
import ru.dortalia.activity.MainActivity;
import ru.dortalia.activity.SplashActivity;
import ru.dortalia.data.profile.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    /**
     * Assigned by `openLogin`. Every helper below reads it, so `openLogin` must run first in each
     * test.
     */
    private LoginActivity login;

    /**
     * Logs out of Facebook, as the app's logout does: a current token would make the next
     * LoginButton click offer a logout instead of the login flow.
     */
    @After
    public void logOutOfFacebook() {
        LoginManager.getInstance().logOut();
    }

    /**
     * The next activity of this class started, passing over the SDKs' screens and any that a
     * screen left by another test starts.
     */
    private Intent nextStarted(Class<? extends Activity> activityClass) {
        // Started intents of other classes are read and dropped until one for the wanted class
        // appears.
        Intent intent;
        do {
            intent = nextStartedActivity();
        } while (!activityClass.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** The login screen as the app reaches it without a stored user: through the splash. */
    private void openLogin() {
        // With a null intent the splash starts plainly, as a launch would start it.
        start(SplashActivity.class, null);
        login = start(LoginActivity.class, nextStarted(LoginActivity.class));
    }

    private void type(int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
    }

    private void assertShows(String text) {
        // A substring match, so a warning passes even when it is part of a longer message.
        waitUntil(() -> visibleTexts(login).stream().anyMatch(t -> t.contains(text)));
    }

    private void assertShows(int resId) {
        assertShows(login.getString(resId));
    }

    /**
     * Waits for MainActivity to be started and the login screen to close.
     *
     * @return the student the stored token belongs to, as the backend gives it
     */
    private User assertSignedIn() {
        nextStarted(MainActivity.class);
        // Polled, because the screen finishes only after the sign-in request completes.
        waitUntil(login::isFinishing);
        // Asks for a fresh copy and waits for it, so the user checked is the one the backend
        // returns after sign-in.
        app().getServiceContainer().getUserRepository().fresh();
        waitUntil(() -> app().getServiceContainer().getUserRepository().get() != null);
        return app().getServiceContainer().getUserRepository().get();
    }

    private void back() {
        // Both the key-down and the key-up event are sent, making a complete back press.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private String buttonText() {
        return ((TextView) login.findViewById(R.id.login_come_in_button)).getText().toString();
    }

    @Test
    public void signInWithGoodCredentialsOpensMain() {
        openLogin();
        type(R.id.login_email_edit_text, IVAN);
        type(R.id.login_password_edit_text, PASSWORD);
        click(R.id.login_come_in_button);
        assertEquals(IVAN, assertSignedIn().getEmail());
    }

    @Test
    public void signInWithEmptyFieldsWarns() {
        openLogin();
        click(R.id.login_come_in_button);
        // With everything empty the email is reported first. Once an email is typed, the password
        // is reported.
        assertShows(R.string.warning_login_email);
        type(R.id.login_email_edit_text, IVAN);
        click(R.id.login_come_in_button);
        assertShows(R.string.warning_login_pass);
    }

    @Test
    public void signInWithWrongPasswordShowsServerError() {
        openLogin();
        type(R.id.login_email_edit_text, IVAN);
        type(R.id.login_password_edit_text, "wrong-pass");
        click(R.id.login_come_in_button);
        assertShows("Неверный адрес электронной почты или пароль");
        // After a rejected password the screen stays open and shows the server's message.
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerSignsTheNewStudentIn() {
        openLogin();
        click(R.id.start_registration_button);
        // Registration mode relabels the submit button.
        assertEquals(login.getString(R.string.sign_up_button), buttonText());
        // The last name is typed with a Latin word before the Cyrillic one, yet only "Новикова" is
        // expected as the stored last name.
        type(R.id.login_last_name_edit_text, "Novikova Новикова");
        type(R.id.login_first_name_edit_text, "Мария");
        type(R.id.login_middle_name_edit_text, "Ивановна");
        type(R.id.login_email_edit_text, "maria.novikova@example.com");
        type(R.id.login_password_edit_text, PASSWORD);
        click(R.id.login_come_in_button);
        User user = assertSignedIn();
        assertEquals("maria.novikova@example.com", user.getEmail());
        assertEquals("Новикова", user.getLastName());
        assertEquals("Ивановна", user.getMiddleName());
    }

    @Test
    public void registerChecksNamesAndShowsTakenEmail() {
        openLogin();
        click(R.id.start_registration_button);
        click(R.id.login_come_in_button);
        assertShows(R.string.warning_login_last_name);
        type(R.id.login_last_name_edit_text, "Петров");
        // A first name in Latin letters alone brings up the first-name warning.
        type(R.id.login_first_name_edit_text, "Ivan");
        click(R.id.login_come_in_button);
        assertShows(R.string.warning_login_first_name);
        type(R.id.login_first_name_edit_text, "Иван");
        type(R.id.login_email_edit_text, IVAN);
        type(R.id.login_password_edit_text, PASSWORD);
        click(R.id.login_come_in_button);
        // An email already registered is refused, and the server's message is shown.
        assertShows("Этот адрес электронной почты уже занят");
    }

    @Test
    public void restorePasswordShowsNoticeUntilOk() {
        openLogin();
        click(R.id.start_reset_password_button);
        assertEquals(login.getString(R.string.restore_button), buttonText());
        type(R.id.login_email_edit_text, ANNA);
        click(R.id.login_come_in_button);
        assertShows(R.string.warning_successfully_reset_pass);
        // After 10 idle seconds the notice is still there: it stays until OK, unlike the offline
        // warning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertShows(R.string.warning_successfully_reset_pass);

        // The OK button is found by its text anywhere in the window.
        findByText(login.getWindow().getDecorView(), login.getString(R.string.ok)).performClick();
        assertEquals(login.getString(R.string.come_in), buttonText());
        // OK returns to sign-in mode with the password field shown again.
        assertTrue(login.findViewById(R.id.login_password_edit_text).isShown());
    }

    @Test
    public void restorePasswordOfUnknownEmailShowsError() {
        openLogin();
        click(R.id.start_reset_password_button);
        type(R.id.login_email_edit_text, "nobody@example.com");
        click(R.id.login_come_in_button);
        assertShows("Студент с таким адресом электронной почты не найден");
    }

    @Test
    public void signInWithVkOpensMain() throws Exception {
        openLogin();
        click(R.id.login_vk_button);
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The VK button starts the SDK's `VKServiceActivity` for a result.
        assertEquals(VKServiceActivity.class.getName(), started.intent.getComponent().getClassName());

        // Plays VKServiceActivity: it makes the authorised token current (as the SDK's
        // checkAndSetToken does) and returns RESULT_OK.
        VKAccessToken token = VKAccessToken.tokenFromUrlString("access_token=vk-token-1&user_id=77&email=" + IVAN);
        Method replaceToken = VKAccessToken.class.getDeclaredMethod("replaceToken", Context.class,
                VKAccessToken.class);
        replaceToken.setAccessible(true);
        replaceToken.invoke(null, app(), token);
        // `RESULT_OK` with an empty intent, so the app must take the token the SDK made current.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, new Intent());

        assertEquals(IVAN, assertSignedIn().getEmail());
    }

    @Test
    public void cancelledVkFlowWarns() {
        openLogin();
        click(R.id.login_vk_button);
        Intent sdkScreen = shadowOf(login).getNextStartedActivityForResult().intent;
        // A cancel arrives with null data.
        shadowOf(login).receiveResult(sdkScreen, Activity.RESULT_CANCELED, null);
        assertShows(R.string.warning_login_vk);
        // A cancelled flow stores no token.
        assertNull(app().getServiceContainer().getTokenRepository().get());
    }

    @Test
    public void signInWithFacebookOpensMain() throws Exception {
        openLogin();
        click(R.id.login_fb_button);
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The Facebook button starts the SDK's `FacebookActivity` for a result.
        assertEquals("com.facebook.FacebookActivity", started.intent.getComponent().getClassName());

        // Plays FacebookActivity: it returns its LoginClient.Result for the request it was given.
        Parcelable request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")
                .getParcelable("request");
        // The token names the app's own Facebook app id string.
        AccessToken token = new AccessToken("fb-token-1", login.getString(R.string.facebook_app_id), "fb-user-1",
                Collections.singleton("public_profile"), null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        // `LoginClient.Result` is not public, so both the class and its factory are reached by
        // reflection.
        Class<?> resultClass = Class.forName("com.facebook.login.LoginClient$Result");
        Method createTokenResult = resultClass.getDeclaredMethod("createTokenResult", request.getClass(),
                AccessToken.class);
        createTokenResult.setAccessible(true);
        // The result is put under the extra key from which the Facebook SDK reads the login
        // result.
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result",
                (Parcelable) createTokenResult.invoke(null, request, token));
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, data);

        // The backend gives this Facebook user the last name "Студент".
        assertEquals("Студент", assertSignedIn().getLastName());
    }

    @Test
    public void cancelledFacebookFlowWarns() {
        openLogin();
        click(R.id.login_fb_button);
        Intent sdkScreen = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(sdkScreen, Activity.RESULT_CANCELED, null);
        assertShows(R.string.warning_login_fb);
        assertNull(app().getServiceContainer().getTokenRepository().get());
    }

    @Test
    public void backFromRegisterOrRestoreReturnsToSignInAndThenCloses() {
        openLogin();
        // Both secondary modes hide the VK button, and a single back press returns to sign-in mode
        // without closing the screen.
        for (int mode : new int[]{R.id.start_registration_button, R.id.start_reset_password_button}) {
            click(mode);
            assertFalse(login.findViewById(R.id.login_vk_button).isShown());
            back();
            assertEquals(login.getString(R.string.come_in), buttonText());
            assertTrue(login.findViewById(R.id.login_vk_button).isShown());
            assertFalse(login.isFinishing());
        }
        // Back in sign-in mode closes the screen.
        back();
        assertTrue(login.isFinishing());
    }

    /** Clicks the button and sees the offline warning, then lets it time out before the next. */
    private void assertWarnsOffline(int button) {
        click(button);
        assertShows(R.string.warning_no_internet);
        // Five idle seconds are enough for the warning to disappear, so the next check sees a
        // fresh one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(visibleTexts(login).contains(login.getString(R.string.warning_no_internet)));
    }

    @Test
    public void offlineEveryButtonWarns() {
        openLogin();
        // A null active network makes the device offline for every button that follows.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(R.id.login_email_edit_text, IVAN);
        type(R.id.login_password_edit_text, PASSWORD);
        assertWarnsOffline(R.id.login_vk_button);
        assertWarnsOffline(R.id.login_fb_button);
        assertWarnsOffline(R.id.login_come_in_button);
        // The submit buttons of registration and restore mode warn too. The back press between
        // them returns to sign-in mode.
        click(R.id.start_registration_button);
        assertWarnsOffline(R.id.login_come_in_button);
        back();
        click(R.id.start_reset_password_button);
        assertWarnsOffline(R.id.login_come_in_button);
        // No offline attempt stored a token.
        assertNull(app().getServiceContainer().getTokenRepository().get());
    }
}
