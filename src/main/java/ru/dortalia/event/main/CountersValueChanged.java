package ru.dortalia.event.main;

import ru.dortalia.event.BaseEvent;

/**
 * Смена значения в счетчиках.
 */
public class CountersValueChanged extends BaseEvent {
}
