/*
 * A Gson-mapped chat message that can be serialized. Its direction and read state come from
 * nullable fields, not from flags: an attached manager marks it incoming, and a present read time
 * marks it read.
 */
package ru.dortalia.data.post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.dortalia.data.Manager;

public class Message implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("text")
    @Expose
    private String text;

    /**
     * Если заполнен, то сообщение входящее, если нет - то исходящее
     */
    @SerializedName("manager")
    @Expose
    private Manager manager;

    /**
     * Если заполнен, то сообщение считается прочитанным.
     */
    @SerializedName("read_by_manager_at")
    @Expose
    private Integer readByManagerAt;

    /**
     * Время отправки
     */
    @SerializedName("created_at")
    @Expose
    private Integer createdAt;

    /**
     * Unboxes the Integer id, so calling this before an id is set throws NullPointerException.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Manager getManager() {
        return manager;
    }

    public void setManager(Manager manager) {
        this.manager = manager;
    }

    /**
     * Incoming exactly when a manager object is attached; outgoing is defined as the negation, so
     * each message is one or the other.
     */
    public boolean isIncoming() {
        return manager != null;
    }

    public boolean isOutgoing() {
        return !isIncoming();
    }

    /**
     * Read state is only the presence of a read time; the value itself is not checked.
     */
    public boolean isReadByManager() {
        return readByManagerAt != null;
    }

    public Integer getReadByManagerAt() {
        return readByManagerAt;
    }

    public void setReadByManagerAt(Integer readByManagerAt) {
        this.readByManagerAt = readByManagerAt;
    }

    public Integer getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Integer createdAt) {
        this.createdAt = createdAt;
    }
}
