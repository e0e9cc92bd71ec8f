package ru.dortalia.data.profile;

import java.util.ArrayList;

import ru.dortalia.consts.AppConst;
import ru.dortalia.data.handshake.Attribute;

public class ProfileItemAdditionalAttribute extends ProfileItemEditable {
    private Attribute attribute;

    public ProfileItemAdditionalAttribute(
        int headerId,
        String headerName,
        int itemId,
        String itemName,
        String hint,
        String value
    ) {
        super(headerId, headerName, itemId, itemName, hint, value);
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    /**
     * Takes a shallow copy, so later changes to the caller's list do not leak in. Passing null
     * throws.
     */
    public void updateValue(ArrayList<String> values) {
        this.isEdited = true;
        this.mValues = (ArrayList) values.clone();
    }

    @Override
    public int getItemType() {
        // This is the view type code for this row. It must be distinct from the codes used by the
        // other profile items.
        return AppConst.PROFILE_ITEM_TYPE_ADDITIONAL_ATTRIBUTE;
    }
}
