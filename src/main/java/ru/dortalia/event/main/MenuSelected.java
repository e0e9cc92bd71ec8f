package ru.dortalia.event.main;

import ru.dortalia.event.BaseEvent;

/**
 * Передача данных для выбора пункта меню.
 */
public class MenuSelected extends BaseEvent {
	private final int mMenuId;

	/**
	 * menuId identifies the menu item to select.
	 */
	public MenuSelected(int menuId) {
		mMenuId = menuId;
	}

	public int getMenuId() {
		return mMenuId;
	}
}
