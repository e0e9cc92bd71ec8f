/*
 * A Gson-mapped job vacancy whose empty-value placeholder comes from Base. The getters treat empty
 * strings in two ways. The title and description fall back to the placeholder, so they always have
 * something to show. Most other text fields become null when empty, so callers can hide them with
 * a null check. The summary is returned raw.
 */
package ru.dortalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.dortalia.util.TextHelper;

public class Vacancy extends Base implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Read as a plain int. It stays 0 when "created_at" is missing.
     */
    @Expose
    @SerializedName("created_at")
    private int createdAt;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("address_street")
    private String addressStreet;
    @Expose
    @SerializedName("summary")
    private String summary;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("salary")
    private String salary;
    @Expose
    @SerializedName("company_name")
    private String companyName;
    @Expose
    @SerializedName("company_about")
    private String companyAbout;
    @Expose
    @SerializedName("company_logo_url")
    private String companyLogoUrl;

    public int getId() {
        return this.id;
    }

    public String getTitle() {
        // An empty or missing title yields the placeholder rather than null.
        return TextHelper.defaultIfEmpty(this.title, this.emptyValuePlaceholder);
    }

    /**
     * The only text getter that applies no empty-value handling.
     */
    public String getSummary() {
        return this.summary;
    }

    /**
     * An empty salary, company text, logo, street or URL all come back as null, so one null check
     * covers both missing and empty values.
     */
    public String getSalary() {
        return TextHelper.nullIfEmpty(this.salary);
    }

    public String getCompanyName() {
        return TextHelper.nullIfEmpty(this.companyName);
    }

    public String getCompanyAbout() {
        return TextHelper.nullIfEmpty(this.companyAbout);
    }

    public String getCompanyLogoUrl() {
        return TextHelper.nullIfEmpty(this.companyLogoUrl);
    }

    public String getAddressStreet() {
        return TextHelper.nullIfEmpty(this.addressStreet);
    }

    public String getDescription() {
        return TextHelper.defaultIfEmpty(this.description, this.emptyValuePlaceholder);
    }

    public String getUrl() {
        return TextHelper.nullIfEmpty(this.url);
    }

    /**
     * Returns the stored int without converting it.
     */
    public int getCreatedAtUnixTime() {
        return this.createdAt;
    }
}
