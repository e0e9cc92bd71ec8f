package ru.dortalia.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Enum идентификаторов айтемов в диалоге для выбора на вкладке Событий
 * - мультивыбора
 * - выпадающей шторки по выбору дат
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EventItemId {
}
