package ru.dortalia.event.bid;

import ru.dortalia.data.ResponseError;
import ru.dortalia.event.BaseEvent;

/**
 * Передача данных из запроса для показа сообщения об ошибке в главной активити.
 */
public class ShowErrorMainActivity extends BaseEvent {
	private final ResponseError mResponseError;

	/**
	 * The error from the request is passed on unchanged for the main activity to show.
	 */
	public ShowErrorMainActivity(ResponseError responseError) {
		mResponseError = responseError;
	}

	public ResponseError getResponseError() {
		return mResponseError;
	}
}
