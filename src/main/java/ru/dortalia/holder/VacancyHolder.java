/*
 * Shows one vacancy as a row with a company logo, title, company name, salary, summary and a
 * human-readable publish date. Optional text fields that are null are emptied and set to GONE so
 * the row closes up around them. Present ones are set VISIBLE again, which matters because a
 * recycled row may arrive with them hidden. The bound vacancy is kept and exposed through
 * getVacancy for code outside the holder.
 */
package ru.dortalia.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import ru.dortalia.R;
import ru.dortalia.data.Vacancy;
import ru.dortalia.util.DateTimeHelper;
import ru.dortalia.util.imageloader.ImageLoaderConfigStorage;

public class VacancyHolder extends RecyclerView.ViewHolder {

    public static final String TAG = VacancyHolder.class.getSimpleName();

    private final TextView titleTextView;
    private final TextView companyNameTextView;
    private final TextView salaryTextView;
    private final TextView summaryTextView;
    private final TextView publishedAtTextView;
    private final ImageView logoImageView;

    /**
     * Last bound vacancy; null until the first bind.
     */
    private Vacancy vacancy;

    public VacancyHolder(View itemView) {
        super(itemView);

        titleTextView = itemView.findViewById(R.id.title);
        companyNameTextView = itemView.findViewById(R.id.company_name);
        salaryTextView = itemView.findViewById(R.id.salary);
        summaryTextView = itemView.findViewById(R.id.summary);
        publishedAtTextView = itemView.findViewById(R.id.published_at);
        logoImageView = itemView.findViewById(R.id.company_logo);
    }

    public void bind(Vacancy vacancy) {
        this.vacancy = vacancy;

        // A recycled row drops the previous vacancy's logo and pending load.
        ImageLoader.getInstance().cancelDisplayTask(this.logoImageView);
        this.logoImageView.setImageBitmap(null);
        // The placeholder stays as the background, and a logo, if any, loads on top of it as the
        // image bitmap.
        this.logoImageView.setBackgroundResource(R.drawable.bg_image_placeholder);
        // Only a null URL skips the load; an empty string is still handed to the image loader.
        if (vacancy.getCompanyLogoUrl() != null) displayLogo(vacancy.getCompanyLogoUrl());

        this.titleTextView.setText(vacancy.getTitle());

        if (vacancy.getCompanyName() != null) {
            this.companyNameTextView.setText(vacancy.getCompanyName());
            this.companyNameTextView.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared as well, so the hidden view keeps no stale value from an earlier
            // vacancy.
            this.companyNameTextView.setText("");
            this.companyNameTextView.setVisibility(View.GONE);
        }

        if (vacancy.getSalary() != null) {
            this.salaryTextView.setText(vacancy.getSalary());
            this.salaryTextView.setVisibility(View.VISIBLE);
        } else {
            this.salaryTextView.setText("");
            this.salaryTextView.setVisibility(View.GONE);
        }

        if (vacancy.getSummary() != null) {
            this.summaryTextView.setText(vacancy.getSummary());
            this.summaryTextView.setVisibility(View.VISIBLE);
        } else {
            this.summaryTextView.setText("");
            this.summaryTextView.setVisibility(View.GONE);
        }

        // The creation time is passed as Unix time to DateTimeHelper, which turns it into the
        // displayed date text.
        this.publishedAtTextView.setText(DateTimeHelper.getInstance().toHumanDate(vacancy.getCreatedAtUnixTime()));
    }

    public Vacancy getVacancy() {
        return vacancy;
    }

    private void displayLogo(String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, this.logoImageView, ImageLoaderConfigStorage.getInstance().getConfigImage());
    }

}
