package ru.dortalia.event;

/**
 * Закрытие диалога предупреждения.
 */
public class DismissWarningDialog extends BaseEvent {
}
