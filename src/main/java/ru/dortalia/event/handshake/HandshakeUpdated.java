/*
 * Event delivering a Handshake result; the field is protected and non-final, so subclasses may
 * replace it.
 */
package ru.dortalia.event.handshake;

import ru.dortalia.data.handshake.Handshake;
import ru.dortalia.event.BaseEvent;

/**
 * Обновление данных handshake.
 */
public class HandshakeUpdated extends BaseEvent {

	protected Handshake handshake;

	public HandshakeUpdated(final Handshake result) {
		handshake = result;
	}

	public Handshake getHandshake() {
		return handshake;
	}
}
