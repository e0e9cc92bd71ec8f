/*
 * An API response wrapping a single Post. Equality and hash cover the counters field inherited
 * from BaseApiResponse together with the post, and each comparison handles nulls.
 */
package ru.dortalia.data.post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.dortalia.api.BaseApiResponse;

public class OnePostResponse extends BaseApiResponse {
    @SerializedName("post")
    @Expose
    private Post post;

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OnePostResponse)) return false;
        OnePostResponse that = (OnePostResponse) o;
        // Two nulls count as equal, while a null on only one side makes the responses differ.
        if (counters != null ? !counters.equals(that.counters) : that.counters != null)
            return false;
        return post != null ? post.equals(that.post) : that.post == null;
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, so a response with both fields null hashes to 31 * 0 + 0 = 0.
        int result = counters != null ? counters.hashCode() : 0;
        result = 31 * result + (post != null ? post.hashCode() : 0);
        return result;
    }
}
