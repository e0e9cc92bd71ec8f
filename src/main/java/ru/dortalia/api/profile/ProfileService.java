/*
 * Retrofit interface that fetches the user profile and asks the server to resend the email
 * verification link.
 */
package ru.dortalia.api.profile;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ProfileService {
    String PATH_PROFILE = "./";
    String PATH_EMAIL_RESEND = "./email/resend";

    @GET(PATH_PROFILE) Call<UserResponseBody> getProfile();

    @POST(PATH_EMAIL_RESEND) Call<Void> resendEmailVerificationLink();
}
