package ru.dortalia.event.main;

import ru.dortalia.event.BaseEvent;

/**
 * Скрытие клавиатуры.
 */
public class HideKeyboardPseudoEvent extends BaseEvent {
}
