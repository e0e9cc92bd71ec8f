/*
 * Declares the contact details a person exposes for display: title, subtitle, description, email,
 * phone, avatar and three social profile links.
 */
package ru.dortalia.data;

import java.io.Serializable;

public interface Contactable extends Serializable {

    public String getTitle();

    public String getDescription();

    public String getSubtitle();

    public String getEmail();

    public String getPhoneNumber();

    public String getAvatarUrl();

    public String getFacebookUrl();

    public String getVkontakteUrl();

    public String getInstagramUrl();
}
