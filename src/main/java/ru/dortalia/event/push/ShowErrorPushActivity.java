/*
 * Carries one ResponseError as a BaseEvent, the same type that BadResponse and
 * ShowErrorSearchActivity carry; getResponseError returns it as stored.
 */
package ru.dortalia.event.push;

import ru.dortalia.data.ResponseError;
import ru.dortalia.event.BaseEvent;

public class ShowErrorPushActivity extends BaseEvent {
    private final ResponseError mResponseError;

    public ShowErrorPushActivity(ResponseError responseError) {
        this.mResponseError = responseError;
    }

    public ResponseError getResponseError() {
        return mResponseError;
    }
}
