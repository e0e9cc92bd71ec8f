/*
 * Wraps one ResponseError in a BaseEvent subclass; the constructor stores it and getResponse
 * returns that same reference.
 */
package ru.dortalia.event.network;

import ru.dortalia.data.ResponseError;
import ru.dortalia.event.BaseEvent;

public class BadResponse extends BaseEvent {
    private final ResponseError mResponse;

    public BadResponse(ResponseError mResponse) {
        this.mResponse = mResponse;
    }

    public ResponseError getResponse() {
        return mResponse;
    }
}
