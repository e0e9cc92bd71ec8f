/*
 * Wraps the app's REST backend in a lazily created singleton: each public method builds a Retrofit
 * call through the IApiService made at construction, runs it synchronously with execute(), and
 * turns the HTTP result into a response object or null. The same post-processing recurs across
 * methods: a 401 while the main activity is resumed posts a LogoutEvent, a 500 is reported through
 * ExceptionHandler with the request text, and some responses push their counters into PrefWrapper.
 * Several methods check connectivity first and wrap failures in a response carrying a
 * KeyValueError with a localized message, so callers read errors from the result rather than
 * catching exceptions. Because the calls block, they must run off the Android main thread.
 */
package ru.dortalia.api;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.api.response.PromotionListResponseBody;
import ru.dortalia.api.response.PromotionResponseBody;
import ru.dortalia.api.vacancy.VacancyListResponseBody;
import ru.dortalia.api.vacancy.VacancyResponseBody;
import ru.dortalia.consts.BaseApiConst;
import ru.dortalia.data.KeyValueError;
import ru.dortalia.data.ResponseError;
import ru.dortalia.data.TokenResponse;
import ru.dortalia.data.UsersResponse;
import ru.dortalia.data.handshake.Handshake;
import ru.dortalia.data.post.Message;
import ru.dortalia.data.post.OnePostResponse;
import ru.dortalia.data.post.PostsResponse;
import ru.dortalia.data.post.message.MarkAsReadResponse;
import ru.dortalia.data.post.message.MessageResponse;
import ru.dortalia.data.post.message.MessagesResponse;
import ru.dortalia.data.profile.Counters;
import ru.dortalia.data.profile.ProfileResponse;
import ru.dortalia.event.main.LogoutEvent;
import ru.dortalia.interfaces.IApiService;
import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.util.ErrorUtils;
import ru.dortalia.util.ExceptionHandler;
import ru.dortalia.util.NetworkHelper;
import ru.dortalia.util.ServerException;
import ru.dortalia.util.TextHelper;
import ru.dortalia.util.UrlBuilder;

public class Api {

    /**
     * Built on the first getUserAgent call and then reused, so the language and device name are
     * the ones in effect at that moment; a later locale change does not alter it.
     */
    private static String sUserAgent;

    /**
     * Set only in init, so every request method relies on the constructor having run first.
     */
    private IApiService mApiInterface;

    private String mToken;

    /**
     * Keyed by dialog id. Holds the query arguments the server gave for the next page of that
     * dialog's messages, or null when none were given. Only getMessages writes to it.
     */
    private Map<String, Map<String, Object>> messagesData = new HashMap<>();

    /**
     * The holder class is initialized on the first call here, which builds the one Api and its
     * service; JVM class initialization makes that happen once even across threads.
     */
    public static Api getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Api() {

        init();
    }

    private static class InstanceHolder {
        private static final Api INSTANCE = new Api();
    }


    private void init() {

        mApiInterface = ServiceGenerator.createService(IApiService.class);
    }

    public static String getUserAgent() {

        /*
        *
        * useragent like:
        * nsu/1.0.0 (android; N; 7.0; en; Samsung Galaxy S7 Edge)
        * */
        if (sUserAgent == null) {
            // The five %s slots are filled in order: client name, client version, Android release,
            // default-locale language and device name.
            sUserAgent = String.format("%s/%s (android; N; %s; %s; %s)",
                    "nsu",
                    "1.0.0",
                    Build.VERSION.RELEASE,
                    Locale.getDefault().getLanguage(),
                    App.getDeviceName()
            );
        }

        return sUserAgent;
    }

