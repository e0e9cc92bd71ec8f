package ru.dortalia.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Enum обозначения групп, в которые сгруппированы элементы на экране Профиль
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ProfileGroup {
}
