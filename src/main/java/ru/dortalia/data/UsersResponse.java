/*
 * A paged user list response that inherits the error list and answer code. The Gson-mapped fields
 * are counters, next-page arguments, two next-page URL strings and the users. Two more fields, an
 * occupation and a query, carry no @Expose annotation and are filled through their setters.
 * Equality and hashing use all seven of these fields but none of the inherited ones. As a result,
 * two responses with the same data but different errors or codes are still equal.
 */
package ru.dortalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import ru.dortalia.data.profile.Counters;
import ru.dortalia.data.recommendation.Occupation;

public class UsersResponse extends ResponseError implements Serializable {
    @Expose
    @SerializedName("counters")
    private Counters counters;
    @Expose
    @SerializedName("next_url_query_args")
    private NextUrlQueryArgs nextUrlQueryArgs;
    @Expose
    @SerializedName("nextUrl")
    private String nextUrl;
    @Expose
    @SerializedName("fullNextUrl")
    private String fullNextUrl;
    /**
     * Starts as an empty list, so equals and hashCode can call methods on it when "users" is
     * absent from the JSON.
     */
    @Expose
    @SerializedName("users")
    private ArrayList<ru.dortalia.data.profile.User> users = new ArrayList<>();

    /**
     * This field and mQuery hold the filter the list was requested with.
     */
    private Occupation mOccupation;
    private String mQuery;

    public UsersResponse() {
    }

    public Counters getCounters() {
        return this.counters;
    }

    public void setCounters(Counters counters) {
        this.counters = counters;
    }

    public NextUrlQueryArgs getNextUrlQueryArgs() {
        return this.nextUrlQueryArgs;
    }

    public void setNextUrlQueryArgs(NextUrlQueryArgs nextUrlQueryArgs) {
        this.nextUrlQueryArgs = nextUrlQueryArgs;
    }

    public String getNextUrl() {
        return this.nextUrl;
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

    public ArrayList<ru.dortalia.data.profile.User> getUsers() {
        return this.users;
    }

    public void setUsers(ArrayList<ru.dortalia.data.profile.User> users) {
        this.users = users;
    }

    public Occupation getOccupation() {
        return this.mOccupation;
    }

    public void setOccupation(Occupation mOccupation) {
        this.mOccupation = mOccupation;
    }

    public String getQuery() {
        return this.mQuery;
    }

    public void setQuery(String mQuery) {
        this.mQuery = mQuery;
    }

    @Override
    public boolean equals(Object o) {
        // Requires exactly the same runtime class, so a RecommendationsResponse is never equal to
        // a plain UsersResponse. Nullable fields count as equal when both are null. The user lists
        // are compared last, element by element in order.
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            UsersResponse that = (UsersResponse) o;
            if (this.mOccupation != null ? !this.mOccupation.equals(that.mOccupation) : that.mOccupation != null) {
                return false;
            } else if (this.mQuery != null ? !this.mQuery.equals(that.mQuery) : that.mQuery != null) {
                return false;
            } else if (this.counters != null ? !this.counters.equals(that.counters) : that.counters != null) {
                return false;
            } else if (this.nextUrlQueryArgs != null ? !this.nextUrlQueryArgs.equals(that.nextUrlQueryArgs) : that.nextUrlQueryArgs != null) {
                return false;
            } else if (this.nextUrl != null ? !this.nextUrl.equals(that.nextUrl) : that.nextUrl != null) {
                return false;
            } else if (this.fullNextUrl != null ? !this.fullNextUrl.equals(that.fullNextUrl) : that.fullNextUrl != null) {
                return false;
            } else {
                return this.users.equals(that.users);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the same fields in the same order as equals, with each null counting as 0. When
        // every nullable field is null and the user list is empty, the steps stay at 0 until the
        // list's hash of 1 is added, giving 1.
        int result = this.mOccupation != null ? this.mOccupation.hashCode() : 0;
        result = 31 * result + (this.mQuery != null ? this.mQuery.hashCode() : 0);
        result = 31 * result + (this.counters != null ? this.counters.hashCode() : 0);
        result = 31 * result + (this.nextUrlQueryArgs != null ? this.nextUrlQueryArgs.hashCode() : 0);
        result = 31 * result + (this.nextUrl != null ? this.nextUrl.hashCode() : 0);
        result = 31 * result + (this.fullNextUrl != null ? this.fullNextUrl.hashCode() : 0);
        result = 31 * result + this.users.hashCode();
        return result;
    }
}
