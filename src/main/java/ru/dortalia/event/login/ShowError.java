package ru.dortalia.event.login;

import ru.dortalia.event.BaseEvent;

/**
 * Передача данных из запроса для показа сообщения об ошибке.
 */
public class ShowError extends BaseEvent {
	private final int mErrorStringId;

	/**
	 * Takes a string resource id for the message, not the text.
	 */
	public ShowError(int errorStringId) {
		mErrorStringId = errorStringId;
	}

	public int getErrorStringId() {
		return mErrorStringId;
	}
}
