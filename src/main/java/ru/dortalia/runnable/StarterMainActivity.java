package ru.dortalia.runnable;

import android.content.Intent;

import ru.dortalia.App;
import ru.dortalia.activity.MainActivity;
import ru.dortalia.consts.AppConst;

/**
 * Opens MainActivity from the application context, optionally selecting a menu item.
 */
public class StarterMainActivity implements Runnable {

    private int mMenuItemId;

    public StarterMainActivity() {
        this.mMenuItemId = -1;
    }

    public StarterMainActivity(int menuItemId) {
        this.mMenuItemId = menuItemId;
    }

    @Override
    public void run() {
        Intent intent = new Intent(App.getInstance(), MainActivity.class);
        // NEW_TASK is needed when starting from the application context; CLEAR_TOP reuses an
        // existing MainActivity instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A negative menu id is treated as none and no extra is sent; 0 is the profile.
        if (mMenuItemId >= 0) {
            intent.putExtra(AppConst.INTENT_ARG_MENU_ITEM_ID, mMenuItemId);
        }
        App.getInstance().startActivity(intent);
    }

}
