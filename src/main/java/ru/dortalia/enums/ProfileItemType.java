package ru.dortalia.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Enum типов элементов, которые появляются на экране Профиль
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ProfileItemType {
}
