/*
 * Exchanges a VKontakte token and email for an app token through the API, then passes the token to
 * the supplied listener. If no token comes back, it posts a ShowError event with the no-token
 * warning instead.
 */
package ru.dortalia.runnable;

import ru.dortalia.R;
import ru.dortalia.api.Api;
import ru.dortalia.data.TokenResponse;
import ru.dortalia.event.login.ShowError;

public class RegistrationVk extends BaseRunnable {

    private final String mToken;
    private final String mEmail;
    private final OnSuccessListener onSuccessListener;

    public RegistrationVk(String email, String token, OnSuccessListener onSuccessListener) {
        this.mEmail = email;
        this.mToken = token;
        this.onSuccessListener = onSuccessListener;
    }

    @Override
    public void run() {
        super.run();

        // Blocking network call, so this belongs on a background thread.
        TokenResponse response = Api.getInstance().getTokenByVkToken(mEmail, mToken);

        // Both a null response and a response without a token count as failure; the listener is
        // called only on success.
        if (response != null && response.getToken() != null) {
            this.onSuccessListener.onSuccess(response.getToken());
        } else {
            new ShowError(R.string.warning_no_token).post();
        }

    }

    public interface OnSuccessListener {
        void onSuccess(String token);
    }

}
