package ru.dortalia.event;

/**
 * Событие истечения срока токена
 */
public class TokenHasExpired extends BaseEvent {
	/**
	 * Tag name used for logging.
	 */
	protected static final String TAG = "TokenHasExpired";
}
