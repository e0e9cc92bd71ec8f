/*
 * Declares the app's REST API for Retrofit. Each method maps to one HTTP request whose path,
 * query, header and field names come from BaseApiConst constants, and returns a Call that sends
 * nothing until it is executed or enqueued. Login, registration and reset work without a session,
 * while most other endpoints take the session token as the api-token query parameter. Every method
 * except handshake receives the Accept header value from its caller. Retrofit leaves null @Query
 * and @Field arguments out of the request, and the optional parameters here rely on that.
 */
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
import ru.dortalia.consts.BaseApiConst;
import ru.dortalia.data.TokenResponse;
import ru.dortalia.data.UsersResponse;
import ru.dortalia.data.handshake.Response;
import ru.dortalia.data.post.OnePostResponse;
import ru.dortalia.data.post.PostsResponse;
import ru.dortalia.data.post.message.MarkAsReadResponse;
import ru.dortalia.data.post.message.MessageResponse;
import ru.dortalia.data.post.message.MessagesResponse;
import ru.dortalia.data.profile.ProfileResponse;

public interface IApiService {

    /**
     * Social sign-ins are GET requests that pass the provider token as a query parameter. The VK
     * variant also sends an email query, which is omitted when null.
     */
    @GET(BaseApiConst.PATH_FB_LOGIN)
    Call<TokenResponse> fbLogin(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                @Query(BaseApiConst.QUERY_TOKEN) String token);

    @GET(BaseApiConst.PATH_VK_LOGIN)
    Call<TokenResponse> vkLogin(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                @Query("email") String email,
                                @Query(BaseApiConst.QUERY_TOKEN) String token);

    /**
     * Email and password travel in a form-encoded POST body instead of the URL query string.
     */
    @POST(BaseApiConst.PATH_LOGIN)
    @FormUrlEncoded
    Call<TokenResponse> login(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                              @Field(BaseApiConst.FIELD_EMAIL) String email,
                              @Field(BaseApiConst.FIELD_PASSWORD) String password);

    /**
     * Registers with the name parts, email and password. A null middle name is simply not sent.
     */
    @POST(BaseApiConst.PATH_REGISTER)
    @FormUrlEncoded
    Call<TokenResponse> register(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                 @Field(BaseApiConst.FIELD_LAST_NAME) String lastName,
                                 @Field(BaseApiConst.FIELD_FIRST_NAME) String firstName,
                                 @Field(BaseApiConst.FIELD_MIDDLE_NAME) String middleName,
                                 @Field(BaseApiConst.FIELD_EMAIL) String email,
                                 @Field(BaseApiConst.FIELD_PASSWORD) String password);

    /**
     * Returns the raw ResponseBody, so callers check the status or parse the body themselves.
     */
    @POST(BaseApiConst.PATH_RESET)
    @FormUrlEncoded
    Call<ResponseBody> resetPassword(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                     @Field(BaseApiConst.FIELD_EMAIL) String email);

    /**
     * Partial update through PATCH: null arguments are left out of the form, so only the non-null
     * fields are sent. Integer types let trade-union membership and the group id be omitted as
     * well. additionalAttributesFieldMap is merged into the same form, and Retrofit rejects a null
     * map, key or value with IllegalArgumentException.
     */
    @PATCH(BaseApiConst.PATH_PROFILE)
    @FormUrlEncoded
    Call<ProfileResponse> updateFieldsProfile(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                              @Field(BaseApiConst.FIELD_LAST_NAME) String lastName,
                                              @Field(BaseApiConst.FIELD_FIRST_NAME) String firstName,
                                              @Field(BaseApiConst.FIELD_MIDDLE_NAME) String middleName,
                                              @Field(BaseApiConst.FIELD_EMAIL) String email,
                                              @Field(BaseApiConst.FIELD_PASSWORD) String password,
                                              @Field(BaseApiConst.FIELD_IS_MEMBER_OF_TRADE_UNION) Integer memberOfTradeUnion,
                                              @Field(BaseApiConst.FIELD_BIRTHDAY) String birthday,
                                              @Field(BaseApiConst.FIELD_PHONE) String phone,
                                              @Field(BaseApiConst.FIELD_FACEBOOK_URL) String facebookUrl,
                                              @Field(BaseApiConst.FIELD_VKONTAKTE_URL) String vkontakteUrl,
                                              @Field(BaseApiConst.FIELD_INSTAGRAM_URL) String instagramUrl,
                                              @Field(BaseApiConst.FIELD_GROUP_ID) Integer groupId,
                                              @FieldMap Map<String, String> additionalAttributesFieldMap,
                                              @Query(BaseApiConst.QUERY_API_TOKEN) String apiToken);

    /**
     * The profile path serves GET, PATCH and DELETE, and only the HTTP method differs between
     * them.
     */
    @DELETE(BaseApiConst.PATH_PROFILE)
    Call<ResponseBody> deleteProfile(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                     @Query(BaseApiConst.QUERY_API_TOKEN) String apiToken);

    @GET(BaseApiConst.PATH_PROFILE)
    Call<ProfileResponse> getProfile(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                     @Query(BaseApiConst.QUERY_API_TOKEN) String apiToken);

    @Multipart
    @POST(BaseApiConst.PATH_AVATAR)
    Call<ProfileResponse> uploadAvatar(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                       @Part MultipartBody.Part file,
                                       @Query(BaseApiConst.QUERY_API_TOKEN) String apiToken);

