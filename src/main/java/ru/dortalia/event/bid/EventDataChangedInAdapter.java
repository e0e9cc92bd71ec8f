package ru.dortalia.event.bid;

import ru.dortalia.event.BaseEvent;

/**
 * Завершение обновления диффа в адаптере на вкладке События
 */
public class EventDataChangedInAdapter extends BaseEvent {
}
