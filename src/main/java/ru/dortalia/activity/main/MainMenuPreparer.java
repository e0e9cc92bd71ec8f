/*
 * Builds the ordered list of entries for the main navigation menu, each a MenuItemData holding an
 * AppConst id and a name read from string resources through the App singleton. Profile, posts,
 * timetable, promotions and vacancies are always included in that order. A lecturers entry is
 * inserted after timetable only when Env reports that section enabled, and an info entry is
 * appended last only when Env has an info URL.
 */
package ru.dortalia.activity.main;

import java.util.ArrayList;

import ru.dortalia.App;
import ru.dortalia.Env;
import ru.dortalia.R;
import ru.dortalia.activity.IMainMenuPreparer;
import ru.dortalia.consts.AppConst;
import ru.dortalia.data.drawer.MenuItemData;
import ru.dortalia.interfaces.IMenuListData;
import ru.dortalia.util.TextHelper;

public class MainMenuPreparer implements IMainMenuPreparer {

    @Override
    public ArrayList<IMenuListData> getMainMenuItems() {
        // A new list is built on every call, so a caller can keep or change it without affecting
        // later calls.
        ArrayList<IMenuListData> data = new ArrayList<>();

        MenuItemData menuItem = new MenuItemData();
        menuItem.setId(AppConst.MENU_ITEM_PROFILE);
        menuItem.setName(App.getInstance().getResources().getString(R.string.menu_item_my_profile));
        data.add(menuItem);

        menuItem = new MenuItemData();
        menuItem.setId(AppConst.MENU_ITEM_POSTS);
        menuItem.setName(App.getInstance().getResources().getString(R.string.menu_item_posts));
        data.add(menuItem);

        menuItem = new MenuItemData();
        menuItem.setId(AppConst.MENU_ITEM_TIMETABLE);
        menuItem.setName(App.getInstance().getResources().getString(R.string.menu_item_timetable));
        data.add(menuItem);

        // Skipping this block moves every later entry up by one: with lecturers disabled,
        // promotions sits at index 3 instead of 4. Entries therefore have to be matched by id, not
        // by position.
        if (Env.getInstance().isLecturersSectionEnabled()) {
            menuItem = new MenuItemData();
            menuItem.setId(AppConst.MENU_ITEM_LECTURERS);
            menuItem.setName(App.getInstance().getResources().getString(R.string.menu_item_lecturers));
            data.add(menuItem);
        }

        menuItem = new MenuItemData();
        menuItem.setId(AppConst.MENU_ITEM_PROMOTIONS);
        menuItem.setName(App.getInstance().getResources().getString(R.string.menu_item_promotions));
        data.add(menuItem);

        menuItem = new MenuItemData();
        menuItem.setId(AppConst.MENU_ITEM_VACANCIES);
        menuItem.setName(App.getInstance().getString(R.string.menu_item_vacancies));
        data.add(menuItem);

        // The info entry appears only when there is an info URL to open, which gives five to seven
        // entries in total.
        if (TextHelper.isNotEmpty(Env.getInstance().getInfoUrl())) {
            menuItem = new MenuItemData();
            menuItem.setId(AppConst.MENU_ITEM_INFO);
            menuItem.setName(App.getInstance().getResources().getString(R.string.menu_item_info));
            data.add(menuItem);
        }

        return data;
    }
}
