package ru.dortalia.event;

import de.greenrobot.event.EventBus;

import ru.dortalia.App;
import ru.dortalia.runnable.StarterEvent;

/**
 * Базовый класс для всех событий нотификации
 */
public abstract class BaseEvent {
	private Object context;
	/**
	 * Используется для POST DELAYED
	 */
	private StarterEvent runner;

	/**
	 * Сохранение контекста для дальнейшего использования при необходимости.
	 */
	public void setContext(final Object context) {
		this.context = context;
	}

	/**
	 * Извлечение контекста.
	 */
	public Object getContext() {
		return context;
	}

	/**
	 * Запуск события на выполнение.
	 */
	public void post() {
		// A pending delayed post of this event is cancelled first, so an immediate post is not
		// followed by a second delivery.
		if (runner != null) {
			App.getInstance().getUiHandler().removeCallbacks(runner);
			runner = null;
		}

		EventBus.getDefault().post(this);
	}

	/**
	 * Отложенный запуск события; предыдущий отложенный запуск отменяется.
	 */
	public void postDelayed(final long delayMillis) {
		// At most one delayed post per event object is kept; calling again restarts the delay.
		if (runner != null) {
			App.getInstance().getUiHandler().removeCallbacks(runner);
			runner = null;
		}

		// The runner is kept so it can be removed from the UI handler later.
		runner = new StarterEvent(this);

		App.getInstance().getUiHandler().postDelayed(runner, delayMillis);
	}
}
