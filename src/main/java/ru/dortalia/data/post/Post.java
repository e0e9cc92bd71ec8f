/*
 * A Gson-mapped post for the posts list, covering news, events and other types, with fields for
 * the sending manager, timing, reactions, fee, client, budget and department. Several getters fill
 * in missing values: type falls back to news; title, body and type title fall back to empty text;
 * fee falls back to zero, which also drives isFree and isPaid. getReactions turns the raw reaction
 * map into ReactionCount objects sorted by count, largest first. Equality and hash share one set
 * of fields and leave some others out.
 */
package ru.dortalia.data.post;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import ru.dortalia.data.Department;
import ru.dortalia.data.Manager;
import ru.dortalia.data.Reaction;
import ru.dortalia.interfaces.IPostsListData;
import ru.dortalia.util.TextHelper;

public class Post implements Serializable, IPostsListData {
    /**
     * These are the values of the type field; a post with no type is treated as NEWS by getType.
     */
    public static final String NEWS = "news";
    public static final String EVENT = "event";
    public static final String BREKING = "breaking";
    public static final String OTHER = "other";

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("is_read")
    @Expose
    private boolean isRead;
    @SerializedName("is_accepted")
    @Expose
    private boolean isAccepted;
    @SerializedName("type")
    @Expose
    private String type; // Тип поста
    /**
     * Локализованное название типа поста
     */
    @SerializedName("type_title")
    @Expose
    private String typeTitle;
    @SerializedName("performs_at")
    @Expose
    private String performsAt; // Когда проходит событие
    @SerializedName("manager")
    @Expose
    private Manager manager; // объект менеджера, отправившего пост
    @SerializedName("title")
    @Expose
    private String title; // Заголовок
    @SerializedName("body")
    @Expose
    private String body; // Текст сообщения
    @SerializedName("created_at")
    @Expose
    private Integer createdAt; // Время создания новости
    @SerializedName("updated_at")
    @Expose
    private Integer updatedAt; // Время обновления новости

    @SerializedName("reactions")
    @Expose
    private Map<String, Integer> reactions; // реакции / количество реакций

    @SerializedName("is_reactions_enabled")
    @Expose
    private boolean isReactionsEnabled;

    @SerializedName("reaction_id")
    @Expose
    private String reactionId;

    /**
     * Cтоимость участия в событии
     * nil - бесплатное
     */
    @SerializedName("fee")
    @Expose
    private Integer fee;
    /**
     * Статус поста
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Название города события
     */
    @SerializedName("event_city_raw")
    @Expose
    private String eventCityRaw;
    /**
     * Имя клиента
     */
    @SerializedName("client_first_name")
    @Expose
    private String clientFirstName;
    /**
     * Фамилия клиента
     */
    @SerializedName("client_last_name")
    @Expose
    private String clientLastName;
    /**
     * Бюджет
     */
    @SerializedName("budget")
    @Expose
    private Integer budget;

    /**
     * Комиссия менеджера
     */
    @SerializedName("commission_fee")
    @Expose
    private Integer commissionFee;

    /**
     * Кафедра, к которой относится пост
     */
    @SerializedName("department")
    @Expose
    private Department department;

    /**
     * Unboxes id, so a post without an id throws NullPointerException here.
     */
    public int getId() {
        return id;
    }

    public String getType() {
        // A missing type defaults to NEWS, so isEvent below never sees null and is false for such
        // a post.
        return type == null ? NEWS : type;
    }

    public boolean isEvent() {
        return getType().equals(EVENT);
    }

    public String getTypeTitle() {
        // A null type title comes back as empty text; the title and body getters below do the
        // same, so callers need no null check for these.
        return TextHelper.emptyIfNull(typeTitle);
    }

    public String getPerformsAt() {
        return performsAt;
    }

    public String getTitle() {
        return TextHelper.emptyIfNull(title);
    }

    public String getBody() {
        return TextHelper.emptyIfNull(body);
    }

    public boolean getIsRead() {
        return isRead;
    }

    public boolean isAccepted() {
        return isAccepted;
    }

    public Manager getManager() {
        return manager;
    }

    public Integer getCreatedAt() {
        return createdAt;
    }

    public Integer getUpdatedAt() {
        return updatedAt;
    }

    public Department getDepartment() {
        return department;
    }

    public boolean isReactionsEnabled() {
        return isReactionsEnabled;
    }

    /**
     * Builds a fresh list on each call; a null map gives an empty list, not null.
     */
    public ArrayList<ReactionCount> getReactions() {
        ArrayList<ReactionCount> list = new ArrayList<ReactionCount>();

        if (reactions == null) {
            return list;
        }

        for (Map.Entry<String, Integer> entry : reactions.entrySet()) {
            // Each key is upper-cased before the Reaction.valueOf lookup, and its map value
            // becomes the count unchanged.
            list.add(new ReactionCount(Reaction.valueOf(entry.getKey().toUpperCase()), entry.getValue()));
        }

        // Sorting goes through ReactionCount.compareTo, so the most frequent reaction comes first.
        Collections.sort(list);

        return list;
    }

