/*
 * Response body for the profile request; Gson fills the user from the JSON key "student", next to
 * the context and counters inherited from BaseResponseBody.
 */
package ru.dortalia.api.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.dortalia.api.response.BaseResponseBody;
import ru.dortalia.data.User;

public class UserResponseBody extends BaseResponseBody implements Serializable {

    @Expose
    @SerializedName("student")
    private User user;

    public User getUser() {
        return user;
    }
}
