/*
 * Forwards each level to the matching Timber call, passing the message and arguments unchanged so
 * that Timber does any formatting.
 */
package ru.dortalia.service.logger;

import timber.log.Timber;

/**
 * Логгер, выводящий логи через Timber
 */
public class TimberLogger implements ILogger {

    public void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public void error(String message, Object... args) {
        Timber.e(message, args);
    }
}
