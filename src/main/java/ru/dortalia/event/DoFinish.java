/*
 * Carries one int status code, fixed at construction and read back by getStatusCode.
 */
package ru.dortalia.event;

/**
 * Закрытие экрана.
 */
public class DoFinish extends BaseEvent {
	private final int mStatusCode;

	public DoFinish(final int statusCode) {
		mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}
}
