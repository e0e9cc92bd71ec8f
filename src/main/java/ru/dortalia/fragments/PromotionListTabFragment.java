/*
 * Hosts a two-page tab pager whose first page is the promotion list and whose second is the
 * promotion map. onCreateView initializes MapKit, inflates the layout and attaches a pager adapter
 * built on the child fragment manager, and then links the tab strip to the pager so tab labels
 * come from getPageTitle. The activity title is set both when the view is created and again in
 * onActivityCreated. getTitle returns a separate partners label from the application resources.
 */
package ru.dortalia.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yandex.mapkit.MapKitFactory;

import java.util.Objects;

import ru.dortalia.App;
import ru.dortalia.R;

/**
 * Tabs with promotions list and map
 */
public class PromotionListTabFragment extends BaseFragment implements Titleable {
    public static final String TAG = "PromotionListTabFragment";

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Throws when the fragment has no context, so this method must only run while the fragment
        // is attached.
        Context context = Objects.requireNonNull(getContext());

        // On old Android versions use the context's class loader for the current thread
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            Thread.currentThread().setContextClassLoader(context.getClassLoader());
        }

        // MapKit is initialized here, before the pager creates the map page, whose onStart calls
        // MapKitFactory.getInstance().
        MapKitFactory.initialize(context);

        View view = inflater.inflate(R.layout.fragment_promotions, container, false);

        viewPager = view.findViewById(R.id.pager);
        // The child fragment manager makes the pages children of this fragment, so they live and
        // die with it.
        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));

        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        setActivityTitle(R.string.title_fragment_promotions);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActivityTitle(R.string.title_fragment_promotions);
    }

    @Override
    public CharSequence getTitle() {
        return App.getInstance().getResources().getString(R.string.partners);
    }

    public class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fragmentManager) {
            // With this behavior only the visible page reaches the resumed state, and the
            // off-screen page stays started.
            super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the list, and every other position gives the map; with getCount at
            // 2 that means position 1.
            if (position == 0) {
                return new PromotionListFragment();
            } else {
                return new PromotionMapFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getResources().getString(R.string.list);
            } else {
                return getResources().getString(R.string.map);
            }
        }

        @Override
        public int getCount() {
            // This count must stay in step with the branches in getItem and getPageTitle.
            return 2;
        }
    }
}
