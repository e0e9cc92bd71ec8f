/*
 * Event whose int page position starts at 0 until setPagePosition assigns it.
 */
package ru.dortalia.event.main;

import ru.dortalia.event.BaseEvent;

/**
 * Выбор страницы на экране Статистика.
 */
public class StatPageSelected extends BaseEvent {
	private int mPagePosition;

	public void setPagePosition(int pagePosition) {
		mPagePosition = pagePosition;
	}
}
