/*
 * Returns the value unless it is null, else the fallback.
 */
package ru.dortalia.util;

public class ObjectHelper {

    public static <T> T nonNull(T value, T fallback) {
        return value != null ? value : fallback;
    }
}
