package ru.dortalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of sign-in, sign-up and the Facebook/VK token exchange: the app's API token, or errors.
 */
public class TokenResponse extends ResponseError {

    @Expose
    @SerializedName("api_token")
    private String token;

    public TokenResponse() {
    }

    /**
     * null when the answer has no "api_token".
     */
    public String getToken() {
        return token;
    }
}
