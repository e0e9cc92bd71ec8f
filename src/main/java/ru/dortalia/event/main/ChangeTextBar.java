/*
 * Event carrying a toolbar text and a string resource id; both are fixed at construction.
 */
package ru.dortalia.event.main;

import ru.dortalia.event.BaseEvent;

/**
 * Передача данных для смены текста в тулбаре.
 */
public class ChangeTextBar extends BaseEvent {
	private final CharSequence mText;
	private final int mStringId;

	/**
	 * Resource-id-only form: the text is set to null through the two-argument constructor.
	 */
	public ChangeTextBar(final int stringId) {
		this(null, stringId);
	}

	public ChangeTextBar(final CharSequence text, final int stringId) {
		mText = text;
		mStringId = stringId;
	}

	public CharSequence getText() {
		return mText;
	}

	public int getStringId() {
		return mStringId;
	}
}
