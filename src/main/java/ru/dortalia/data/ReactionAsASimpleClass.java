/*
 * Reaction ids as plain string constants whose values match the enum ids, plus a small holder for
 * one id. The constructor accepts any string without checking it.
 */
package ru.dortalia.data;

public class ReactionAsASimpleClass {
    public static final String LIKE = "like";
    public static final String HAHA = "haha";
    public static final String WOW = "wow";
    public static final String SAD = "sad";
    public static final String ANGRY = "angry";
    public static final String DISLIKE = "dislike";

    private String id;

    public ReactionAsASimpleClass(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }
}
