package ru.dortalia.event.main;

import ru.dortalia.event.BaseEvent;

/**
 * Закрытие бокового меню (drawer).
 */
public class CloseDrawer extends BaseEvent {
}
