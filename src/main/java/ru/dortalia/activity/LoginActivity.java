/*
 * Runs the login screen, which has three modes: sign in, sign up and password restore. The mode is
 * kept in the static States.sLoginState, and the single action button dispatches on it.
 * updateStateViews shows or hides the fields for the current mode. Email, sign-up and Facebook
 * requests run on worker threads; a success goes through onSuccess, and a failure is posted as an
 * EventBus event that the onEventMainThread handlers turn into a Snackbar. VK and Facebook results
 * come back through onActivityResult: the VK SDK gets the first chance to handle them, and
 * otherwise they go to the Facebook CallbackManager. onCreate must register the Facebook callback
 * and reset the mode before any of this happens.
 */
package ru.dortalia.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.snackbar.Snackbar;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKScope;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import de.greenrobot.event.EventBus;

import ru.dortalia.App;
import ru.dortalia.Env;
import ru.dortalia.R;
import ru.dortalia.States;
import ru.dortalia.api.Api;
import ru.dortalia.consts.AppConst;
import ru.dortalia.data.KeyValueError;
import ru.dortalia.data.ResponseError;
import ru.dortalia.data.TokenResponse;
import ru.dortalia.event.bid.ShowErrorEventActivity;
import ru.dortalia.event.login.ShowError;
import ru.dortalia.runnable.RegistrationVk;
import ru.dortalia.runnable.StarterMainActivity;
import ru.dortalia.util.AnimationHelper;
import ru.dortalia.util.AppDrawableCompat;
import ru.dortalia.util.CyrillicAndSpaceInputFilter;
import ru.dortalia.util.FadeOutAnimatorListener;
import ru.dortalia.util.NetworkHelper;

public class LoginActivity extends AppCompatActivity {
    /**
     * Receives the Facebook login results that onActivityResult forwards when the VK SDK did not
     * handle a result; it is created in onCreate before being passed to
     * LoginManager.registerCallback.
     */
    CallbackManager callbackManager;
    private Button mSignInSignUpButton;
    private EditText mLastName;
    private EditText mFirstName;
    private EditText mMiddleName;
    private EditText mEmail;
    private EditText mPassword;
    private ImageView mLogoImageView;
    private ImageView mBackgroundImageView;
    private View mSwitchLoginSignUp;
    private View mSwitchLoginRestorePass;

    /**
     * Each listener is created once in onCreate for its own view and is handed to
     * AnimationHelper.fadeOut together with that view.
     */
    private FadeOutAnimatorListener mAnimListenerLastName;
    private FadeOutAnimatorListener mAnimListenerFirstName;
    private FadeOutAnimatorListener mAnimListenerMiddleName;
    private FadeOutAnimatorListener mAnimListenerPassword;
    private FadeOutAnimatorListener mAnimListenerSwitchLoginSignUp;
    private FadeOutAnimatorListener mAnimListenerSwitchLoginRestorePass;
    private ImageView mVkLoginButton;
    private ImageView mFbLoginButton;
    private LoginButton mFbLoginOriginalButton;
    private View mProgress;

    private View mSocialNetworkGroup;
    /**
     * Created only when external-provider registration is enabled and otherwise left null;
     * fadeOutSocialNetworkGroup checks the same flag before using it.
     */
    private FadeOutAnimatorListener mAnimListenerSocialNetworkGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the token repository to null each time the screen is created; onSuccess is the only
        // place here that sets a new token.
        App.getInstance().getServiceContainer().getTokenRepository().set(null);
        setContentView(R.layout.activity_login);

        callbackManager = CallbackManager.Factory.create();

        // The guard stops this activity from registering twice with EventBus, which rejects a
        // duplicate subscriber; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mProgress = findViewById(R.id.loading_group_view);

