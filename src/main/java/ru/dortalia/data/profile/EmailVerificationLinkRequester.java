/*
 * Fires an asynchronous Retrofit call that asks the profile service to resend the email
 * verification link, and reports the outcome through the caller's Observer. OnCallback builds on
 * AuthorizedRequestCallback, whose hooks split successful and error responses. It maps HTTP
 * statuses and error bodies to app exceptions.
 */
package ru.dortalia.data.profile;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

import ru.dortalia.api.AuthorizedRequestCallback;
import ru.dortalia.api.profile.ProfileService;
import ru.dortalia.api.response.ErrorResponseBody;
import ru.dortalia.data.exception.TooManyRequestsException;
import ru.dortalia.data.exception.UnauthorizedException;

public class EmailVerificationLinkRequester {
	private final ProfileService service;

	public EmailVerificationLinkRequester(ProfileService service) {
		this.service = service;
	}

	public void request(Observer observer) {
		service.resendEmailVerificationLink().enqueue(new OnCallback(observer));
	}

	private static class OnCallback extends AuthorizedRequestCallback<Void> {

		private final Observer observer;

		OnCallback(Observer observer) {
			this.observer = observer;
		}

		@Override
		protected void onSuccessResponse(
			Void data, Response<Void> response, Call<Void> call
		) {
			// A non-2xx reply that reaches this hook is reported as the base class's connection
			// error rather than as success.
			if (response.isSuccessful()) {
				observer.onSuccess();
			} else {
				observer.onFailure(super.getConnectionErrorException());
			}
		}

		@Override
		protected void onErrorResponse(
			ErrorResponseBody errorBody, Response<Void> response, Call<Void> call
		) {
			// The base handling runs first, then status is checked before the body. A 403 that has
			// error entries still yields UnauthorizedException. Only other statuses fall through
			// to the first error message or, when there are no entries, to a connection error.
			super.onErrorResponse(errorBody, response, call);
			if (response.code() == 429) {
				observer.onFailure(new TooManyRequestsException());
			} else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED || response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
				observer.onFailure(new UnauthorizedException());
			} else if (errorBody == null || errorBody.hasNoErrors()) {
				observer.onFailure(super.getConnectionErrorException());
			} else {
				//noinspection ConstantConditions
				observer.onFailure(new RuntimeException(errorBody.getFirstError().getMessage()));
			}
		}

		@Override
		public void onFailure(Call<Void> call, Throwable t) {
			observer.onFailure(t);
		}
	}

	//Observer for this request
	public static class Observer {
		/**
		 * Both hooks are empty, so a caller overrides only the ones it needs.
		 */
		public void onSuccess() {
		}

		public void onFailure(Throwable error) {
		}
	}
}
