package ru.dortalia.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Enum типов элементов, которые появляются во выпадающем диалоге
 * - на вкладке Событий
 * - на диалоге указания типа события
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EventItemType {
}
