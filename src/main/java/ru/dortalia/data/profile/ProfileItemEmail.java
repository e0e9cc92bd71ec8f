package ru.dortalia.data.profile;

import ru.dortalia.consts.AppConst;

/**
 * The email row, edited like any other text row; it also keeps the user so its holder can show
 * whether the email is verified.
 */
public class ProfileItemEmail extends ProfileItemEditable {

    /**
     * null until setUser(); ProfileEmailHolder hides the status and resend views while it is null.
     */
    private User mUser;

    public ProfileItemEmail(
        int headerId,
        String headerName,
        int itemId,
        String name,
        String hint,
        String value
    ) {
        super(headerId, headerName, itemId, name, hint, value);
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    @Override
    public int getItemType() {
        return AppConst.PROFILE_ITEM_TYPE_EMAIL;
    }
}
