/*
 * Sends edited profile fields to the server from a background runnable and reports the outcome
 * through events. The run path reads the stored API token and posts a logout event if it is empty.
 * Otherwise it calls the profile update API and queues the progress indicator to hide. It then
 * either reports the error, or caches the returned user and counters, announces the update, and
 * optionally closes the profile screen.
 */
package ru.dortalia.runnable;

import android.text.TextUtils;

import java.util.Map;

import ru.dortalia.activity.ProfileActivity;
import ru.dortalia.api.Api;
import ru.dortalia.data.profile.ProfileResponse;
import ru.dortalia.event.FinishActivityEvent;
import ru.dortalia.event.bid.ShowErrorEventActivity;
import ru.dortalia.event.main.LogoutEvent;
import ru.dortalia.event.profile.ProfileHideShowProgress;
import ru.dortalia.event.profile.ProfileUpdated;
import ru.dortalia.pref.PrefWrapper;

/**
 * Runnable для редактирования полей профиля пользователя
 */
public class UpdateFieldsProfile extends BaseRunnable {

    private String mLastName;
    private String mFirstName;
    private String mMiddleName;
    private String mEmail;
    private String mPassword;
    /**
     * Boxed so that null can be handed to the API call, like the string fields.
     */
    private Integer mIsMemberOfTradeUnion;
    private String mBirthday;
    private String mPhone;
    private String mFacebookUrl;
    private String mVkontakteUrl;
    private String mInstagramUrl;
    private Integer mGroupId;
    /**
     * Only the reference is stored, so changes the caller makes to this map before run executes
     * are included in the request.
     */
    private Map<String, String> mAdditionalAttributes;
    /**
     * When true, a successful update also posts an event that finishes ProfileActivity.
     */
    private boolean isCloseProfileAfter;

    public UpdateFieldsProfile(String lastName, String firstName, String middleName,
                               String email, String password, Integer isMemberOfTradeUnion,
                               String birthday, String phone, String facebookUrl,
                               String vkontakteUrl, String instagramUrl, Integer groupId, Map<String, String> additionalAttributes,
                               boolean isCloseProfileAfter) {
        mLastName = lastName;
        mFirstName = firstName;
        mMiddleName = middleName;
        mEmail = email;
        mPassword = password;
        mIsMemberOfTradeUnion = isMemberOfTradeUnion;
        mBirthday = birthday;
        mPhone = phone;
        mFacebookUrl = facebookUrl;
        mVkontakteUrl = vkontakteUrl;
        mInstagramUrl = instagramUrl;
        mGroupId = groupId;
        mAdditionalAttributes = additionalAttributes;
        this.isCloseProfileAfter = isCloseProfileAfter;
    }

    @Override
    public void run() {
        super.run();
        String accessToken = PrefWrapper.getInstance().getApiToken();
        // TextUtils.isEmpty treats both null and "" as missing, so either one leads to the logout
        // path and no request is sent.
        if (TextUtils.isEmpty(accessToken)) {
            /* Если токен пользователя отсутствует, генерируем Logout event. */
            new LogoutEvent().post();
        } else {
            ProfileResponse response = Api.getInstance().updateFieldsProfile(mLastName, mFirstName,
                    mMiddleName, mEmail, mPassword, mIsMemberOfTradeUnion, mBirthday, mPhone, mFacebookUrl,
                    mVkontakteUrl, mInstagramUrl, mGroupId, mAdditionalAttributes, accessToken);
            // Queued before the result is checked, so the progress indicator is hidden 250 ms
            // later on both success and failure.
            new ProfileHideShowProgress(false).postDelayed(250);
            if (!response.isSuccessful()) {
                new ShowErrorEventActivity(response).post();
            } else {
                // The profile and counters are written to PrefWrapper before ProfileUpdated is
                // posted, so subscribers that read the cache see the new data.
                PrefWrapper.getInstance().putProfile(response.getUser());
                PrefWrapper.getInstance().putCounters(response.getCounters());
                new ProfileUpdated(response.getUser()).post();

                if (isCloseProfileAfter) {
                    // Posted only after ProfileUpdated and with a 100 ms delay; with
                    // isCloseProfileAfter false the screen stays open.
                    FinishActivityEvent.createFinishActivityEvent(ProfileActivity.class).postDelayed(100);
                }
            }
        }
    }

}
