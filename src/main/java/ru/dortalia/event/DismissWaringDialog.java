package ru.dortalia.event;

/**
 * Закрытие диалога предупреждения.
 */
public class DismissWaringDialog extends BaseEvent {
}