    /**
     * Blocking fetch of the profile. Returns the parsed body for a 2xx status; Retrofit gives a
     * null body for other statuses, and any exception also yields null, so a null result does not
     * say which failure happened.
     */
    public ProfileResponse getProfile(String token) {

        try {
            Call<ProfileResponse> call = mApiInterface.getProfile(BaseApiConst.HEADER_ACCEPT_JSON, token);
            Response<ProfileResponse> response = call.execute();

            // Logout is raised only while the main activity is in front, so a background request
            // with a stale token does not trigger it. The method still returns the body
            // afterwards.
            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && App.getInstance().isMainActivityResumed())
                new LogoutEvent().post();

            // Only status 500 exactly is reported; other 5xx codes pass without a report.
            if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                ExceptionHandler.report(new ServerException(call.request().toString()));

            return response.body();

        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns the raw HTTP status so the caller decides what counts as success, or -1 when the
     * request threw before any status existed. There is no 401 handling here.
     */
    public int deleteProfile(String token) {

        try {
            Call<ResponseBody> call = mApiInterface.deleteProfile(BaseApiConst.HEADER_ACCEPT_JSON, token);
            Response<ResponseBody> response = call.execute();

            if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                ExceptionHandler.report(new ServerException(call.request().toString()));

            return response.code();

        } catch (Exception e) {

            e.printStackTrace();
            return -1;
        }
    }


    /**
     * Same flow as getProfile, with a refresh of the stored counters from the returned body.
     */
    public ProfileResponse deleteAvatar(String token) {

        try {
            Call<ProfileResponse> call = mApiInterface.deleteAvatar(BaseApiConst.HEADER_ACCEPT_JSON, token);
            Response<ProfileResponse> response = call.execute();

            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && App.getInstance().isMainActivityResumed())
                new LogoutEvent().post();

            if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                ExceptionHandler.report(new ServerException(call.request().toString()));

            ProfileResponse body = response.body();
            // A null body is accepted by updateCountersFromResponse, which then leaves the stored
            // counters as they were.
            updateCountersFromResponse(body);
            return body;

        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }
    }


