package ru.dortalia.dialog;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;

/**
 * Builder base that keeps three parallel lists. Index i in mIdentifiers, mHumanized and
 * mCheckedItems describes the same option, so all three must always change together.
 */
public abstract class SelectDialogAbstract extends AlertDialog.Builder {

    /*
         * DATA
        */
    
    protected final ArrayList<String> mHumanized = new ArrayList<>(); // what will be shown

    protected final ArrayList<String> mIdentifiers = new ArrayList<>(); // identifier of each item

    protected final ArrayList<Boolean> mCheckedItems = new ArrayList<>(); // which one is checked

    protected String mCallerId;

    public SelectDialogAbstract(Context context) {
        super(context);
        // Called from the constructor, so subclass overrides run before subclass fields are
        // initialised.
        init();
    }

    public SelectDialogAbstract(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public SelectDialogAbstract(Context context, int themeResId, String callerId) {
        this(context, themeResId);
        mCallerId = callerId;
    }

    protected void init() {
        // fill this method with something if needed
    }

    /**
     * @param identifier of item
     * @param humanized to show
     */
    public void addOption(String identifier, String humanized) {
        addOption(identifier, humanized, false);
    }

    /**
     * @param identifier of item
     * @param humanized to show
     * @param initialState checked or not
     */
    public void addOption(String identifier, String humanized, boolean initialState) {
        // Appends to all three lists at once to keep their indexes aligned.
        mIdentifiers.add(identifier);
        mHumanized.add(humanized);
        mCheckedItems.add(initialState);
    }

    /**
     * Calls the builder's own create() method.
     * @return created AlertDialog
     */
    protected AlertDialog alertDialogCreate() {
        // Gives subclasses a way to reach AlertDialog.Builder.create(), since create() is
        // redeclared abstract here.
        return super.create();
    }

    @Override
    public abstract AlertDialog create();

}
