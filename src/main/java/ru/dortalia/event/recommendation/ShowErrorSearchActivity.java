/*
 * Carries one ResponseError as a BaseEvent, the same payload as ShowErrorPushActivity under a
 * separate type; getResponseError returns it as stored.
 */
package ru.dortalia.event.recommendation;

import ru.dortalia.data.ResponseError;
import ru.dortalia.event.BaseEvent;

public class ShowErrorSearchActivity extends BaseEvent {
    private final ResponseError mResponseError;

    public ShowErrorSearchActivity(ResponseError responseError) {
        this.mResponseError = responseError;
    }

    public ResponseError getResponseError() {
        return mResponseError;
    }
}
