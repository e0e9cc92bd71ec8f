package ru.dortalia.service.now;

import java.util.Date;

/**
 * Класс для получения текущего времени
 */
public class Now implements INow {

    /**
     * A new Date on each call holds the current system time.
     */
    public Date get() {
        return new Date();
    }
}
