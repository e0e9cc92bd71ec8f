/*
 * Input filter that removes, from the text being inserted, every character that
 * TextHelper.isCyrillicCharacterOrSpace rejects and keeps the rest in order. For example,
 * inserting 5 characters of which 2 fail the check returns the 3 that pass.
 */
package ru.dortalia.util;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public class CyrillicAndSpaceInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // The capacity equals the inserted range, the largest number of characters that can be
        // kept.
        StringBuilder builder = new StringBuilder(end - start);
        boolean origin = true;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (TextHelper.isCyrillicCharacterOrSpace(c)) {
                builder.append(c);
            } else {
                origin = false;
            }
        }

        // If all characters are valid, return null, otherwise only return the filtered ones
        if (origin) {
            // Returning null tells Android to accept the inserted text unchanged.
            return null;
        } else {
            if (source instanceof Spanned) {
                SpannableString sp = new SpannableString(builder);
                // Copies the spans of the first builder.length() characters of the inserted range
                // onto the filtered text at offset 0.
                TextUtils.copySpansFrom((Spanned) source, start, start + builder.length(), null, sp, 0);
                return sp;
            } else {
                return builder;
            }
        }
    }
}
