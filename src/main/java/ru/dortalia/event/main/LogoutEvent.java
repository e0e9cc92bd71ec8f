package ru.dortalia.event.main;

import ru.dortalia.event.BaseEvent;

/**
 * Ивент для выхода из приложения.
 */
public class LogoutEvent extends BaseEvent {
}
