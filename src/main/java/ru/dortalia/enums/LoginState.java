package ru.dortalia.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Enum состояния процесса авторизации.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LoginState {
}
