package ru.dortalia.event.main;

import ru.dortalia.event.BaseEvent;

/**
 * Результат побочного действия после удаления профиля в соответствующем запросе.
 */
public class ProfileDeletedResult extends BaseEvent {
	private final int mResultCode;

	/**
	 * resultCode carries the outcome of the delete request.
	 */
	public ProfileDeletedResult(int resultCode) {
		mResultCode = resultCode;
	}

	public int getResultCode() {
		return mResultCode;
	}
}
