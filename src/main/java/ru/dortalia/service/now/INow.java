package ru.dortalia.service.now;

import java.util.Date;

/**
 * Интерфейс для получения текущего времени
 */
public interface INow {

    /**
     * Callers get the time through this interface so that it can be replaced, for example with a
     * fixed date.
     */
    Date get();
}
