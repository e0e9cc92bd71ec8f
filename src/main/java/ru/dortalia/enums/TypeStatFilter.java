package ru.dortalia.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Enum типов фильтра на экране Статистика
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TypeStatFilter {
}
