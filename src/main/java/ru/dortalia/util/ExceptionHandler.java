package ru.dortalia.util;

import timber.log.Timber;

/**
 * Reports errors the app recovers from; they go to the log through Timber.
 */
public class ExceptionHandler {

    public static void report(Throwable throwable) {
        // Only logs; nothing is rethrown, so the caller carries on after reporting.
        Timber.e(throwable);
    }
}
