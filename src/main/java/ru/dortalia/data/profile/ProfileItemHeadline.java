/*
 * Models the top row of the profile list: item id, a url, whether the user belongs to the trade
 * union along with the card number, and a rating with its title. The shared row interface carries
 * the membership flag as text, so getValue gives "true" or "false", and updateValue parses it back
 * and marks the row edited. It reports a fixed header id and a null header name.
 */
package ru.dortalia.data.profile;

import java.util.Objects;

import ru.dortalia.consts.AppConst;
import ru.dortalia.interfaces.IProfileData;

public class ProfileItemHeadline implements IProfileData {

    private final int itemId;
    private final String tradeUnionCardNumber;
    private final int rating;
    private final String ratingTitle;
    private String url;
    private boolean isMemberOfTradeUnion;
    private boolean isEdited;

    public ProfileItemHeadline(
        int itemId,
        String url,
        boolean isMemberOfTradeUnion,
        String tradeUnionCardNumber,
        int rating,
        String ratingTitle
    ) {
        this.itemId = itemId;
        this.url = url;
        this.isMemberOfTradeUnion = isMemberOfTradeUnion;
        this.tradeUnionCardNumber = tradeUnionCardNumber;
        this.rating = rating;
        this.ratingTitle = ratingTitle;
    }

    @Override
    public int getId() {
        return itemId;
    }

    @Override
    public int getHeaderId() {
        // A fixed header id keeps the headline apart from the real section headers.
        return AppConst.PROFILE_GROUP_HEADLINE;
    }

    @Override
    public String getHeaderName() {
        return null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getValue() {
        return String.valueOf(isMemberOfTradeUnion);
    }

    public boolean isMemberOfTradeUnion() {
        return isMemberOfTradeUnion;
    }

    @Override
    public void updateValue(String value) {
        this.isEdited = true;
        // Boolean.parseBoolean yields true only for "true" in any letter case; "yes", "1" or null
        // all give false.
        this.isMemberOfTradeUnion = Boolean.parseBoolean(value);
    }

    @Override
    public boolean isEdited() {
        return isEdited;
    }

    @Override
    public void setEdited(boolean edited) {
        this.isEdited = edited;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof lets subclasses compare equal; the rating title is not compared.
        if (!(o instanceof ProfileItemHeadline)) {
            return false;
        }

        ProfileItemHeadline that = (ProfileItemHeadline) o;

        if (isEdited != that.isEdited) {
            return false;
        }
        if (itemId != that.itemId) {
            return false;
        }
        if (isMemberOfTradeUnion != that.isMemberOfTradeUnion) {
            return false;
        }
        if (!Objects.equals(url, that.url)) {
            return false;
        }
        if (!Objects.equals(tradeUnionCardNumber, that.tradeUnionCardNumber)) {
            return false;
        }
        // Objects.equals boxes both ints, so this amounts to plain rating equality.
        if (!Objects.equals(rating, that.rating)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals checks (url, id, membership, edited), which
        // keeps equal rows on equal hashes.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + itemId;
        result = 31 * result + (isMemberOfTradeUnion ? 1 : 0);
        result = 31 * result + (isEdited ? 1 : 0);
        return result;
    }

    public String getTradeUnionCardNumber() {
        return tradeUnionCardNumber;
    }

    public int getRating() {
        return rating;
    }

    public String getRatingTitle() {
        return ratingTitle;
    }

    @Override
    public int getItemType() {
        return AppConst.PROFILE_ITEM_TYPE_HEADLINE;
    }
}
