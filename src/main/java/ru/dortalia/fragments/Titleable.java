/*
 * Lets a fragment supply a title through getTitle; PromotionListTabFragment implements it.
 */
package ru.dortalia.fragments;

public interface Titleable {
    public CharSequence getTitle();
}
