/*
 * A Gson-mapped partner promotion with texts, links, an address and a logo. The text getters
 * return an empty string for a missing value. The url and logo getters return the raw value, which
 * may be null. The address is only exposed when it passes its own validity check.
 */
package ru.dortalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.dortalia.util.TextHelper;

public class Promotion implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("partner_name")
    private String partnerName;
    @Expose
    @SerializedName("summary")
    private String summary;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("address")
    private Address address;
    @Expose
    @SerializedName("logo_url")
    private String logoUrl;

    public int getId() {
        return this.id;
    }

    public String getPartnerName() {
        return TextHelper.emptyIfNull(this.partnerName);
    }

    public String getSummary() {
        return TextHelper.emptyIfNull(this.summary);
    }

    public String getDescription() {
        return TextHelper.emptyIfNull(this.description);
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * A present but invalid address is reported as null, the same as a missing one. Callers only
     * need a null check before using it.
     */
    public Address getAddress() {
        return this.address != null && this.address.isValid() ? this.address : null;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }
}
