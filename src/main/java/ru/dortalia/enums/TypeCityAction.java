package ru.dortalia.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Типы данных, передаваемых при редактировании города в списке городов
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TypeCityAction {
}
