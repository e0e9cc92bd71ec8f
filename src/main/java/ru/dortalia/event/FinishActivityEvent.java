/*
 * Event carrying an activity Class, created only through the static factory because the
 * constructor is private.
 */
package ru.dortalia.event;

import androidx.appcompat.app.AppCompatActivity;

public class FinishActivityEvent<T extends AppCompatActivity> extends BaseEvent {
	private final Class<? extends AppCompatActivity> clazz;

	/**
	 * Returns a wildcard-typed event, so callers pass any activity class without naming T.
	 */
	public static FinishActivityEvent<? extends AppCompatActivity> createFinishActivityEvent(final Class<? extends AppCompatActivity> clazz) {
		return new FinishActivityEvent<>(clazz);
	}

	private FinishActivityEvent(final Class<T> clazz) {
		this.clazz = clazz;
	}

	public Class<? extends AppCompatActivity> getClazz() {
		return clazz;
	}
}
