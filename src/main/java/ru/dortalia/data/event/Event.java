package ru.dortalia.data.event;

/**
 * An event of the bids app this code came from; only the event classes that carry one name it.
 */
public class Event {
}
