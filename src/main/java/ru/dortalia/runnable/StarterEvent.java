/*
 * Posts a prepared event when run, so posting can be handed to any executor or handler.
 */
package ru.dortalia.runnable;

import ru.dortalia.event.BaseEvent;

public class StarterEvent implements Runnable {

    private final BaseEvent mEvent;

    public StarterEvent(BaseEvent event) {
        this.mEvent = event;
    }

    @Override
    public void run() {
        mEvent.post();
    }

}
