/*
 * Adds nothing to BaseApiResponse; it only gives this reply its own type.
 */
package ru.dortalia.data.post.message;

import ru.dortalia.api.BaseApiResponse;

public class MarkAsReadResponse extends BaseApiResponse {
    public MarkAsReadResponse() {
    }
}