    @DELETE(BaseApiConst.PATH_AVATAR)
    Call<ProfileResponse> deleteAvatar(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                       @Query(BaseApiConst.QUERY_API_TOKEN) String apiToken);

    /**
     * Limit and offset are strings, so callers format them. A null query or occupation drops that
     * parameter from the URL.
     */
    @GET(BaseApiConst.PATH_USERS)
    Call<UsersResponse> getUsers(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                 @Query(BaseApiConst.QUERY_Q) String query,
                                 @Query(BaseApiConst.QUERY_OCCUPATION) String occupation,
                                 @Query(BaseApiConst.QUERY_LIMIT) String limit,
                                 @Query(BaseApiConst.QUERY_OFFSET) String offset,
                                 @Query(BaseApiConst.QUERY_API_TOKEN) String apiToken);

    /**
     * queryMap is marked encoded, so its keys and values are sent as given and must already be
     * URL-encoded.
     */
    @GET(BaseApiConst.PATH_MESSAGES)
    Call<MessagesResponse> getMessages(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                       @Path(BaseApiConst.PATH_PARAM_POST_ID) String postId,
                                       @Query(BaseApiConst.QUERY_API_TOKEN) String apiToken,
                                       @QueryMap(encoded = true) Map<String, String> queryMap);

    /**
     * This POST has no body parameter, so Retrofit sends an empty body. The post id fills the path
     * placeholder and is URL-encoded.
     */
    @POST(BaseApiConst.PATH_MESSAGES_MARK_AS_READ)
    Call<MarkAsReadResponse> markDialogAsRead(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                              @Path(BaseApiConst.PATH_PARAM_POST_ID) String postId,
                                              @Query(BaseApiConst.QUERY_API_TOKEN) String apiToken);

    /**
     * Posts the message text as a form field to the same path that getMessages reads; only the
     * HTTP method differs.
     */
    @POST(BaseApiConst.PATH_MESSAGES)
    @FormUrlEncoded
    Call<MessageResponse> sendMessage(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                      @Path(BaseApiConst.PATH_PARAM_POST_ID) String postId,
                                      @Field(BaseApiConst.FIELD_TEXT) String text,
                                      @Query(BaseApiConst.QUERY_API_TOKEN) String apiToken);

    /**
     * The page number travels as a string, so null omits it. getVacancies takes an int page, so
     * that one is always sent.
     */
    @GET(BaseApiConst.PATH_POSTS)
    Call<PostsResponse> getPosts(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                 @Query(BaseApiConst.QUERY_PAGE) String page,
                                 @Query(BaseApiConst.QUERY_API_TOKEN) String apiToken);

    @GET(BaseApiConst.PATH_POSTS_POST_ID)
    Call<OnePostResponse> getPost(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                  @Path(BaseApiConst.PATH_PARAM_POST_ID) String postId,
                                  @Query(BaseApiConst.QUERY_API_TOKEN) String apiToken);

    /**
     * Null isRead, isAccepted or reactionId is omitted, so one call can change any subset. For
     * example, passing 1 for isRead and null for the rest sends only that field.
     */
    @PATCH(BaseApiConst.PATH_POSTS_POST_ID)
    @FormUrlEncoded
    Call<OnePostResponse> updatePost(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                     @Path(BaseApiConst.PATH_PARAM_POST_ID) String postId,
                                     @Field(BaseApiConst.FIELD_IS_READ) Integer isRead,
                                     @Field(BaseApiConst.FIELD_IS_ACCEPTED) Integer isAccepted,
                                     @Field(BaseApiConst.FIELD_REACTION_ID) String reactionId,
                                     @Query(BaseApiConst.QUERY_API_TOKEN) String apiToken);

    /**
     * Promotions and vacancies each pair a list endpoint with a show endpoint keyed by the id path
     * parameter.
     */
    @GET(BaseApiConst.PATH_PROMOTIONS_LIST)
    Call<PromotionListResponseBody> getPromotions(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                                  @Query(BaseApiConst.QUERY_API_TOKEN) String apiToken);

    @GET(BaseApiConst.PATH_PROMOTIONS_SHOW)
    Call<PromotionResponseBody> getPromotion(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                             @Path(BaseApiConst.PATH_PARAM_ID) String id,
                                             @Query(BaseApiConst.QUERY_API_TOKEN) String apiToken);

    @GET(BaseApiConst.PATH_VACANCIES_LIST)
    Call<VacancyListResponseBody> getVacancies(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                               @Query(BaseApiConst.QUERY_API_TOKEN) String apiToken,
                                               @Query(BaseApiConst.QUERY_PAGE) int page);

    @GET(BaseApiConst.PATH_VACANCIES_SHOW)
    Call<VacancyResponseBody> getVacancy(@Header(BaseApiConst.HEADER_ACCEPT) String header,
                                         @Path(BaseApiConst.PATH_PARAM_ID) String id,
                                         @Query(BaseApiConst.QUERY_API_TOKEN) String apiToken);

    /**
     * The handshake sends no Accept header and no token, only the version name, version code and
     * platform, so it needs no session.
     */
    @GET(BaseApiConst.PATH_HANDSHAKE)
    Call<Response> handshake(@Query(BaseApiConst.QUERY_APP_VERSION_NAME) String versionName,
                             @Query(BaseApiConst.QUERY_APP_VERSION_CODE) String versionCode,
                             @Query(BaseApiConst.QUERY_PLATFORM) String platform);
}
