/*
 * Logging contract with one method per level, each taking a message and optional formatting
 * arguments.
 */
package ru.dortalia.service.logger;

/**
 * Интерфейс для логирования
 */
public interface ILogger {

    void info(String message, Object... args);

    void debug(String message, Object... args);

    void error(String message, Object... args);
}
