package ru.dortalia.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Enum типов результатов выбора в диалоге со списком
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TypeEventDialog {
}
