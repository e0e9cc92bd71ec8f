package ru.dortalia.util;

/**
 * Обёртка над логером
 */
public class StaticLogger {

    /**
     * Accepts log calls but discards them; the body is empty.
     */
    public static void debug(String tag, Object... arguments) {
    }

}
