package ru.dortalia.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Enum типов элементов списка менеджеров
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TypeManagerItem {
}
