/*
 * Reads and writes the API token through the preferences wrapper. Reading trims the token and
 * treats a blank value as absent.
 */
package ru.dortalia.data;

import ru.dortalia.pref.PrefWrapper;

public class TokenRepository {
    public String get() {
        String token = PrefWrapper.getInstance().getApiToken();
        if (token == null) {
            return null;
        }

        // A value like "  abc " comes back as "abc". A value of only spaces comes back as null.
        token = token.trim();
        if (token.isEmpty()) {
            return null;
        }
        return token;
    }

    public boolean isEmpty() {
        return this.get() == null;
    }

    public boolean isNotEmpty() {
        return !this.isEmpty();
    }

    /**
     * Stores the value as given, without trimming.
     */
    public void set(String token) {
        PrefWrapper.getInstance().putApiToken(token);
    }
}
