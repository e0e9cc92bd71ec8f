/*
 * Builds a form-encoded query string from maps that may nest maps and collections, in bracket
 * notation such as a[b][0]=x. It recurses with the chain of parent keys as the path.
 * buildQueryAsFlatMap turns that string back into a flat map keyed by the bracketed names, with
 * decoded values.
 */
package ru.dortalia.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlBuilder {

    /**
     * Example: {"user": {"name": "Ann", "tags": ["x"]}} becomes "user[name]=Ann&user[tags][0]=x",
     * in the map's iteration order. Only top-level keys are URL-encoded; nested keys and indices
     * are appended as they stand. A null value is written as "null".
     */
    public static String httpBuildQuery(Map<String, Object> queryParams) {

        StringBuilder builder = new StringBuilder();

        for (Map.Entry<String, Object> entry : queryParams.entrySet()) {
            // '&' goes before every entry after the first. An entry that produces nothing, such as
            // an empty list, can leave "&&" in the result.
            if (builder.length() > 0) {
                builder.append('&');
            }

            String key = entry.getKey();
            Object value = entry.getValue();

            if (value instanceof Map) {
                List<String> parents = new ArrayList<>();
                parents.add(key);
                builder.append(buildUrlFromMap(parents, (Map) value));
            } else if (value instanceof java.util.Collection) {
                List<String> parents = new ArrayList<>();
                parents.add(key);
                builder.append(buildUrlFromCollection(parents, (Collection) value));
            } else {
                builder.append(encodeParam(key))
                        .append("=")
                        .append(encodeParam(value));
            }
        }
        return builder.toString();
    }

    /**
     * Keys keep their bracket form, for example "user[name]" mapped to "Ann". Duplicate names
     * overwrite earlier ones, and the original order is lost.
     */
    public static Map<String, String> buildQueryAsFlatMap(Map<String, Object> queryParams) {
        String queryStr = httpBuildQuery(queryParams);
        Map<String, String> flatMap = new HashMap<>();
        // Empty pieces from "&&" are skipped by the check below.
        String[] pairs = queryStr.split("&");
        for (String pair : pairs) {
            if (TextHelper.isNotEmpty(pair)) {
                String[] keyValue = pair.split("=");
                // A pair like "k=" splits to one element, so entries with empty values are
                // dropped. Encoded values hold no raw '=', so they split cleanly.
                if ((keyValue.length == 2) && TextHelper.isNotEmpty(keyValue[0]) && TextHelper.isNotEmpty(keyValue[1])) {
                    // Only the value is decoded; keys are stored as they appear in the string.
                    flatMap.put(keyValue[0], decodeParam(keyValue[1]));
                }
            }
        }
        return flatMap;
    }

    /**
     * parentKeys is the path down to this map; each branch copies it so sibling entries do not
     * share it.
     */
    private static String buildUrlFromMap(List<String> parentKeys, Map<Object, Object> map) {

        StringBuilder url = new StringBuilder();

        for (Map.Entry<Object, Object> entry : map.entrySet()) {
            if (url.length() > 0) {
                url.append('&');
            }

            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();

            if (value instanceof Map) {
                List<String> keys = new ArrayList<>(parentKeys);
                keys.add(key);
                url.append(buildUrlFromMap(keys, (Map) value));
            } else if (value instanceof Collection) {
                List<String> keys = new ArrayList<>(parentKeys);
                keys.add(key);
                url.append(buildUrlFromCollection(keys, (Collection) value));
            } else {
                // The name is the parent path plus this key, for example parents ["user", "0"] and
                // key "name" give "user[0][name]=...".
                url.append(getBaseParamString(parentKeys))
                        .append("[")
                        .append(key)
                        .append("]=")
                        .append(encodeParam(value));
            }
        }
        return url.toString();
    }

    /**
     * Items are keyed by their position. A collection that is not a List is copied into one so it
     * can be indexed, with its order taken from the collection's iterator.
     */
    private static String buildUrlFromCollection(List<String> parentKeys, java.util.Collection collection) {

        StringBuilder url = new StringBuilder();
        List list;
        if (!(collection instanceof List)) {
            list = new ArrayList(collection);
        } else {
            list = (List) collection;
        }
        for (int i = 0; i < list.size(); i++) {
            if (url.length() > 0) {
                url.append('&');
            }
            Object value = list.get(i);
            if (value instanceof Map) {
                List<String> keys = new ArrayList<>(parentKeys);
                keys.add(String.valueOf(i));
                url.append(buildUrlFromMap(keys, (Map) value));
            } else if (value instanceof Collection) {
                List<String> keys = new ArrayList<>(parentKeys);
                keys.add(String.valueOf(i));
                url.append(buildUrlFromCollection(keys, (Collection) value));
            } else {
                url.append(getBaseParamString(parentKeys))
                        .append("[")
                        .append(i)
                        .append("]=")
                        .append(encodeParam(value));
            }
        }
        return url.toString();

    }

    /**
     * The first element is written bare and the rest in brackets: ["a", "b", "1"] gives "a[b][1]".
     */
    private static String getBaseParamString(List<String> parentParams) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parentParams.size(); i++) {
            String item = parentParams.get(i);
            if (i == 0) {
                builder.append(item);
            } else {
                builder.append("[")
                        .append(item)
                        .append("]");
            }
        }
        return builder.toString();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Spaces become '+'. UTF-8 is always supported, so the fallback to the platform-default
     * overload is not expected to run.
     */
    private static String encodeParam(Object paramValue) {
        try {
            return URLEncoder.encode(String.valueOf(paramValue), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return URLEncoder.encode(String.valueOf(paramValue));
        }
    }

    /**
     * Reverses encodeParam, turning '+' back into a space.
     */
    private static String decodeParam(Object encoded) {
        try {
            return URLDecoder.decode(String.valueOf(encoded), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return URLDecoder.decode(String.valueOf(encoded));
        }
    }
}
