/*
 * Implements the logging contract by discarding every message and argument at all three levels.
 */
package ru.dortalia.service.logger;

/**
 * Логгер, который ничего не выводит
 */
public class NullLogger implements ILogger {

    public void info(String message, Object... args) {

    }

    public void debug(String message, Object... args) {

    }

    public void error(String message, Object... args) {

    }
}
