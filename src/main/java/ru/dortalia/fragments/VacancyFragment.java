/*
 * Shows the details of one vacancy, taken either by fetching it by id through the single-vacancy
 * getter or by decoding a JSON string passed in the fragment arguments. onCreateView inflates the
 * layout and keeps references to its views, and onActivityCreated then hides the content, picks
 * the source from the arguments and either binds at once or starts a request whose Observer binds
 * later. bind fills the views, hides those whose value is null and logs two analytics events.
 * Because bind and the progress helpers use the view fields, they work only after onCreateView has
 * run.
 */
package ru.dortalia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.data.Vacancy;
import ru.dortalia.data.vacancy.SingleVacancyGetter;
import ru.dortalia.util.DateTimeHelper;
import ru.dortalia.util.StaticLogger;
import ru.dortalia.util.imageloader.ImageLoaderConfigStorage;
import ru.dortalia.view.ProgressView;

public class VacancyFragment extends BaseFragment {

    public static final String TAG = "VacancyFragment";
    public static final String ARGUMENT_VACANCY_ID = "id";
    public static final String ARGUMENT_VACANCY_JSON = "json";

    /**
     * Looked up once when the fragment object is built, so the App service container must already
     * exist at that point.
     */
    final private SingleVacancyGetter repository = App.getInstance().getServiceContainer().getSingleVacancyGetter();

    private LinearLayout vacancyContainerView;
    private TextView idTextView;
    private TextView titleTextView;
    private TextView summaryTextView;
    private TextView salaryTextView;
    private TextView companyNameTextView;
    private View companyAboutContainerView;
    private TextView companyAboutTextView;
    private ImageView companyLogoImageView;
    private TextView addressTextView;
    private TextView descriptionTextView;
    private TextView urlTextView;
    private TextView publishedAtTextView;
    private ProgressView progressView;

