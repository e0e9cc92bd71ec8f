/*
 * Supplies the entries shown in the main menu list.
 */
package ru.dortalia.activity;

import java.util.ArrayList;

import ru.dortalia.interfaces.IMenuListData;

public interface IMainMenuPreparer {
  ArrayList<IMenuListData> getMainMenuItems();
}