    public ProfileResponse uploadAvatar(String token, File file) {

        // The part is labelled image/png and sent under the form field "avatar" with the file's
        // own name. These two lines sit outside the try, so an exception here reaches the caller.
        RequestBody reqFile = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("avatar", file.getName(), reqFile);

        try {
            Call<ProfileResponse> call = mApiInterface.uploadAvatar(BaseApiConst.HEADER_ACCEPT_JSON, part, token);
            Response<ProfileResponse> response = call.execute();

            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && App.getInstance().isMainActivityResumed())
                new LogoutEvent().post();

            if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                ExceptionHandler.report(new ServerException(call.request().toString()));

            ProfileResponse body = response.body();
            updateCountersFromResponse(body);
            return body;

        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }
    }


    /**
     * Sends every profile field in one request. No internet gives one no-internet error; a 2xx
     * gives the body stamped with its status; a non-2xx with a readable error body gives those
     * errors and the status; an exception before result is set gives a generic edit-profile error.
     * A non-2xx whose error body yields no ResponseError leaves result null, and null is returned.
     */
    public ProfileResponse updateFieldsProfile(String lastName,
                                               String firstName,
                                               String middleName,
                                               String email,
                                               String password,
                                               Integer isMemberOfTradeUnion,
                                               String birthday,
                                               String phone,
                                               String facebookUrl,
                                               String vkontakteUrl,
                                               String instagramUrl,
                                               Integer groupId,
                                               Map<String, String> additionalAttributes,
                                               String token
    ) {

        // Checked before any request is built, so an offline device never opens a connection; the
        // answer code stays unset on this path.
        if (!NetworkHelper.isInternetAvailable(App.getInstance())) {

            ProfileResponse result = new ProfileResponse();

            KeyValueError error = new KeyValueError();

            error.setValue(App.getInstance().getString(R.string.warning_no_internet));

            result.addError(error);

            return result;
        }

        Map<String, String> map = new HashMap<>();

        // Extra attributes become bracketed form keys: an entry color=red is sent as
        // "additional_attributes[color]" = "red". A null map sends an empty map.
        if (additionalAttributes != null) {

            for (Map.Entry<String, String> attr : additionalAttributes.entrySet()) {
                map.put("additional_attributes[" + attr.getKey() + "]", attr.getValue());
            }
        }

        ProfileResponse result = null;

        try {
            Call<ProfileResponse> call = mApiInterface.updateFieldsProfile(
                    BaseApiConst.HEADER_ACCEPT_JSON,
                    lastName,
                    firstName,
                    middleName,
                    email,
                    password,
                    isMemberOfTradeUnion,
                    birthday,
                    phone,
                    facebookUrl,
                    vkontakteUrl,
                    instagramUrl,
                    groupId,
                    map,
                    token
            );

            Response<ProfileResponse> response = call.execute();

            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && App.getInstance().isMainActivityResumed())
                new LogoutEvent().post();

            if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                ExceptionHandler.report(new ServerException(call.request().toString()));

            // The 401 and 500 checks above act only as side effects; a failed response still
            // continues into the error-parsing branch below.
            if (response.isSuccessful()) {

                result = response.body();

                if (result != null) {

                    result.setAnswerCode(response.code());
                }

            } else {

                // Сервер вернул ошибки
                ResponseError responseError = ErrorUtils.parseError(response);

                if (responseError != null) {

                    result = new ProfileResponse();
                    result.setErrors(responseError.getErrors());
                    result.setAnswerCode(response.code());
                }
            }

        } catch (Exception ignored) {

            // The fallback replaces result only when nothing was assigned; if the exception
            // arrives after a result was set, that result is returned.
            if (result == null) {

                result = new ProfileResponse();
                KeyValueError error = new KeyValueError();
                error.setValue(App.getInstance().getString(R.string.error_edit_profile));
                result.addError(error);
            }
        }

        return result;
    }


    /**
     * Same shape as updateFieldsProfile, but the generic fallback sits in finally, so every path
     * returns a non-null OnePostResponse. There is no 401 logout in this method.
     */
    public OnePostResponse getPost(String token, String postId) {

        if (!NetworkHelper.isInternetAvailable(App.getInstance())) {

            OnePostResponse result = new OnePostResponse();

            KeyValueError error = new KeyValueError();

            error.setValue(App.getInstance().getString(R.string.warning_no_internet));

            result.addError(error);

            return result;
        }

        OnePostResponse result = null;

        try {
            Call<OnePostResponse> call = mApiInterface.getPost(BaseApiConst.HEADER_ACCEPT_JSON, postId, token);
            Response<OnePostResponse> response = call.execute();

            if (response.isSuccessful()) {

                result = response.body();

                if (result != null)
                    result.setAnswerCode(response.code());

            } else {

                // A 500 is never successful, so it always lands in this branch; it is reported and
                // then still parsed for errors.
                if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                    ExceptionHandler.report(new ServerException(call.request().toString()));

                // Сервер вернул ошибки
                ResponseError responseError = ErrorUtils.parseError(response);

                if (responseError != null) {

                    result = new OnePostResponse();
                    result.setErrors(responseError.getErrors());
                    result.setAnswerCode(response.code());
                }
            }

        } catch (Exception ignored) {

        } finally {

            /*
            Сформируем единый ответ в случае какой-то ошибки.
            ( Запрос не был выполнен по сети и проч. )
            */
            if (result == null) {

                // Runs after the catch has swallowed any exception, so a network failure, a null
                // 2xx body or an unreadable error body all end as one error-event message.
                result = new OnePostResponse();
                KeyValueError error = new KeyValueError();
                error.setValue(App.getInstance().getString(R.string.error_get_event));
                result.addError(error);
            }
        }

        return result;
    }

    /**
     * The page value goes into the request as given. The null-on-failure contract matches
     * getProfile.
     */
    public PostsResponse getPosts(String page, String token) {

        try {
            Call<PostsResponse> call = mApiInterface.getPosts(BaseApiConst.HEADER_ACCEPT_JSON, page, token);
            Response<PostsResponse> response = call.execute();

            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && App.getInstance().isMainActivityResumed())
                new LogoutEvent().post();

            if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                ExceptionHandler.report(new ServerException(call.request().toString()));

            return response.body();

        } catch(Exception e) {

            e.printStackTrace();
            return null;
        }
    }

     /**
      * Differs from getPosts only in sending no page value; the handling of the response is
      * identical.
      */
     public PostsResponse getAllPosts(String token) {

        try {
            // A null page goes to the same endpoint as getPosts, for posts that need no sign-in.
            Call<PostsResponse> call = mApiInterface.getPosts(BaseApiConst.HEADER_ACCEPT_JSON, null, token);
            Response<PostsResponse> response = call.execute();

            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && App.getInstance().isMainActivityResumed())
                new LogoutEvent().post();

            if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                ExceptionHandler.report(new ServerException(call.request().toString()));

            return response.body();

        } catch(Exception e) {

            e.printStackTrace();
            return null;
        }
    }

    /**
     * Pages by limit and offset strings. Like getPost, every path returns a non-null UsersResponse
     * through the finally fallback.
     */
    public UsersResponse getUsers(String query, String occupation, String limit, String offset, String token) {

        if (!NetworkHelper.isInternetAvailable(App.getInstance())) {

            UsersResponse result = new UsersResponse();

            KeyValueError error = new KeyValueError();

            error.setValue(App.getInstance().getString(R.string.warning_no_internet));

            result.addError(error);

            return result;
        }

        UsersResponse result = null;

        try {
            Call<UsersResponse> call = mApiInterface.getUsers(BaseApiConst.HEADER_ACCEPT_JSON, query, occupation, limit, offset, token);
            Response<UsersResponse> response = call.execute();

            if (response.isSuccessful()) {

                result = response.body();

                if (result != null)
                    result.setAnswerCode(response.code());

            } else {

                // Because of the else, a 401 that raises logout skips the 500 check; a 401 while
                // the activity is not resumed falls to that check and matches nothing. Both then
                // go on to error parsing.
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && App.getInstance().isMainActivityResumed())
                    new LogoutEvent().post();
                else
                if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                    ExceptionHandler.report(new ServerException(call.request().toString()));

                // Сервер вернул ошибки
                ResponseError responseError = ErrorUtils.parseError(response);

                if (responseError != null) {

                    result = new UsersResponse();
                    result.setErrors(responseError.getErrors());
                    result.setAnswerCode(response.code());
                }
            }

        } catch (Exception ignored) {

        } finally {

            /*
            Сформируем единый ответ в случае какой-то ошибки.
            ( Запрос не был выполнен по сети и проч. )
            */
            if (result == null) {

                // Reached on an exception, a null 2xx body or a failed status whose error body
                // yields no ResponseError.
                result = new UsersResponse();
                KeyValueError error = new KeyValueError();
                error.setValue(App.getInstance().getString(R.string.error_get_users));
                result.addError(error);
            }
        }

        return result;
    }

    /**
     * Updates read, accepted and reaction state of one post in one request; null arguments are
     * passed on as null.
     */
    public OnePostResponse updatePost(String postId,
                                      Integer isRead,
                                      Integer isAccepted,
                                      String reactionId,
                                      String token
    ) {

        if (!NetworkHelper.isInternetAvailable(App.getInstance())) {

            OnePostResponse result = new OnePostResponse();

            KeyValueError error = new KeyValueError();

            error.setValue(App.getInstance().getString(R.string.warning_no_internet));

            result.addError(error);

            return result;
        }

        OnePostResponse result = null;

        try {
            Call<OnePostResponse> call = mApiInterface.updatePost(
                    BaseApiConst.HEADER_ACCEPT_JSON,
                    postId,
                    isRead,
                    isAccepted,
                    reactionId,
                    token
            );

            Response<OnePostResponse> response = call.execute();

            // Here the return value null is fixed when return runs. The finally block still
            // executes and assigns the fallback, but that only changes the local variable, so the
            // caller receives null.
            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && App.getInstance().isMainActivityResumed()) {

                new LogoutEvent().post();
                return null;
            }

            // Reached for every status except a 401 that took the early return; a 500 is reported
            // here and then parsed as an error below.
            if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                ExceptionHandler.report(new ServerException(call.request().toString()));

            if (response.isSuccessful()) {

                result = response.body();

                if (result != null)
                    result.setAnswerCode(response.code());

            } else {

                // Сервер вернул ошибки
                ResponseError responseError = ErrorUtils.parseError(response);

                if (responseError != null) {

                    result = new OnePostResponse();
                    result.setErrors(responseError.getErrors());
                    result.setAnswerCode(response.code());
                }
            }

        } catch (Exception ignored) {

        } finally {

            /*
            Сформируем единый ответ в случае какой-то ошибки.
            ( Запрос не был выполнен по сети и проч. )
            */
            if (result == null) {

                result = new OnePostResponse();
                KeyValueError error = new KeyValueError();
                error.setValue(App.getInstance().getString(R.string.error_edit_order));
                result.addError(error);
            }
        }

        return result;
    }

    /**
     * Sends the fixed version "1.0.0", version code 5 and the Android platform constant. A 500 is
     * reported and leaves result null, so it ends in the "no handshake" fallback rather than
     * parsed errors; a 2xx whose envelope holds no handshake ends there too.
     */
    public Handshake getHandshake() {

        if (!NetworkHelper.isInternetAvailable(App.getInstance())) {
            Handshake result = new Handshake();

            KeyValueError error = new KeyValueError();

            error.setValue(App.getInstance().getString(R.string.warning_no_internet));

            result.addError(error);

            return result;
        }

        String version = TextHelper.emptyIfNull("1.0.0");
        String versionCode = TextHelper.emptyIfNull(String.valueOf(5));

        Handshake result = null;

        try {
            Call<ru.dortalia.data.handshake.Response> call = mApiInterface.handshake(
                    version,
                    versionCode,
                    BaseApiConst.PLATFORM_ANDROID
            );

            Response<ru.dortalia.data.handshake.Response> response = call
                    .execute();

            // These branches are exclusive, so the error body of a 500 is never parsed.
            if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {

                ExceptionHandler.report(new ServerException(call.request().toString()));

            } else if (response.isSuccessful()) {

                ru.dortalia.data.handshake.Response body =
                        response.body();

                if (body != null) {

                    result = body.getHandshake();

                    if (result != null)
                        result.setAnswerCode(response.code());
                }

            } else {

                // Сервер вернул ошибки
                ResponseError responseError = ErrorUtils.parseError(response);

                if (responseError != null) {

                    result = new Handshake();
                    result.setErrors(responseError.getErrors());
                    result.setAnswerCode(response.code());
                }
            }
        } catch (Exception ignored) {

        }

        /*
        Сформируем единый ответ в случае какой-то ошибки.
        ( Запрос не был выполнен по сети и проч. )
        */
        if (result == null) {

            // This fallback sits after try/catch instead of in finally, with the same effect
            // because the catch never rethrows. Its message is a fixed string, not a localized
            // resource.
            result = new Handshake();
            KeyValueError error = new KeyValueError();
            error.setValue("no handshake");
            result.addError(error);
        }

        return result;
    }

    /**
     * Registration. A 500 is reported and, because the branches are exclusive, skips parsing and
     * ends in the no-token fallback. Every path returns a non-null TokenResponse.
     */
    public TokenResponse getTokenBySignUp(String lastName, String firstName, String middleName, String email, String password) {

        if (!NetworkHelper.isInternetAvailable(App.getInstance())) {

            TokenResponse result = new TokenResponse();

            KeyValueError error = new KeyValueError();

            error.setValue(App.getInstance().getString(R.string.warning_no_internet));
            result.addError(error);

            return result;
        }

        TokenResponse result = null;

        try {
            Call<TokenResponse> call = mApiInterface
                    .register(
                            BaseApiConst.HEADER_ACCEPT_JSON,
                            lastName,
                            firstName,
                            middleName,
                            email,
                            password
                    );

            Response<TokenResponse> response = call.execute();

            if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {

                ExceptionHandler.report(new ServerException(call.request().toString()));

            } else if (response.isSuccessful()) {

                result = response.body();

                if (result != null) {

                    result.setAnswerCode(response.code());
                }

            } else {

                // Сервер вернул ошибки
                ResponseError responseError = ErrorUtils.parseError(response);

                if (responseError != null) {

                    result = new TokenResponse();
                    result.setErrors(responseError.getErrors());
                    result.setAnswerCode(response.code());
                }
            }

        } catch (Exception ignored) {

        } finally {

            /*
            Сформируем единый ответ в случае какой-то ошибки.
            ( Запрос не был выполнен по сети и проч. )
            */
            if (result == null) {

                result = new TokenResponse();
                KeyValueError error = new KeyValueError();
                error.setValue(App.getInstance().getString(R.string.warning_no_token));
                result.addError(error);
            }
        }

        return result;
    }

    /**
     * Same flow and fallback as getTokenBySignUp, sending only the login and password.
     */
    public TokenResponse getTokenBySignIn(String login, String password) {

        if (!NetworkHelper.isInternetAvailable(App.getInstance())) {

            TokenResponse result = new TokenResponse();

            KeyValueError error = new KeyValueError();

            error.setValue(App.getInstance().getString(R.string.warning_no_internet));

            result.addError(error);

            return result;
        }

        TokenResponse result = null;

        try {
            Call<TokenResponse> call = mApiInterface
                    .login(
                            BaseApiConst.HEADER_ACCEPT_JSON,
                            login,
                            password
                    );

            Response<TokenResponse> response = call.execute();

            if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {

                ExceptionHandler.report(new ServerException(call.request().toString()));

            } else if (response.isSuccessful()) {

                result = response.body();

                if (result != null) {

                    result.setAnswerCode(response.code());
                }

            } else {

                // Сервер вернул ошибки
                ResponseError responseError = ErrorUtils.parseError(response);

                if (responseError != null) {

                    result = new TokenResponse();
                    result.setErrors(responseError.getErrors());
                    result.setAnswerCode(response.code());
                }
            }

        } catch (Exception ignored) {

        } finally {

            /*
            Сформируем единый ответ в случае какой-то ошибки.
            ( Запрос не был выполнен по сети и проч. )
            */

            if (result == null) {

                result = new TokenResponse();
                KeyValueError error = new KeyValueError();
                error.setValue(App.getInstance().getString(R.string.warning_no_token));
                result.addError(error);
            }
        }

        return result;
    }

    /**
     * Returns a ResponseError on every path, success included: there the list holds a success
     * message and the answer code is the 2xx status. Callers must therefore check the answer code,
     * not whether errors are present. -1 marks no internet or an exception.
     */
    public ResponseError resetPassword(String email) {

        if (!NetworkHelper.isInternetAvailable(App.getInstance())) {
            ResponseError result = new ResponseError();

            KeyValueError error = new KeyValueError();

            result.setAnswerCode(-1);
            error.setValue(App.getInstance().getString(R.string.warning_no_internet));

            result.addError(error);

            return result;
        }

        try {
            Call<ResponseBody> call = mApiInterface
                    .resetPassword(
                            BaseApiConst.HEADER_ACCEPT_JSON,
                            email
                    );

            Response<ResponseBody> response = call.execute();

            if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                ExceptionHandler.report(new ServerException(call.request().toString()));

            if (response.isSuccessful()) {

                ResponseError result = new ResponseError();

                KeyValueError error = new KeyValueError();

                result.setAnswerCode(response.code());
                error.setValue(App.getInstance().getString(R.string.warning_successfully_reset_pass));
                result.addError(error);

                return result;

            } else {

                ResponseError result = ErrorUtils.parseError(response);

                // When the server's error body lists nothing, a generic failure message is added,
                // so this path never returns an empty list.
                if (result.getErrors().isEmpty()) {

                    KeyValueError error = new KeyValueError();
                    error.setValue(App.getInstance().getString(R.string.warning_no_successfully_reset_pass));
                    result.addError(error);
                }

                result.setAnswerCode(response.code());

                return result;
            }

        } catch (Exception ignored) {

            // Any exception thrown inside the try, including one raised while handling the error
            // body, ends here with code -1 and the generic failure text.
            ResponseError error = new ResponseError();

            KeyValueError keyValueError = new KeyValueError();

            error.setAnswerCode(-1);
            keyValueError.setValue(App.getInstance().getString(R.string.warning_no_successfully_reset_pass));
            error.addError(keyValueError);

            return error;
        }
    }

    /**
     * No connectivity check and no 401 handling. Returns the body for a 2xx status and null for
     * other statuses or on an exception.
     */
    public TokenResponse getTokenByFbToken(String token) {

        try {
            Call<TokenResponse> call = mApiInterface.fbLogin(BaseApiConst.HEADER_ACCEPT_JSON, token);

            Response<TokenResponse> response = call.execute();


            if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                ExceptionHandler.report(new ServerException(call.request().toString()));

            return response.body();

        } catch(Exception e) {

            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same contract as getTokenByFbToken, with an email sent along with the token.
     */
    public TokenResponse getTokenByVkToken(String email, String token) {

        try {
            Call<TokenResponse> call = mApiInterface.vkLogin(BaseApiConst.HEADER_ACCEPT_JSON, email, token);

            Response<TokenResponse> response = call.execute();


            if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                ExceptionHandler.report(new ServerException(call.request().toString()));

             return response.body();

        } catch(Exception e) {

            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches one dialog's messages in a single request capped at 1500, and records the server's
     * next-page arguments for that dialog id. Returns null for a null body or after any exception.
     */
    public List<Message> getMessages(String token, String id) {

        try {
            Map<String, Object> params = new HashMap<>();

            params.put(BaseApiConst.QUERY_LIMIT, "1500");

            Map<String, String> fields = UrlBuilder.buildQueryAsFlatMap(params);

            Call<MessagesResponse> call = mApiInterface.getMessages(BaseApiConst.HEADER_ACCEPT_JSON, id, token, fields);

            Response<MessagesResponse> response = call.execute();

            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && App.getInstance().isMainActivityResumed())
                new LogoutEvent().post();

            if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                ExceptionHandler.report(new ServerException(call.request().toString()));

            MessagesResponse body = response.body();

            if (body != null) {

                // Each fetch overwrites the entry for this id; a stored null means no next-page
                // arguments came back. The key is kept rather than removed.
                if (body.getNextUrlQueryArgs() == null)
                    messagesData.put(id, null);

                else
                    messagesData.put(id, body.getNextUrlQueryArgs());

                return body.getMessages();
            }
         } catch(Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Posts text to the dialog with this id and returns the created message, or null for a null
     * body, a non-2xx status or an exception.
     */
    public Message sendMessage(String token, String id, String text) {

        try {
            Call<MessageResponse> call = mApiInterface.sendMessage(BaseApiConst.HEADER_ACCEPT_JSON, id, text, token);

            Response<MessageResponse> response = call.execute();

            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && App.getInstance().isMainActivityResumed())
                new LogoutEvent().post();

            if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                ExceptionHandler.report(new ServerException(call.request().toString()));

            MessageResponse body = response.body();

            if (body != null) return body.getMessage();

         } catch(Exception e) {

            e.printStackTrace();
            return null;
        }

        return null;
    }

    /**
     * Only IOException is caught around execute, so runtime exceptions reach the caller. A 401
     * always returns null, with logout raised only when the main activity is resumed. Any status
     * of 500 or more is reported and returns null. Other statuses return the body, which is null
     * for non-2xx, after refreshing the stored counters.
     */
    public MarkAsReadResponse markDialogAsRead(String token, String id) {
        Call<MarkAsReadResponse> call = mApiInterface.markDialogAsRead(
                BaseApiConst.HEADER_ACCEPT_JSON,
                id,
                token);

        Response<MarkAsReadResponse> response = null;

        try {
            response = call.execute();

        } catch (IOException e) {

            e.printStackTrace();
            return null;
        }

        if (response == null)
            return null;

        else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {

            if (App.getInstance().isMainActivityResumed())
                new LogoutEvent().post();

            return null;

        } else if (response.code() >= 500) {

            ExceptionHandler.report(new ServerException(call.request().toString()));

            return null;

        } else {

            MarkAsReadResponse body = response.body();

            updateCountersFromResponse(body);

            return body;
        }
    }

    /**
     * Overwrites the stored counters only when both the response and its counters are non-null;
     * otherwise the earlier values stay in place.
     */
    private void updateCountersFromResponse(BaseApiResponse resp) {

        if (resp != null) {

            Counters counters = resp.getCounters();

            if (counters != null) {

                PrefWrapper.getInstance().putCounters(counters);
            }
        }
    }

    /**
     * Same contract as getProfile, applied to the promotions list.
     */
    public PromotionListResponseBody getPromotions(String token) {
        try {
            Call<PromotionListResponseBody> call = mApiInterface.getPromotions(BaseApiConst.HEADER_ACCEPT_JSON, token);

            Response<PromotionListResponseBody> response = call.execute();

            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && App.getInstance().isMainActivityResumed()) {
                new LogoutEvent().post();
            }

            if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                ExceptionHandler.report(new ServerException(call.request().toString()));

            return response.body();
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The numeric id is sent as its decimal string, so 42 becomes "42".
     */
    public PromotionResponseBody getPromotion(String token, int id) {
        try {
            Call<PromotionResponseBody> call = mApiInterface.getPromotion(
                    BaseApiConst.HEADER_ACCEPT_JSON, String.valueOf(id), token);

            Response<PromotionResponseBody> response = call.execute();

            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && App.getInstance().isMainActivityResumed()) {
                new LogoutEvent().post();
            }

            if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                ExceptionHandler.report(new ServerException(call.request().toString()));

            return response.body();
         } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Delegates to execute, so the vacancy calls share its null-on-failure rules.
     */
    public VacancyListResponseBody getVacancies(String token, int page) {

        return execute(mApiInterface.getVacancies(BaseApiConst.HEADER_ACCEPT_JSON, token, page));
    }

    public VacancyResponseBody getVacancy(String token, int vacancyId) {

        return execute(mApiInterface.getVacancy(BaseApiConst.HEADER_ACCEPT_JSON, String.valueOf(vacancyId), token));
    }

    /**
     * Shared runner for the vacancy calls. An IOException gives null; a 401 with the main activity
     * resumed posts logout and gives null; exactly 500 is reported and gives null. Anything else
     * returns body(), which is null for every other non-2xx status, including a 401 while the
     * activity is not resumed.
     */
    private <T> T execute(Call<T> call) {

        Response<T> response;

        try {
            response = call.execute();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && App.getInstance().isMainActivityResumed()) {

            new LogoutEvent().post();
            return null;
        }

        if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {

            ExceptionHandler.report(new ServerException(call.request().toString()));
            return null;
        }

        return response.body();
    }


}