        mSwitchLoginRestorePass = findViewById(R.id.start_reset_password_button);
        mAnimListenerSwitchLoginRestorePass = new FadeOutAnimatorListener(mSwitchLoginRestorePass);
        // Switches to restore mode and redraws, hiding the name, password and switch views so that
        // only the email field and the button remain.
        mSwitchLoginRestorePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // login states: 0 - sign in, 10 - sign up, 20 - restore password
                States.sLoginState = AppConst.LOGIN_STATE_RESET_PAS;
                updateStateViews(true);
            }
        });

        mSignInSignUpButton = findViewById(R.id.login_come_in_button);

        mSignInSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCurrentFocus returns null when no view has focus; in that case there is no
                // window token for hiding the keyboard, so that step is skipped.
                View keyboardFromView = getCurrentFocus();

                if (keyboardFromView != null) {

                    // hide keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(keyboardFromView.getWindowToken(), 0);
                }

                // The network check runs before the mode dispatch, so no validation or request
                // happens while offline.
                if (!NetworkHelper.isInternetAvailable(App.getInstance())) {
                    showErrorToUser(R.string.warning_no_internet);
                    return;
                }

                // Any mode other than sign up or sign in falls through to resetPassword.
                if (States.sLoginState == AppConst.LOGIN_STATE_SIGN_UP) {
                    signUp();
                } else if (States.sLoginState == AppConst.LOGIN_STATE_SIGN_IN) {
                    signIn();
                } else {
                    resetPassword();
                }
            }

        });

        mLogoImageView = findViewById(R.id.login_logo);
        AppDrawableCompat.setViewBackgroundDrawable(mLogoImageView, R.drawable.img_logo_wordmark);
        mBackgroundImageView = findViewById(R.id.login_background_image);

        mVkLoginButton = findViewById(R.id.login_vk_button);

        mVkLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!NetworkHelper.isInternetAvailable(App.getInstance())) {
                    showErrorToUser(R.string.warning_no_internet);
                    return;
                }

                // The VK login result does not arrive here; it comes back later through
                // onActivityResult.
                VKSdk.login(LoginActivity.this, VKScope.EMAIL);
            }
        });

        mFbLoginButton = findViewById(R.id.login_fb_button);
        mFbLoginOriginalButton = findViewById(R.id.login_fb_original_button);

        mFbLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!NetworkHelper.isInternetAvailable(App.getInstance())) {
                    showErrorToUser(R.string.warning_no_internet);
                    return;
                }

                // The visible image button only forwards the click to the SDK LoginButton; its
                // outcome is delivered to the FacebookCallback registered on callbackManager
                // below.
                mFbLoginOriginalButton.performClick();
            }
        });

        // Only the Facebook button depends on this flag; the whole social group is controlled
        // separately by the external-providers flag.
        if (!getEnv().isRegistrationViaFacebookEnabled()) {
            mFbLoginButton.setVisibility(View.GONE);
        }


        mSwitchLoginSignUp = findViewById(R.id.start_registration_button);
        mAnimListenerSwitchLoginSignUp = new FadeOutAnimatorListener(mSwitchLoginSignUp);
        mSwitchLoginSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                States.sLoginState = AppConst.LOGIN_STATE_SIGN_UP;
                updateStateViews(true);
            }
        });

        mSocialNetworkGroup = findViewById(R.id.social_network_group_view);

        // When external providers are disabled, the group is hidden here and stays hidden, because
        // the setSocialNetworkGroupVisibility and fade helpers check the same flag before changing
        // it.
        if (isRegistrationViaExternalProvidersEnabled()) {
            mAnimListenerSocialNetworkGroup = new FadeOutAnimatorListener(mSocialNetworkGroup);
        } else {
            mSocialNetworkGroup.setVisibility(View.GONE);
        }

        mLastName = findViewById(R.id.login_last_name_edit_text);
        mAnimListenerLastName = new FadeOutAnimatorListener(mLastName);
        // Last, first and middle names each get a CyrillicAndSpaceInputFilter; email and password
        // only get an input type.
        mLastName.setFilters(new InputFilter[]{new CyrillicAndSpaceInputFilter()});

        mFirstName = findViewById(R.id.login_first_name_edit_text);
        mFirstName.setFilters(new InputFilter[]{new CyrillicAndSpaceInputFilter()});

        mAnimListenerFirstName = new FadeOutAnimatorListener(mFirstName);
        mMiddleName = findViewById(R.id.login_middle_name_edit_text);
        mAnimListenerMiddleName = new FadeOutAnimatorListener(mMiddleName);
        mMiddleName.setFilters(new InputFilter[]{new CyrillicAndSpaceInputFilter()});

        mEmail = findViewById(R.id.login_email_edit_text);
        mEmail.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        mPassword = findViewById(R.id.login_password_edit_text);
        mPassword.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
        );
        mAnimListenerPassword = new FadeOutAnimatorListener(mPassword);

        // The progress overlay starts hidden; showProgress displays it only while a request is
        // running.
        hideProgress();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();

                        // A null or empty Facebook token ends the callback silently: no progress
                        // is shown and no error is reported.
                        if (accessToken != null && !TextUtils.isEmpty(accessToken.getToken())) {
                            final String fbToken = accessToken.getToken();

                            showProgress();

                            // The token exchange runs off the main thread; a success calls
                            // onSuccess, and anything else posts ShowError, which is shown on the
                            // main thread and also hides the progress overlay.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    TokenResponse r = Api.getInstance().getTokenByFbToken(fbToken);

                                    if (r != null && r.getToken() != null) {
                                        LoginActivity.this.onSuccess(r.getToken());
                                    } else {
                                        new ShowError(R.string.warning_no_token).post();
                                    }
                                }
                            }).start();

                        }
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled Facebook login is reported through the event bus, using the
                        // same message as an error but without any detail.
                        new ShowError(R.string.warning_login_fb).post();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // Builds, for example, "<warning_login_fb text>: <SDK message>" and shows
                        // it directly without going through EventBus.
                        String s = String.format("%s: %s",
                                LoginActivity.this.getString(R.string.warning_login_fb),
                                error.getLocalizedMessage());

                        showErrorToUser(s);
                    }
                });

        // Forces sign-in mode on every creation, overriding whatever mode the static field held
        // from an earlier screen.
        States.sLoginState = AppConst.LOGIN_STATE_SIGN_IN;
        updateStateViews(true);

        // Passes null as the analytics user id while the user is logged out.
        App.getInstance().getServiceContainer().getAnalytics().setUserId(null);
    }


    /**
     * Only checks that the email is non-empty, not its format, before sending a reset request on a
     * worker thread.
     */
    private void resetPassword() {
        if (mEmail.getEditableText().length() == 0) {
            showErrorToUser(R.string.warning_login_email);
            return;
        }

        showProgress();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The email text is read on the worker thread, after showProgress has already run
                // on the main thread.
                final ResponseError answer = Api.getInstance().resetPassword(mEmail.getEditableText().toString());


                // The result is shown through runOnUiThread instead of through EventBus, unlike
                // signIn and signUp.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();

                        // On success the server's message text is shown in a Snackbar with no
                        // timeout; its OK action returns to sign-in mode.
                        if (answer.isSuccessful()) {
                            Snackbar.make(mPassword,
                                    answer.getErrorsAsString(),
                                    Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            States.sLoginState = AppConst.LOGIN_STATE_SIGN_IN;
                                            updateStateViews(true);
                                        }
                                    }).show();
                        } else {
                            showErrorToUser(answer.getErrorsAsString());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Checks only that the email and password are non-empty, then asks for a token on a worker
     * thread. A null response posts ShowError, an unsuccessful one posts ShowErrorEventActivity
     * with the server's errors, and a successful one calls onSuccess.
     */
    private void signIn() {
        if (mEmail.getEditableText().length() == 0) {
            showErrorToUser(R.string.warning_login_email);
            return;
        }

        if (mPassword.getEditableText().length() == 0) {
            showErrorToUser(R.string.warning_login_pass);
            return;
        }

        showProgress();

        new Thread(new Runnable() {
            @Override
            public void run() {
                TokenResponse r = Api.getInstance().getTokenBySignIn(
                        mEmail.getEditableText().toString(),
                        mPassword.getEditableText().toString()
                );

                if (r == null) {
                    new ShowError(R.string.warning_no_token).post();
                } else if (r.isSuccessful()) {
                    LoginActivity.this.onSuccess(r.getToken());
                } else {
                    new ShowErrorEventActivity(r).post();
                }
            }
        }).start();

    }

    /**
     * Called from worker threads and from the VK listener. It stores the token, then posts to the
     * handler from getUiHandler: StarterMainActivity after 50 ms and finish after 200 ms, so the
     * main screen starts before this one closes. The progress overlay is left visible.
     */
    private void onSuccess(String token) {
        App.getInstance().getServiceContainer().getTokenRepository().set(token);
        App.getInstance().getUiHandler().postDelayed(new StarterMainActivity(), 50);
        App.getInstance().getUiHandler().postDelayed(this::finish, 200);
        States.sLoginState = AppConst.LOGIN_STATE_SIGN_IN;
    }

    /**
     * Only the last and first names are required; the middle name, email and password are sent as
     * typed, even if they are empty.
     */
    private void signUp() {
        if (mLastName.getEditableText().length() == 0) {
            showErrorToUser(R.string.warning_login_last_name);
            return;
        }

        if (mFirstName.getEditableText().length() == 0) {
            showErrorToUser(R.string.warning_login_first_name);
            return;
        }

        showProgress();

        new Thread(new Runnable() {
            @Override
            public void run() {
                TokenResponse r = Api.getInstance().getTokenBySignUp(mLastName.getEditableText().toString(),
                        mFirstName.getEditableText().toString(),
                        mMiddleName.getEditableText().toString(),
                        mEmail.getEditableText().toString(),
                        mPassword.getEditableText().toString()
                );

                if (r == null) {
                    new ShowError(R.string.warning_no_token).post();
                } else if (r.isSuccessful()) {
                    LoginActivity.this.onSuccess(r.getToken());
                } else {
                    new ShowErrorEventActivity(r).post();
                }
            }
        }).start();

    }

    /**
     * Back from sign-up or restore mode returns to sign-in mode and returns false; back from
     * sign-in mode closes the screen.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (States.sLoginState != AppConst.LOGIN_STATE_SIGN_IN) {
                States.sLoginState = AppConst.LOGIN_STATE_SIGN_IN;
                updateStateViews(true);
                return false;
            } else {
                finish();
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // VKSdk.onActivityResult returns true when the result belongs to VK; only other results
        // reach super and the Facebook callbackManager.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
                // Reads VKAccessToken.currentToken() instead of the res argument, and treats a
                // null token or an empty access token as a failed login.
                VKAccessToken token = VKAccessToken.currentToken();

                if (token == null || TextUtils.isEmpty(token.accessToken)) {
                    showErrorToUser(R.string.warning_login_vk);
                    return;
                }

                showProgress();


                // Registration is handed to RegistrationVk with the VK email and access token;
                // only its success path is wired here, and it leads to onSuccess.
                new RegistrationVk(token.email, token.accessToken, new RegistrationVk.OnSuccessListener() {
                    @Override
                    public void onSuccess(String token) {
                        LoginActivity.this.onSuccess(token);
                    }
                }).exec();

            }

            @Override
            public void onError(VKError error) {
                showErrorToUser(R.string.warning_login_vk);
            }
        })) {
            super.onActivityResult(requestCode, resultCode, data);
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * When withoutAnimation is true, visibility is set directly for the current mode; otherwise
     * views are faded in or out by the helpers below. The button text colour is reset to the
     * disabled colour on every call, whatever the mode.
     */
    private void updateStateViews(boolean withoutAnimation) {
        mSignInSignUpButton.setTextColor(
                ContextCompat.getColor(mSignInSignUpButton.getContext(),
                R.color.login_button_disabled_text)
        );

        if (withoutAnimation) {
            // Sign up shows every name field and the password field, and hides the social group
            // and both mode switches.
            if (States.sLoginState == AppConst.LOGIN_STATE_SIGN_UP) {
                mSignInSignUpButton.setText(R.string.sign_up_button);

                mLastName.setVisibility(View.VISIBLE);
                mFirstName.setVisibility(View.VISIBLE);
                mMiddleName.setVisibility(View.VISIBLE);
                mPassword.setVisibility(View.VISIBLE);
                setSocialNetworkGroupVisibility(View.GONE);
                mSwitchLoginRestorePass.setVisibility(View.GONE);
                mSwitchLoginSignUp.setVisibility(View.GONE);
            } else if (States.sLoginState == AppConst.LOGIN_STATE_SIGN_IN) {
                mSignInSignUpButton.setText(R.string.come_in);

                mLastName.setVisibility(View.GONE);
                mFirstName.setVisibility(View.GONE);
                mMiddleName.setVisibility(View.GONE);
                mPassword.setVisibility(View.VISIBLE);
                setSocialNetworkGroupVisibility(View.VISIBLE);
                mSwitchLoginRestorePass.setVisibility(View.VISIBLE);
                mSwitchLoginSignUp.setVisibility(View.VISIBLE);
            } else {
                mSignInSignUpButton.setText(R.string.restore_button);

                mLastName.setVisibility(View.GONE);
                mFirstName.setVisibility(View.GONE);
                mMiddleName.setVisibility(View.GONE);
                mPassword.setVisibility(View.GONE);
                setSocialNetworkGroupVisibility(View.GONE);
                mSwitchLoginRestorePass.setVisibility(View.GONE);
                mSwitchLoginSignUp.setVisibility(View.GONE);
            }
        } else {
            if (States.sLoginState == AppConst.LOGIN_STATE_SIGN_UP) {
                mSignInSignUpButton.setText(R.string.sign_up_button);

                fadeIn(mFirstName);
                fadeIn(mLastName);
                fadeIn(mPassword);
                fadeOutSocialNetworkGroup();
                fadeOut(mSwitchLoginRestorePass, mAnimListenerSwitchLoginRestorePass);
                fadeOut(mSwitchLoginSignUp, mAnimListenerSwitchLoginSignUp);
            } else if (States.sLoginState == AppConst.LOGIN_STATE_SIGN_IN) {
                mSignInSignUpButton.setText(R.string.come_in);

                fadeOut(mLastName, mAnimListenerLastName);
                fadeOut(mFirstName, mAnimListenerFirstName);
                fadeOut(mMiddleName, mAnimListenerMiddleName);

                fadeIn(mPassword);
                fadeIn(mSwitchLoginRestorePass);
                fadeInSocialNetworkGroup();
                fadeIn(mSwitchLoginSignUp);
            } else {
                mSignInSignUpButton.setText(R.string.restore_button);

                fadeOut(mLastName, mAnimListenerLastName);
                fadeOut(mFirstName, mAnimListenerFirstName);
                fadeOut(mMiddleName, mAnimListenerMiddleName);
                fadeOut(mPassword, mAnimListenerPassword);
                fadeOutSocialNetworkGroup();
                fadeOut(mSwitchLoginRestorePass, mAnimListenerSwitchLoginRestorePass);
                fadeOut(mSwitchLoginSignUp, mAnimListenerSwitchLoginSignUp);
            }
        }
    }

    private void hideProgress() {
        mProgress.setVisibility(View.GONE);
    }


    private void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    private void fadeIn(View view) {
        // Returns early when the view is already visible, so repeated calls do not restart the
        // animation.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }

        AnimationHelper.fadeIn(view, AppConst.ANIM_LOGIN_DURATION_NORMAL, null);
    }

    private void fadeOut(View view, Animator.AnimatorListener animatorListener) {
        // Any state other than VISIBLE, including GONE and INVISIBLE, counts as already hidden, so
        // no fade runs.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }

        AnimationHelper.fadeOut(view, AppConst.ANIM_LOGIN_DURATION_NORMAL, animatorListener);
    }

    /**
     * Called on the main thread for ShowError events posted from worker threads; it hides the
     * progress overlay before showing the message.
     */
    public void onEventMainThread(ShowError event) {
        hideProgress();
        showErrorToUser(event.getErrorStringId());
    }

    public void onEventMainThread(ShowErrorEventActivity event) {
        hideProgress();

        String res = "";

        // Joins the error values, each followed by a newline; for example, errors "a" and "b"
        // become "a\nb\n".
        for (KeyValueError error : event.getResponseError().getErrors()) {
            res += error.getValue();
            res += "\n";
        }

        // With no error values nothing is shown, but the progress overlay has already been hidden.
        if (TextUtils.isEmpty(res)) {
            return;
        }

        showErrorToUser(res);

    }

    private void showTextToUser(int resId) {
        Snackbar.make(mEmail, getString(resId), Snackbar.LENGTH_LONG).show();
    }

    private void showErrorToUser(int resId) {
        showErrorToUser(getString(resId));
    }

    private void showErrorToUser(String error) {
        // Every message is shown as a long Snackbar anchored to the email field.
        Snackbar.make(mEmail, error, Snackbar.LENGTH_LONG).show();
    }

    private Env getEnv() {
        return Env.getInstance();
    }

    private boolean isRegistrationViaExternalProvidersEnabled() {
        return getEnv().isRegistrationViaExternalProvidersEnabled();
    }

    private void setSocialNetworkGroupVisibility(int visibility) {
        // With external providers disabled, the group stays GONE from onCreate whatever visibility
        // is requested.
        if (isRegistrationViaExternalProvidersEnabled()) {
            mSocialNetworkGroup.setVisibility(visibility);
        }
    }

    private void fadeInSocialNetworkGroup() {
        // The fade helpers check the same flag, so they never touch a group that is disabled or a
        // listener that is null.
        if (isRegistrationViaExternalProvidersEnabled()) {
            fadeIn(mSocialNetworkGroup);
        }
    }

    private void fadeOutSocialNetworkGroup() {
        if (isRegistrationViaExternalProvidersEnabled()) {
            fadeOut(mSocialNetworkGroup, mAnimListenerSocialNetworkGroup);
        }
    }
}
