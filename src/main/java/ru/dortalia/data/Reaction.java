/*
 * Reaction kinds, each with a lowercase string id and a fixed emoji string. The emoji table is
 * keyed by id and is used in both directions: id to emoji, and emoji back to the constant.
 */
package ru.dortalia.data;

import java.util.HashMap;
import java.util.Map;

public enum Reaction {
    LIKE("like"),
    HAHA("haha"),
    WOW("wow"),
    SAD("sad"),
    ANGRY("angry"),
    DISLIKE("dislike");

    private String id;

    /**
     * Filled in a static initializer that runs after the constants are created, so getId() is
     * already usable here.
     */
    private static final HashMap<String, String> emojis = new HashMap<String, String>() {{
        put(Reaction.LIKE.getId(), "\uD83D\uDC4D");
        put(Reaction.HAHA.getId(), "\uD83D\uDE01");
        put(Reaction.WOW.getId(), "\uD83D\uDE33");
        put(Reaction.SAD.getId(), "\uD83D\uDE25");
        put(Reaction.ANGRY.getId(), "\uD83D\uDE21");
        put(Reaction.DISLIKE.getId(), "\uD83D\uDC4E");
    }};

    /**
     * Scans the table for an equal emoji and rebuilds the constant from its id. For example,
     * "like" becomes LIKE. An unmatched or null emoji yields null.
     */
    public static Reaction getByEmoji(String emoji) {
        for (Map.Entry<String, String> entry : emojis.entrySet()) {
            if (entry.getValue().equals(emoji)) {
                return Reaction.valueOf(entry.getKey().toUpperCase());
            }
        }

        return null;
    }

    Reaction(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getEmoji() {
        return emojis.get(getId());
    }

    /**
     * Upper-cases the input and resolves it by constant name, so "Wow" gives WOW. Names that match
     * no constant throw IllegalArgumentException.
     */
    public static Reaction from(String reaction) {
        return Reaction.valueOf(reaction.toUpperCase());
    }
}
