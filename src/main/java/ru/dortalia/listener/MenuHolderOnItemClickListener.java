package ru.dortalia.listener;

import android.view.View;

import ru.dortalia.event.main.CloseDrawer;
import ru.dortalia.event.main.MenuSelected;
import ru.dortalia.interfaces.IMenuListData;

/**
 * Click on a drawer row or the Help row: the row's menu item is read from the view tag, its id is
 * posted as MenuSelected and the drawer is asked to close.
 */
public class MenuHolderOnItemClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The tag is set by MenuItemHolder.bind, and by MainActivity for the Help row.
        final IMenuListData item = (IMenuListData) v.getTag();

        new MenuSelected(item.getId()).post();
        new CloseDrawer().post();
    }
}
