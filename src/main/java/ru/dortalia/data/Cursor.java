/*
 * Holds one page of items plus the parameter bags for the current and next page, so a caller can
 * check hasNextPage and then request the next page with its bag. Items are copied on construction
 * and on every read. The builder assigns fields directly, and build copies them into a fresh
 * cursor.
 */
package ru.dortalia.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Cursor<Item> implements Serializable {

    private List<Item> items;
    private ParamBag currentPageParamBag;
    private ParamBag nextPageParamBag;

    public Cursor() {
        this(null, null);
    }

    public Cursor(List<Item> items) {
        this(items, null);
    }

    public Cursor(List<Item> items, ParamBag nextPageParamBag) {
        this.items = (items != null ? new ArrayList<>(items) : new ArrayList<>());
        this.nextPageParamBag = nextPageParamBag;
    }

    public List<Item> getItems() {
        // Returns a fresh copy on each call; a null list, possible after setItems(null) on the
        // builder, yields an empty list.
        return (items != null ? new ArrayList<>(items) : new ArrayList<>());
    }

    public boolean hasCurrentPage() {
        return currentPageParamBag != null;
    }

    public ParamBag getCurrentPageParamBag() {
        return currentPageParamBag;
    }

    public boolean hasNextPage() {
        return nextPageParamBag != null;
    }

    public ParamBag getNextPageParamBag() {
        // Returns a shallow HashMap copy, so edits to it do not change this cursor's bag; the
        // current-page bag is returned as is.
        return (nextPageParamBag != null ? (ParamBag) nextPageParamBag.clone() : null);
    }

    public static <Item> Builder<Item> newBuilder() {
        return new Builder<Item>();
    }

    public static <Item> Cursor<Item> empty() {
        return new Cursor<Item>();
    }

    public static class Builder<Item> {

        private Cursor<Item> cursor = new Cursor<Item>();

        public Builder<Item> setItems(List<Item> items) {
            cursor.items = items;
            return this;
        }

        public Builder<Item> setCurrentPageParamBag(ParamBag currentPageParamBag) {
            cursor.currentPageParamBag = currentPageParamBag;
            return this;
        }

        public Builder<Item> setNextPageParamBag(ParamBag nextPageParamBag) {
            cursor.nextPageParamBag = nextPageParamBag;
            return this;
        }

        public Cursor<Item> build() {
            // A new cursor per call, so the builder can be reused without changing cursors already
            // built; the item list is passed by reference, not copied.
            Cursor newCursor = new Cursor<Item>();
            newCursor.items = cursor.items;
            newCursor.currentPageParamBag = cursor.currentPageParamBag;
            newCursor.nextPageParamBag = cursor.nextPageParamBag;

            return newCursor;
        }

    }

    public static class ParamBag extends HashMap<String, String> {
    }
}
