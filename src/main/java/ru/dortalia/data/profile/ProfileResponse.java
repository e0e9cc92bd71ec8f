package ru.dortalia.data.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.dortalia.api.BaseApiResponse;

/**
 * Answer of the profile requests (get, edit, avatar): the student under "student", as in
 * api.profile.UserResponseBody, plus counters and errors.
 */
public class ProfileResponse extends BaseApiResponse {

    @Expose
    @SerializedName("student")
    private User user;

    public ProfileResponse() {
    }

    /**
     * null when the answer has no "student".
     */
    public User getUser() {
        return user;
    }
}
