package ru.dortalia.event;

/**
 * Показ snackbar с ошибкой.
 */
public class ShowErrorSnack extends BaseEvent {
	/**
	 * Id строкового ресурса для сообщения об ошибке.
	 */
	private final int mErrorMessStringId;

	/**
	 * Takes a string resource id, not text; subscribers resolve it.
	 */
	public ShowErrorSnack(final int errorStringId) {
		mErrorMessStringId = errorStringId;
	}

	public int getErrorMessStringId() {
		return mErrorMessStringId;
	}
}
