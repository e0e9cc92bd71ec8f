/*
 * Holds one page of posts as parsed by Gson from the JSON keys in the field annotations. It also
 * carries what is needed to fetch the next page (query arguments, a relative next URL and a full
 * next URL) and a counters block. The object is a plain value: setters replace fields, and equals
 * and hashCode both cover all five fields, so two responses match only when posts, paging data and
 * counters all match.
 */
package ru.dortalia.data.post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import ru.dortalia.data.NextUrlQueryArgs;
import ru.dortalia.data.profile.Counters;

public class PostsResponse implements Serializable {

    /**
     * Gson builds this class through its no-argument constructor, so the list stays empty rather
     * than null when the JSON has no posts key.
     */
    @Expose
    @SerializedName("posts")
    private ArrayList<Post> posts = new ArrayList<>();
	@SerializedName("next_url_query_args")
	@Expose
	private NextUrlQueryArgs nextUrlQueryArgs;
    @Expose
	@SerializedName("next_url")
    private String nextUrl;
    @Expose
    @SerializedName("full_next_url")
    private String fullNextUrl;
    @Expose
    @SerializedName("counters")
    private Counters counters;

    public PostsResponse() {
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes made by the caller show
     * here.
     */
    public PostsResponse(ArrayList<Post> posts) {
        this.posts = posts;
    }

    public ArrayList<Post> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<Post> posts) {
        this.posts = posts;
    }

	public NextUrlQueryArgs getNextUrlQueryArgs() {
		return nextUrlQueryArgs;
	}

	public void setNextUrlQueryArgs(NextUrlQueryArgs nextUrlQueryArgs) {
		this.nextUrlQueryArgs = nextUrlQueryArgs;
	}

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public String getFullNextUrl() {
        return fullNextUrl;
    }

    public void setFullNextUrl(String fullNextUrl) {
        this.fullNextUrl = fullNextUrl;
    }

    public Counters getCounters() {
        return counters;
    }

    public void setCounters(Counters counters) {
        this.counters = counters;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PostsResponse)) {
            return false;
        }

        PostsResponse response = (PostsResponse) o;

        // Each nullable field is matched null-safely: two nulls count as equal, while one null
        // against a value does not.
        if (counters != null ? !counters.equals(response.counters) : response.counters != null) {
            return false;
        }
        if (nextUrlQueryArgs != null
            ? !nextUrlQueryArgs.equals(response.nextUrlQueryArgs)
            : response.nextUrlQueryArgs != null) {
            return false;
        }
        if (nextUrl != null ? !nextUrl.equals(response.nextUrl) : response.nextUrl != null) {
            return false;
        }
        if (fullNextUrl != null
            ? !fullNextUrl.equals(response.fullNextUrl)
            : response.fullNextUrl != null) {
            return false;
        }
        // posts is dereferenced without a null check, here and in hashCode, so it must never be
        // set to null.
        return posts.equals(response.posts);
    }

    @Override
    public int hashCode() {
        int result = counters != null ? counters.hashCode() : 0;
        result = 31 * result + (nextUrlQueryArgs != null ? nextUrlQueryArgs.hashCode() : 0);
        result = 31 * result + (nextUrl != null ? nextUrl.hashCode() : 0);
        result = 31 * result + (fullNextUrl != null ? fullNextUrl.hashCode() : 0);
        result = 31 * result + posts.hashCode();
        return result;
    }
}