    public String getReactionId() {
        return reactionId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setPerformsAt(String performsAt) {
        this.performsAt = performsAt;
    }

    /**
     * The Boolean is unboxed into the primitive field, so passing null throws
     * NullPointerException; setIsAccepted behaves the same.
     */
    public void setIsRead(Boolean is_read) {
        this.isRead = is_read;
    }

    public void setIsAccepted(Boolean is_accepted) {
        this.isAccepted = is_accepted;
    }

    public void setManager(Manager manager) {
        this.manager = manager;
    }

    public void setCreatedAt(Integer created_at) {
        this.createdAt = created_at;
    }

    public void setUpdatedAt(Integer updated_at) {
        this.updatedAt = updated_at;
    }

    public Integer getFee() {
        // A null fee is reported as 0, so a fee of null or 0 makes isFree true and isPaid false.
        return fee == null ? 0 : fee;
    }

    public void setFee(Integer fee) {
        this.fee = fee;
    }

    public boolean isFree() {
        // Only zero counts as free; any other value, negative included, makes the post paid.
        return getFee() == 0;
    }

    public boolean isPaid() {
        return !isFree();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEventCityRaw() {
        return eventCityRaw;
    }

    public void setEventCityRaw(String eventCityRaw) {
        this.eventCityRaw = eventCityRaw;
    }

    public String getClientFirstName() {
        return clientFirstName;
    }

    public void setClientFirstName(String clientFirstName) {
        this.clientFirstName = clientFirstName;
    }

    public String getClientLastName() {
        return "";
    }

    /**
     * Joins non-empty first and last names with a space, or returns whichever one is non-empty, or
     * empty text when neither is.
     */
    public String getPreparedClientName(){
        if (!TextUtils.isEmpty(getClientFirstName()) && !TextUtils.isEmpty(getClientLastName())){
            return getClientFirstName()+" "+getClientLastName();
        }else if (!TextUtils.isEmpty(getClientFirstName())){
            return getClientFirstName();
        }else if(!TextUtils.isEmpty(getClientLastName())){
            return getClientLastName();
        }
        return "";
    }

    public void setClientLastName(String clientLastName) {
        this.clientLastName = clientLastName;
    }

    public Integer getBudget() {
        return budget;
    }

    public void setBudget(Integer budget) {
        this.budget = budget;
    }

    public Integer getCommissionFee() {
        return commissionFee;
    }

    public void setCommissionFee(Integer commissionFee) {
        this.commissionFee = commissionFee;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Post.
        if (o == null || getClass() != o.getClass()) return false;

        Post post = (Post) o;

        // Booleans are compared first, then the nullable fields, where two nulls count as equal.
        // Fields not compared here (typeTitle, reactions, reactionId, isReactionsEnabled, fee and
        // department) do not affect equality.
        if (isRead != post.isRead) return false;
        if (isAccepted != post.isAccepted) return false;
        if (id != null ? !id.equals(post.id) : post.id != null) return false;
        if (status != null ? !status.equals(post.status) : post.status != null) return false;
        // Raw fields are compared, not getter results, so a post with a null type differs from one
        // whose type is "news" even though getType returns NEWS for both.
        if (type != null ? !type.equals(post.type) : post.type != null) return false;
        if (performsAt != null ? !performsAt.equals(post.performsAt) : post.performsAt != null)
            return false;
        if (eventCityRaw != null ? !eventCityRaw.equals(post.eventCityRaw) : post.eventCityRaw != null)
            return false;
        if (clientFirstName != null ? !clientFirstName.equals(post.clientFirstName) : post.clientFirstName != null)
            return false;
        if (clientLastName != null ? !clientLastName.equals(post.clientLastName) : post.clientLastName != null)
            return false;
        if (title != null ? !title.equals(post.title) : post.title != null) return false;
        if (body != null ? !body.equals(post.body) : post.body != null) return false;
        if (budget != null ? !budget.equals(post.budget) : post.budget != null) return false;
        if (commissionFee != null ? !commissionFee.equals(post.commissionFee) : post.commissionFee != null)
            return false;
        if (manager != null ? !manager.equals(post.manager) : post.manager != null) return false;
        if (createdAt != null ? !createdAt.equals(post.createdAt) : post.createdAt != null)
            return false;
        return updatedAt != null ? updatedAt.equals(post.updatedAt) : post.updatedAt == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, in one 31-multiplier chain, with null and
        // false counted as 0 and true as 1, so equal posts hash alike.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (isRead ? 1 : 0);
        result = 31 * result + (isAccepted ? 1 : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (performsAt != null ? performsAt.hashCode() : 0);
        result = 31 * result + (eventCityRaw != null ? eventCityRaw.hashCode() : 0);
        result = 31 * result + (clientFirstName != null ? clientFirstName.hashCode() : 0);
        result = 31 * result + (clientLastName != null ? clientLastName.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (body != null ? body.hashCode() : 0);
        result = 31 * result + (budget != null ? budget.hashCode() : 0);
        result = 31 * result + (commissionFee != null ? commissionFee.hashCode() : 0);
        result = 31 * result + (manager != null ? manager.hashCode() : 0);
        result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
        result = 31 * result + (updatedAt != null ? updatedAt.hashCode() : 0);
        return result;
    }

    /**
     * Pairs a reaction with its count and is built only by getReactions; as a non-static inner
     * class, each instance is tied to its Post.
     */
    public class ReactionCount implements Comparable<ReactionCount> {
        private Reaction reaction;
        private Integer count;

        private ReactionCount(Reaction reaction, Integer count) {
            this.reaction = reaction;
            this.count = count;
        }

        public Reaction getReaction() {
            return reaction;
        }

        public Integer getCount() {
            return count;
        }

        @Override
        public int compareTo(ReactionCount compare) {
            // Subtracts this count from the other one, so larger counts sort first; e.g. counts 5
            // and 2 give 2 - 5 = -3 when the 5 is compared with the 2, placing the 5 ahead.
            return compare.count - this.count;
        }
    }
}
