package ru.dortalia.event.bid;

import ru.dortalia.data.ResponseError;
import ru.dortalia.event.BaseEvent;

/**
 * Передача данных из запроса для показа сообщения об ошибке в активити событий.
 */
public class ShowErrorEventActivity extends BaseEvent {
	private final ResponseError mResponseError;

	/**
	 * The error from the request is passed on unchanged for the events activity to show.
	 */
	public ShowErrorEventActivity(ResponseError responseError) {
		mResponseError = responseError;
	}

	public ResponseError getResponseError() {
		return mResponseError;
	}
}
