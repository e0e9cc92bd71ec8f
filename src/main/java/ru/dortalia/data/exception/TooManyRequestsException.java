/*
 * Checked exception. The no-argument form takes its message from the app's too_many_requests
 * string resource, and the other form uses the caller's text.
 */
package ru.dortalia.data.exception;

import ru.dortalia.App;
import ru.dortalia.R;

public class TooManyRequestsException extends Exception {

    public TooManyRequestsException() {
        super(App.getInstance().getString(R.string.too_many_requests));
    }

    public TooManyRequestsException(String message) {
        super(message);
    }
}
