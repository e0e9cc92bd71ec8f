package ru.dortalia.interfaces;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import ru.dortalia.api.response.PromotionListResponseBody;
import ru.dortalia.api.response.PromotionResponseBody;
import ru.dortalia.api.vacancy.VacancyListResponseBody;
import ru.dortalia.api.vacancy.VacancyResponseBody;
import ru.dortalia.data.TokenResponse;
import ru.dortalia.data.UsersResponse;
import ru.dortalia.data.handshake.Response;
import ru.dortalia.data.post.OnePostResponse;
import ru.dortalia.data.post.PostsResponse;
import ru.dortalia.data.post.message.MarkAsReadResponse;
import ru.dortalia.data.post.message.MessageResponse;
import ru.dortalia.data.post.message.MessagesResponse;
import ru.dortalia.data.profile.ProfileResponse;

/**
 * Retrofit endpoints; paths start with "/", so they resolve from the base URL's host root. Most
 * calls pass the Accept header explicitly and authenticate with api_token as a query parameter.
 */
public interface IApiService {

    /**
     * Exchanges a Facebook access token for an app token.
     */
    @GET("/students/auth/login/token/facebook")
    Call<TokenResponse> fbLogin(@Header("Accept") String header,
                                @Query("token") String token);

    /**
     * VKontakte login also sends the email alongside the token.
     */
    @GET("/students/auth/login/token/vkontakte")
    Call<TokenResponse> vkLogin(@Header("Accept") String header,
                                @Query("email") String email,
                                @Query("token") String token);

    /**
     * Email and password are sent form-encoded in the body, not in the query.
     */
    @POST("/students/auth/login")
    @FormUrlEncoded
    Call<TokenResponse> login(@Header("Accept") String header,
                              @Field("email") String email,
                              @Field("password") String password);

    @POST("/students/auth/register")
    @FormUrlEncoded
    Call<TokenResponse> register(@Header("Accept") String header,
                                 @Field("last_name") String lastName,
                                 @Field("first_name") String firstName,
                                 @Field("middle_name") String middleName,
                                 @Field("email") String email,
                                 @Field("password") String password);

    @POST("/students/auth/password/email")
    @FormUrlEncoded
    Call<ResponseBody> resetPassword(@Header("Accept") String header,
                                     @Field("email") String email);

    @PATCH("/students/api/profile")
    @FormUrlEncoded
    Call<ProfileResponse> updateFieldsProfile(@Header("Accept") String header,
                                              @Field("last_name") String lastName,
                                              @Field("first_name") String firstName,
                                              @Field("middle_name") String middleName,
                                              @Field("email") String email,
                                              @Field("password") String password,
                                              @Field("is_member_of_trade_union") Integer memberOfTradeUnion,
                                              @Field("birthday") String birthday,
                                              @Field("phone") String phone,
                                              @Field("facebook_url") String facebookUrl,
                                              @Field("vkontakte_url") String vkontakteULR,
                                              @Field("instagram_url") String instagramUrl,
                                              @Field("group_id") Integer groupId,
                                              @FieldMap Map<String, String> occupationFieldMap,
                                              @Query("api_token") String apiToken);

    /**
     * Deletes the whole account of the token owner.
     */
    @DELETE("/students/api/profile")
    Call<ResponseBody> deleteProfile(@Header("Accept") String header,
                                     @Query("api_token") String apiToken);

    @GET("/students/api/profile")
    Call<ProfileResponse> getProfile(@Header("Accept") String header,
                                     @Query("api_token") String apiToken);

    /**
     * The avatar goes as a single multipart part; its name and type come from the caller's Part.
     */
    @Multipart
    @POST("/students/api/profile/avatar")
    Call<ProfileResponse> uploadAvatar(@Header("Accept") String header,
                                       @Part MultipartBody.Part file,
                                       @Query("api_token") String apiToken);

    @DELETE("/students/api/profile/avatar")
    Call<ProfileResponse> deleteAvatar(@Header("Accept") String header,
                                       @Query("api_token") String apiToken);

    /**
     * Paging values are passed as strings; null ones are left out of the query.
     */
    @GET("/students/api/users")
    Call<UsersResponse> getUsers(@Header("Accept") String header,
                                 @Query("q") String query,
                                 @Query("occupation") String occupation,
                                 @Query("limit") String limit,
                                 @Query("offset") String offset,
                                 @Query("api_token") String apiToken);

    /**
     * dateFieldMap is marked encoded, so its keys and values are sent as given and must already be
     * URL-encoded.
     */
    @GET("/students/api/orders/{post_id}/messages")
    Call<MessagesResponse> getMessages(@Header("Accept") String header,
                                       @Path("post_id") String postId,
                                       @Query("api_token") String apiToken,
                                       @QueryMap(encoded = true) Map<String, String> dateFieldMap);

    /**
     * Marks all messages in the order dialog as read.
     */
    @POST("/students/api/orders/{post_id}/messages/read")
    Call<MarkAsReadResponse> markDialogAsRead(@Header("Accept") String header,
                                              @Path("post_id") String postId,
                                              @Query("api_token") String apiToken);

    @POST("/students/api/orders/{post_id}/messages")
    @FormUrlEncoded
    Call<MessageResponse> sendMessage(@Header("Accept") String header,
                                      @Path("post_id") String postId,
                                      @Field("text") String text,
                                      @Query("api_token") String apiToken);

    @GET("/students/api/posts")
    Call<PostsResponse> getPosts(@Header("Accept") String header,
                                 @Query("page") String page,
                                 @Query("api_token") String apiToken);

    @GET("/students/api/posts/{post_id}")
    Call<OnePostResponse> getPost(@Header("Accept") String header,
                                  @Path("post_id") String postId,
                                  @Query("api_token") String apiToken);

    /**
     * Integer flags and the reaction are optional; null ones are not sent.
     */
    @PATCH("/students/api/posts/{post_id}")
    @FormUrlEncoded
    Call<OnePostResponse> updatePost(@Header("Accept") String header,
                                     @Path("post_id") String postId,
                                     @Field("is_read") Integer isRead,
                                     @Field("is_accepted") Integer isAccepted,
                                     @Field("reaction_id") String reactionId,
                                     @Query("api_token") String apiToken);

    @GET("/students/api/promotions")
    Call<PromotionListResponseBody> getPromotions(@Header("Accept") String header,
                                                  @Query("api_token") String apiToken);

    @GET("/students/api/promotions/{id}")
    Call<PromotionResponseBody> getPromotion(@Header("Accept") String header,
                                             @Path("id") String id,
                                             @Query("api_token") String apiToken);

    /**
     * Unlike the other list calls, page here is a primitive int and is always sent.
     */
    @GET("/students/api/vacancies")
    Call<VacancyListResponseBody> getVacancies(@Header("Accept") String header,
                                               @Query("api_token") String apiToken,
                                               @Query("page") int page);

    @GET("/students/api/vacancies/{id}")
    Call<VacancyResponseBody> getVacancy(@Header("Accept") String header,
                                         @Path("id") String id,
                                         @Query("api_token") String apiToken);

    /**
     * Called without an api_token or Accept header; reports app version and platform.
     */
    @GET("/students/api/handshake")
    Call<Response> handshake(@Query("app_version_name") String versionName,
                             @Query("app_version_code") String versionCode,
                             @Query("platform") String platform);
}
