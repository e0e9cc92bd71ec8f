/*
 * Response body for a promotion list; the "promotions" array starts as an empty list, so
 * getPromotions returns a non-null list when the key is missing.
 */
package ru.dortalia.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import ru.dortalia.data.Promotion;

public class PromotionListResponseBody extends BaseResponseBody implements Serializable {

    @Expose
    @SerializedName("promotions")
    private ArrayList<Promotion> promotions = new ArrayList<>();

    public ArrayList<Promotion> getPromotions() {
        return promotions;
    }
}
