/*
 * Checked exception. The no-argument form takes its message from the app's
 * session_has_been_expired string resource, and the other form uses the caller's text.
 */
package ru.dortalia.data.exception;

import ru.dortalia.App;
import ru.dortalia.R;

public class UnauthorizedException extends Exception {

    public UnauthorizedException() {
        super(App.getInstance().getString(R.string.session_has_been_expired));
    }

    public UnauthorizedException(String message) {
        super(message);
    }
}
