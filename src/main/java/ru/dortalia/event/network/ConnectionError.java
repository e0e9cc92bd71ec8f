/*
 * A BaseEvent subclass with no fields, so only its type carries meaning.
 */
package ru.dortalia.event.network;

import ru.dortalia.event.BaseEvent;

public class ConnectionError extends BaseEvent {
    public ConnectionError() {
    }
}
