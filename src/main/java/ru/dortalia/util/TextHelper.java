/*
 * String helpers. They check formats with Android's Patterns, detect Cyrillic text by Unicode
 * block, insert separators into fixed-size groups, and normalise null or empty strings, with
 * emptiness always judged by TextUtils.isEmpty.
 */
package ru.dortalia.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

public class TextHelper {


    /**
     * The Cyrillic Extended-A and B blocks are tested in isCyrillicCharacter only when this is
     * false, that is on KitKat and later.
     */
    private final static boolean isPriorToKitkat = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;

    public static boolean isValidPhoneNo(CharSequence target) {

        return Patterns.PHONE.matcher(target).matches();
    }

    public static boolean isValidEmail(CharSequence target) {

        return Patterns.EMAIL_ADDRESS.matcher(target).matches();

    }

    public static boolean isValidUrl(CharSequence target) {

        return Patterns.WEB_URL.matcher(target).matches();

    }

    /**
     * An empty string returns true; a null argument throws NullPointerException from toCharArray.
     */
    public static boolean isCyrillicAndSpaceString(String sourceString) {
        for (char chr : sourceString.toCharArray()) {
            if (!TextHelper.isCyrillicCharacterOrSpace(chr)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isCyrillicCharacter(char chr) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(chr);
        return unicodeBlock.equals(Character.UnicodeBlock.CYRILLIC)
                || unicodeBlock.equals(Character.UnicodeBlock.CYRILLIC_SUPPLEMENTARY)
                || (!isPriorToKitkat
                && (unicodeBlock.equals(Character.UnicodeBlock.CYRILLIC_EXTENDED_A)
                || unicodeBlock.equals(Character.UnicodeBlock.CYRILLIC_EXTENDED_B)));
    }

    public static boolean isCyrillicCharacterOrSpace(char chr) {
        return Character.isWhitespace(chr) || isCyrillicCharacter(chr);
    }

    /**
     * Inserts from the end of the string backwards, so earlier positions stay valid after each
     * insert. Example: "12345" with " " and block 2 gives inserts at 5, 3 and 1, producing "1 23
     * 45 " with a trailing separator.
     */
    public static String addPadding(String paddingChar, String original, int blockSize) {

        if (original == null || blockSize <= 0) {
            throw new IllegalArgumentException("Don't be silly");
        }

        // Strings no longer than one block come back unchanged, with no separator.
        if (original.length() <= blockSize) return original;

        StringBuilder sb = new StringBuilder(original);

        int pos = sb.length();
        while (pos > 0) {
            sb.insert(pos, paddingChar);
            pos = pos - blockSize;
        }

        return sb.toString();
    }

    public static String nullIfEmpty(String string) {
        if (TextHelper.isEmpty(string)) {
            return null;
        }
        return string;
    }

    public static String defaultIfEmpty(String string, String defaultIfEmptyString) {
        // Returns the default for both null and "".
        if (!TextHelper.isNotEmpty(string)) {
            return defaultIfEmptyString;
        }
        return string;

    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Null or empty input gives "", not null.
     */
    public static String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }

        char firstChar = str.charAt(0);
        // A first char that is not a letter goes through toUpperCase unchanged.
        if (Character.isUpperCase(firstChar)) {
            return str;
        } else {
            return Character.toUpperCase(firstChar) + str.substring(1);
        }
    }

    public static String emptyIfNull(String str) {
        if (str == null)
            return "";
        else
            return str;
    }
}
