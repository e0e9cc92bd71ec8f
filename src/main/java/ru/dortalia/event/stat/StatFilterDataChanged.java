/*
 * Event carrying an integer stat filter type, assigned through the setter after construction.
 */
package ru.dortalia.event.stat;

import ru.dortalia.event.BaseEvent;

public class StatFilterDataChanged extends BaseEvent {
    private int mTypeStatFilter;

    public void setTypeStatFilter(int typeStatFilter){
        mTypeStatFilter = typeStatFilter;
    }
}
