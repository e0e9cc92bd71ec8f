/*
 * Lets a component react to a back press and return a boolean result to its caller.
 */
package ru.dortalia.interfaces;

public interface OnBackPressedListener {
    boolean onBackPressed();
}
