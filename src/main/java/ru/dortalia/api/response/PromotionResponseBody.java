/*
 * Response body for a single promotion, read from the JSON key "promotion"; getPromotion returns
 * null when the reply leaves it out.
 */
package ru.dortalia.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.dortalia.data.Promotion;

public class PromotionResponseBody extends BaseResponseBody implements Serializable {

    @Expose
    @SerializedName("promotion")
    private Promotion promotion;

    public Promotion getPromotion() {
        return promotion;
    }
}
