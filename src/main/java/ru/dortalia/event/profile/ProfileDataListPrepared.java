/*
 * Pairs a list of IProfileData items with an int caller id as a BaseEvent. getDataList returns the
 * stored list itself rather than a copy, unlike the copying getter in PromotionListLoaded.
 */
package ru.dortalia.event.profile;

import java.util.ArrayList;

import ru.dortalia.event.BaseEvent;
import ru.dortalia.interfaces.IProfileData;

public class ProfileDataListPrepared extends BaseEvent {
    private final ArrayList<IProfileData> list;
    private final int callerId;

    public ProfileDataListPrepared(ArrayList<IProfileData> mList, int callerId) {
        this.list = mList;
        this.callerId = callerId;
    }

    public ArrayList<IProfileData> getDataList() {
        return list;
    }

    public int getCallerId() {
        return callerId;
    }
}