    public VacancyFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_vacancy, container, false);

        vacancyContainerView = view.findViewById(R.id.vacancy);
        idTextView = view.findViewById(R.id.id);
        titleTextView = view.findViewById(R.id.title);
        summaryTextView = view.findViewById(R.id.summary);
        salaryTextView = view.findViewById(R.id.salary);
        companyNameTextView = view.findViewById(R.id.company_name);
        companyAboutContainerView = view.findViewById(R.id.company_about_container);
        companyAboutTextView = view.findViewById(R.id.company_about_text);
        companyLogoImageView = view.findViewById(R.id.company_logo);
        addressTextView = view.findViewById(R.id.address);
        descriptionTextView = view.findViewById(R.id.description);
        urlTextView = view.findViewById(R.id.url);
        publishedAtTextView = view.findViewById(R.id.published_at);
        progressView = view.findViewById(R.id.progress);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The content stays hidden until bind runs, so a pending or failed load never shows an
        // empty form.
        vacancyContainerView.setVisibility(View.GONE);

        hideProgress();

        Bundle arguments = getArguments();

        // Without arguments there is no vacancy to show, so only the error is displayed.
        if (arguments == null) {
            showErrorToUser(R.string.error);
            return;
        }

        // The id key is checked first: if both keys are present, the JSON is ignored and the
        // vacancy is fetched instead.
        if (arguments.containsKey(ARGUMENT_VACANCY_ID)) {
            int vacancyId = arguments.getInt(ARGUMENT_VACANCY_ID);
            getVacancy(vacancyId);
            return;
        }

        if (arguments.containsKey(ARGUMENT_VACANCY_JSON)) {
            String vacancyJson = arguments.getString(ARGUMENT_VACANCY_JSON);
            // Gson returns null for a null JSON string, which falls through to the error below.
            Vacancy vacancy = new Gson().fromJson(vacancyJson, Vacancy.class);
            if (vacancy != null) {
                bind(vacancy);
                return;
            }
        }

        showErrorToUser(R.string.error);
    }

    private void getVacancy(int vacancyId) {
        // The progress view stays visible until the Observer hides it on success or failure.
        showProgress();
        repository.get(vacancyId, new Observer());
    }

    private void bind(Vacancy vacancy) {
        setActivityTitle(vacancy.getTitle());
        // The id string resource is used as a format whose placeholder receives the numeric id
        // converted to text.
        setTextViewValue(idTextView, String.format(getString(R.string.id), String.valueOf(vacancy.getId())));
        setTextViewValue(titleTextView, vacancy.getTitle());
        setTextViewValue(summaryTextView, vacancy.getSummary());
        setTextViewValue(salaryTextView, vacancy.getSalary());
        setTextViewValue(companyNameTextView, vacancy.getCompanyName());

        // This text is shown or hidden through its container rather than through setTextViewValue,
        // so anything else inside that container appears and disappears with it.
        if (vacancy.getCompanyAbout() != null) {
            companyAboutTextView.setText(vacancy.getCompanyAbout());
            companyAboutContainerView.setVisibility(View.VISIBLE);
        } else {
            companyAboutContainerView.setVisibility(View.GONE);
            companyAboutTextView.setText("");
        }

        // The bitmap is cleared and the placeholder background set first, so nothing from an
        // earlier image remains when this vacancy has no logo URL. With a URL, the background
        // switches to the image style while the loader fetches and displays the picture.
        companyLogoImageView.setImageBitmap(null);
        companyLogoImageView.setBackgroundResource(R.drawable.bg_vacancy_company_logo_placeholder);
        if (vacancy.getCompanyLogoUrl() != null) {
            displayLogo(vacancy.getCompanyLogoUrl());
            companyLogoImageView.setBackgroundResource(R.drawable.bg_vacancy_company_logo_image);
        }

        setTextViewValue(addressTextView, vacancy.getAddressStreet());
        setTextViewValue(descriptionTextView, vacancy.getDescription());
        setTextViewValue(urlTextView, vacancy.getUrl());
        // Unlike the other fields, the publish date has no null check and is always shown.
        publishedAtTextView.setText(DateTimeHelper.getInstance().toHumanDate(vacancy.getCreatedAtUnixTime()));

        vacancyContainerView.setVisibility(View.VISIBLE);

        // The same bundle is logged twice, under the standard screen-view event and under a custom
        // event name. The item id and name identify which vacancy was viewed.
        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Vacancy Screen");
        analyticsBundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, VacancyFragment.TAG);
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(vacancy.getId()));
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, vacancy.getTitle());
        App.getInstance().getServiceContainer().getAnalytics().logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, analyticsBundle);
        App.getInstance().getServiceContainer().getAnalytics().logEvent("screen_view_vacancy", analyticsBundle);
    }

    /**
     * A null value hides the view with GONE so it takes no layout space, and its old text is
     * cleared. An empty string still leaves the view visible.
     */
    private void setTextViewValue(TextView textView, String value) {
        if (value != null) {
            textView.setText(value);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
    }

    private void displayLogo(String logoUrl) {
        ImageLoader.getInstance().displayImage(logoUrl, companyLogoImageView, ImageLoaderConfigStorage.getInstance().getConfigImage());
    }

    private void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    private class Observer implements SingleVacancyGetter.Observer {

        /**
         * The progress indicator is hidden before binding on success and on failure alike. A
         * reply that lands after the screen was left finds no view and is dropped.
         */
        public void onSuccess(Vacancy vacancy) {
            if (getView() == null) return;
            onAny();
            bind(vacancy);
        }

        /**
         * A failure is logged at debug level, and the throwable's message is shown to the user.
         */
        public void onFailure(Throwable t) {
            if (getView() == null) return;
            onAny();
            StaticLogger.debug(TAG, "Error while getting single vacancy", t);
            showErrorToUser(t.getMessage());
        }

        /**
         * Cleanup shared by both outcomes, run before binding or before showing the error.
         */
        private void onAny() {
            hideProgress();
        }
    }

}
