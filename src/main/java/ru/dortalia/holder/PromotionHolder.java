/*
 * Shows a promotion as a row with the partner logo, partner name and summary, and on tap opens
 * PromotionFragment inside the Fragmentable activity. bind keeps the promotion in a field that the
 * click listener reads, so a tap uses the latest bound item. The fragment class name and its
 * argument Bundle travel as Intent extras under Fragmentable's keys.
 */
package ru.dortalia.holder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.activity.Fragmentable;
import ru.dortalia.data.Promotion;
import ru.dortalia.fragments.PromotionFragment;
import ru.dortalia.util.TextHelper;
import ru.dortalia.util.imageloader.ImageLoaderConfigStorage;

public class PromotionHolder extends RecyclerView.ViewHolder {

    public static final String TAG = PromotionHolder.class.getSimpleName();

    private ImageView logoImageView;
    private TextView partnerNameTextView;
    private TextView summaryTextView;

    private Promotion promotion;

    public PromotionHolder(View itemView) {
        super(itemView);

        this.logoImageView = itemView.findViewById(R.id.promotion_partner_logo);
        this.partnerNameTextView = itemView.findViewById(R.id.promotion_partner_name);
        this.summaryTextView = itemView.findViewById(R.id.promotion_summary);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens until bind has set a promotion.
                if (promotion == null) return;

                Bundle bundle = new Bundle();
                // The promotion travels as a Gson string under ARGUMENT_PROMOTION_OBJECT, so the
                // fragment must read that key with the same class.
                bundle.putString(PromotionFragment.ARGUMENT_PROMOTION_OBJECT, new Gson().toJson(promotion));

                // The activity is started from the application context, not an activity, which is
                // why FLAG_ACTIVITY_NEW_TASK is set; FLAG_ACTIVITY_CLEAR_TOP also clears
                // activities above an existing Fragmentable in that task.
                Intent i = new Intent(App.getInstance(), Fragmentable.class);
                i.putExtra(Fragmentable.ARGUMENT_FRAGMENT_CLASS, PromotionFragment.class.getName());
                i.putExtra(Fragmentable.ARGUMENT_FRAGMENT_ARGUMENTS, bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().startActivity(i);
            }
        });
    }

    public void bind(Promotion promotion) {
        this.promotion = promotion;

        // Background, bitmap and pending load are cleared first so a recycled row does not show
        // the previous logo or placeholder.
        ImageLoader.getInstance().cancelDisplayTask(this.logoImageView);
        this.logoImageView.setBackground(null);
        this.logoImageView.setImageBitmap(null);
        // When the logo URL fails TextHelper.isNotEmpty, the placeholder background is shown and
        // no image load starts.
        if (TextHelper.isNotEmpty(promotion.getLogoUrl())) {
            displayLogo(promotion.getLogoUrl());
        } else {
            this.logoImageView.setBackgroundResource(R.drawable.bg_image_placeholder);
        }

        this.partnerNameTextView.setText(promotion.getPartnerName());
        this.summaryTextView.setText(promotion.getSummary());
    }

    private void displayLogo(String imageUrl) {
        // Loads with the general image config from ImageLoaderConfigStorage, not the avatar config
        // that the lecturer rows use.
        ImageLoader.getInstance().displayImage(imageUrl, this.logoImageView, ImageLoaderConfigStorage.getInstance().getConfigImage());
    }

}
