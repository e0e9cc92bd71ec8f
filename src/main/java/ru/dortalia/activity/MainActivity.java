package ru.dortalia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import ru.dortalia.App;
import ru.dortalia.Env;
import ru.dortalia.R;
import ru.dortalia.activity.main.MainMenuPreparer;
import ru.dortalia.adapter.MainMenuAdapter;
import ru.dortalia.asynctask.OneSignalTask;
import ru.dortalia.consts.AppConst;
import ru.dortalia.data.KeyValueError;
import ru.dortalia.data.ProfileManager;
import ru.dortalia.data.drawer.MenuItemData;
import ru.dortalia.data.profile.User;
import ru.dortalia.data.profile.UserRepository;
import ru.dortalia.data.profile.counter.UnreadChatsByPostCounter;
import ru.dortalia.dialog.WarningDialog;
import ru.dortalia.event.DismissWarningDialog;
import ru.dortalia.event.ShowErrorSnack;
import ru.dortalia.event.bid.ShowErrorEventActivity;
import ru.dortalia.event.handshake.OneSignalBaseUrlPrefixChanged;
import ru.dortalia.event.main.CloseDrawer;
import ru.dortalia.event.main.CountersValueChanged;
import ru.dortalia.event.main.LogoutEvent;
import ru.dortalia.event.main.MenuSelected;
import ru.dortalia.event.main.ProfileDeletedResult;
import ru.dortalia.event.profile.ProfileHideShowProgress;
import ru.dortalia.event.profile.ProfileUpdated;
import ru.dortalia.fragments.HelpFragment;
import ru.dortalia.fragments.InfoFragment;
import ru.dortalia.fragments.LecturerListFragment;
import ru.dortalia.fragments.PostListFragment;
import ru.dortalia.fragments.ProfileFragment;
import ru.dortalia.fragments.PromotionListTabFragment;
import ru.dortalia.fragments.TimetableFragment;
import ru.dortalia.fragments.VacancyListFragment;
import ru.dortalia.interfaces.IMenuListData;
import ru.dortalia.interfaces.OnBackPressedListener;
import ru.dortalia.listener.MenuHolderOnItemClickListener;
import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.runnable.DeleteProfile;
import ru.dortalia.util.AppDrawableCompat;
import ru.dortalia.util.StaticLogger;
import ru.dortalia.util.TextHelper;
import ru.dortalia.util.UrlOpener;
import ru.dortalia.util.imageloader.ImageLoaderConfigStorage;

public class MainActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    private MainMenuAdapter mMenuAdapter;

    private static boolean isVerifyEmailMessageShown = false;

    private ArrayList<IMenuListData> mMainMenuItems;

    private ImageView mProfileIcon;
    private TextView mDrawerName;
    private TextView mDrawerSurname;
    private RecyclerView mMenuList;
    private LinearLayout mMainMenu;
    private View mHelpView;
    private FloatingActionButton mShareFab;

	private int mMenuState;
    private DrawerLayout mDrawerLayout;
    private static final String WAS_PROFILE_SHOWN = "was-profile-shown";
    private ImageView mMenuLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


        FirebaseAnalytics.getInstance(this);

		mProfileIcon = findViewById(R.id.drawer_avatar);
        AppDrawableCompat.setViewBackgroundDrawable(mProfileIcon, R.drawable.bg_drawer_avatar_placeholder);
		mDrawerName = findViewById(R.id.drawer_name);
		mDrawerSurname = findViewById(R.id.drawer_surname);

		mDrawerLayout = findViewById(R.id.drawer_layout);
		mMainMenu = findViewById(R.id.main_menu);
		mMainMenu.setClickable(true);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);

        // Must come after the listener is registered, so the toolbar icon matches the drawer's
        // current open or closed state.
        drawerToggle.syncState();

        mHelpView = findViewById(R.id.menu_help_group_view);
        mHelpView.setOnClickListener(new MenuHolderOnItemClickListener());

        TextView appVersionView = findViewById(R.id.menu_help_app_version);

        MenuItemData helpMenuItemData = new MenuItemData();
        // Id 30 is the help entry that menuAction maps to showHelpFragment. The help view is
        // outside the RecyclerView, so its data is attached as a tag for the shared click
        // listener.
        helpMenuItemData.setId(AppConst.MENU_ITEM_HELP);
        helpMenuItemData.setName(getResources().getString(R.string.help));
        mHelpView.setTag(helpMenuItemData);
        appVersionView.setText(getResources().getString(R.string.app_version, "1.0.0", String.valueOf(5)));

		mMenuList = findViewById(R.id.listView_mainmenu);
		mMenuList.setHasFixedSize(true);
	    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mMenuList.setLayoutManager(layoutManager);

		mMenuAdapter = new MainMenuAdapter(this);
        mMenuAdapter.setHasStableIds(false);
        mMenuList.setAdapter(mMenuAdapter);
		prepareMainMenu();

		mShareFab = findViewById(R.id.share_fab);
        mShareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Resources resources = getResources();
                String sharingText = String.format(resources.getString(R.string.share_url), resources.getString(R.string.api_base_url));
                sharingText = String.format(resources.getString(R.string.share_text), resources.getString(R.string.share_text_university_name), sharingText);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                sendIntent.putExtra(Intent.EXTRA_TEXT, sharingText);
                // Checks both the send intent and the chooser before starting, so a device with no
                // share target does nothing instead of throwing.
                if (App.isIntentResolved(v.getContext(), sendIntent)) {
                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                    if (App.isIntentResolved(v.getContext(), shareIntent)) {
                        v.getContext().startActivity(shareIntent);
                    }
                }
            }
        });

        mMenuLogo = findViewById(R.id.img_logo_menu);
        AppDrawableCompat.setImageDrawable(mMenuLogo, this, R.drawable.img_logo_menu);

        final String logoUrl = getResources().getString(R.string.menu_logo_url);
        if (TextHelper.isNotEmpty(logoUrl)) {
            mMenuLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startIntent = new Intent(Intent.ACTION_VIEW);
                    startIntent.setData(Uri.parse(logoUrl));
                    MainActivity.this.startActivity(startIntent);
                }
            });
        }

        App.getInstance().getServiceContainer().getUserRepository().any(new UserRepository.Observer() {
            @Override
            public void onSuccess(User user) {
                super.onSuccess(user);
                // With an unverified email the user is kept on the profile (0), and the notice
                // shows once per process. The flag is static, so recreating the activity does not
                // repeat it; onDestroy and logout reset it.
                if (!user.isEmailVerified()) {
                    menuAction(AppConst.MENU_ITEM_PROFILE);
                    if(!isVerifyEmailMessageShown){
                        showAlertToUser(R.string.email_verification_is_required);
                        isVerifyEmailMessageShown = true;
                    }
                } else {
                    // Group id 0 sends the user to the profile regardless of the requested item.
                    // Otherwise the intent extra picks the screen, and the timetable (60) is the
                    // default.
                    if (user.getGroupId() == 0) {
                        menuAction(AppConst.MENU_ITEM_PROFILE);
                    } else {
                        menuAction(getIntent().getIntExtra(AppConst.INTENT_ARG_MENU_ITEM_ID, AppConst.MENU_ITEM_DEFAULT));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                showErrorToUser(throwable.getLocalizedMessage());
                // A failed user lookup still opens the requested screen after reporting the error,
                // so the activity never stays empty.
                menuAction(getIntent().getIntExtra(AppConst.INTENT_ARG_MENU_ITEM_ID, AppConst.MENU_ITEM_DEFAULT));
            }
        });
    }

    @Override
	protected void onResume(){
		StaticLogger.debug(getClass().getSimpleName(), "onResume", "mMenuState: "+mMenuState);
	    super.onResume();

        //updating menu state
        menuAction(mMenuState, false);

        //updating user icon
        updateDrawer(ProfileManager.getProfile());
    }

	/**
	 * prepare main menu
	 * */
	private void prepareMainMenu() {
        mMainMenuItems = new MainMenuPreparer().getMainMenuItems();
        mMenuAdapter.setData(mMainMenuItems);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    StaticLogger.debug(TAG, "Menu State", mMenuState);
	    // Only the profile screen (0) has toolbar actions. Returning false for every other state
	    // shows no options menu.
	    switch (mMenuState){
	    case AppConst.MENU_ITEM_PROFILE: 
	    	getMenuInflater().inflate(R.menu.activity_main_profile_fragment, menu);
            return true;
        default: 
            return false;
	    }
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		if (itemId == R.id.menu_action_fragment_profile_logout) {
			new LogoutEvent().postDelayed(100L);
			return true;
		}

		if (itemId == R.id.menu_action_fragment_profile_delete) {
			startDeleteProfile();
			return true;
		}

		// Refresh shows the profile progress and asks for fresh data. It does not return here; it
		// falls through the remaining checks to the superclass.
		if (itemId == R.id.menu_action_fragment_profile_refresh) {
            new ProfileHideShowProgress(true).postDelayed(50L);
            App.getInstance().getServiceContainer().getUserRepository().fresh();
		}

		if (itemId == R.id.menu_action_fragment_profile_edit) {
			Intent intent = new Intent(App.getInstance(), ProfileActivity.class);
			// Started from the application context, which has no task of its own, so NEW_TASK is
			// required. CLEAR_TOP reuses an existing ProfileActivity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			App.getInstance().startActivity(intent);
			return true;
		}

		if (itemId == R.id.menu_action_fragment_profile_save) {
            // Save only works when a profile fragment is found under TAG_VIEW_MODE. Otherwise the
            // click is consumed and nothing happens.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG_VIEW_MODE);
            if (fragment != null) {
                ((ProfileFragment) fragment).save();
            }

            return true;
        }

		return super.onOptionsItemSelected(item);
	}

	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_main);
        // The current fragment gets the back key first. If it consumes it, the drawer and the menu
        // state are left untouched.
        if (fragment instanceof OnBackPressedListener &&
                ((OnBackPressedListener) fragment).onBackPressed()) {
            return true;
        }

        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
            return true;
        }

        // Back from any screen other than the timetable (60) first returns to the timetable; only
        // from the timetable does the key fall through and leave.
        if (mMenuState != AppConst.MENU_ITEM_TIMETABLE) {
            menuAction(AppConst.MENU_ITEM_TIMETABLE);
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }
	
	
	private boolean isTokenAbsent() {
	    return TextUtils.isEmpty(PrefWrapper.getInstance().getApiToken());
	}
    /**
     * start profile fragment
     */
    private void showProfileFragment() {
    	showFragment(ProfileFragment.class.getName());
    }

    /**
     * start post list fragment
     */
    private void showPostsFragment() {
        showFragment(PostListFragment.class.getName());
    }

    /**
     * Timetable list fragment
     */
    private void showTimetableFragment() {
        showFragment(TimetableFragment.class.getName());
    }

    /**
     * Lecturers list fragment
     */
    private void showLecturersFragment() {
        showFragment(LecturerListFragment.class.getName());
    }

    /**
     * Promotions list fragment
     */
    private void showPromotionsFragment() {
        showFragment(PromotionListTabFragment.class.getName());
    }

    /**
     * Vacancy List Fragment
     */
    private void showVacancyListFragment() {
        showFragment(VacancyListFragment.class.getName());
    }

    /**
     * Load info fragment
     */
    private void showInfoFragment(){
        String infoUrl = Env.getInstance().getInfoUrl();
        // Info is opened one of three ways: in an outside browser, in a Custom Tab, or in the
        // in-app fragment. Both outside options need a non-empty info URL. The analytics below are
        // logged whichever way is taken.
        if(TextHelper.isNotEmpty(infoUrl) && App.getInstance().openMenuItemInfoOutside()){
            UrlOpener.open(infoUrl, this);
        } else if (TextHelper.isNotEmpty(infoUrl) && App.getInstance().openMenuItemInfoInCustomChromeTabs()) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(getResources().getColor(R.color.toolbarBackgroundColor));
            CustomTabsIntent tabsIntent = builder.build();
            tabsIntent.launchUrl(this, Uri.parse(infoUrl));
        }else{
            showFragment(InfoFragment.class.getName());
        }

        //Logging the screen view to analytics
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME,  "Handbook Screen");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "InfoFragment");

        // The second event name is the screen-view event name plus "_info", logged alongside the
        // generic screen-view event with the same bundle.
        StringBuilder sb = new StringBuilder();
        sb.append(FirebaseAnalytics.Event.SCREEN_VIEW);
        sb.append("_");
        sb.append("info");
        App.getInstance().getServiceContainer().getAnalytics().logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        App.getInstance().getServiceContainer().getAnalytics().logEvent(sb.toString(), bundle);
    }

    /**
     * Load help fragment
     */
    private void showHelpFragment(){
        showFragment(HelpFragment.class.getName());
    }

	private void showFragment(String className) {
		showFragment(className, null);
	}
	
	private void showFragment(String fragmentClassName, Bundle params){
		// Fragments are tagged with their class name in the replace below, so a screen already
		// shown is never recreated. Keep the tag and this lookup in step.
		if (getSupportFragmentManager().findFragmentByTag(fragmentClassName) != null) {
			return;
		}
		
		// Fragments are built by reflection, so each one needs a public no-argument constructor. A
		// missing class or constructor, or a failing one, shows an error and leaves the current
		// fragment in place.
		Class fragmentClass = null;
		try {
			fragmentClass = Class.forName(fragmentClassName);
        } catch (ClassNotFoundException e) {
            StaticLogger.debug(TAG, "Error while creating fragment instance", e);
            showErrorToUser(getString(R.string.error) + ": " + e.getMessage());
            return;
	    }

		Constructor fragmentConstructor = null;
		try {
			fragmentConstructor = fragmentClass.getConstructor();
        } catch (NoSuchMethodException e) {
        	showErrorToUser(getString(R.string.error) + ": " + e.getMessage());
        	return;
	    }
		
		Fragment fragment = null;
		try {
			fragment = (Fragment) fragmentConstructor.newInstance();
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
        	showErrorToUser(getString(R.string.error) + ": " + e.getMessage());
			return;
	    }

        if (params != null) {
            fragment.setArguments(params);
        }
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Replace, not add: container_main holds one screen at a time, and nothing is put on the
		// back stack, so back is handled in onKeyUp.
		transaction.replace(R.id.container_main, fragment, fragment.getClass().getName());
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.commit();
	}
	
	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// Reset here so the next activity instance can show the verification notice again.
		isVerifyEmailMessageShown = false;
		super.onDestroy();
	}
	
	/*
	 * Events
	 */
	public void onEventMainThread(ShowErrorSnack event){
        // Events that arrive while the activity is not resumed are dropped, not queued.
        if (isResumedState()) {
            showErrorToUser(event.getErrorMessStringId());
        }
	}

    public void onEventMainThread(ProfileUpdated event) {
        new ProfileHideShowProgress(false).postDelayed(50L);

        updateDrawer(event.getProfile());
    }

	@Override
	public void onEventMainThread(LogoutEvent event){
        // After logout the remembered screen falls back to the timetable before the base class
        // handles the event.
        mMenuState = AppConst.MENU_ITEM_TIMETABLE;
		isVerifyEmailMessageShown = false;
		super.onEventMainThread(event);
	}

    public void onEventMainThread(OneSignalBaseUrlPrefixChanged event) {
        new OneSignalTask().executeOnThreadCustomExecutor((Void) null);
    }
	
	public void updateDrawer(User profile) {
        // A missing profile or avatar URL clears the icon, so the placeholder background set in
        // onCreate shows through.
        if (profile != null && !TextUtils.isEmpty(profile.getAvatarUrl())) {
            ImageLoader.getInstance().displayImage(profile.getAvatarUrl(),
                    mProfileIcon,
                    ImageLoaderConfigStorage.getInstance().getConfigMenuAvatar());
        } else {
            mProfileIcon.setImageDrawable(null);
        }

        if (profile != null) {
            if (!TextUtils.isEmpty(profile.getFirstName())) {
                mDrawerName.setVisibility(View.VISIBLE);
                mDrawerName.setText(profile.getFirstName());
            } else {
                mDrawerName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(profile.getLastName())) {
                mDrawerSurname.setVisibility(View.VISIBLE);
                mDrawerSurname.setText(profile.getLastName());
            } else {
                mDrawerSurname.setVisibility(View.GONE);
            }
        } else {
            mDrawerName.setVisibility(View.GONE);
            mDrawerSurname.setVisibility(View.GONE);
        }

        // The drawer refresh also refreshes the unread badges.
        updateCounters();
    }

    public void onEventMainThread(CountersValueChanged event) {
        updateCounters();
    }

    private void updateCounters() {
        UnreadChatsByPostCounter counter = PrefWrapper.getInstance().getUnreadChatsByPostCounter();
        int counterPostsUnreadSaved = PrefWrapper.getInstance().getCounterPostsUnread();
        int counterMessagesUnreadSaved = counter.getTotalUnreadChatsCount();
        boolean isChanged = false;

        // Null before prepareMainMenu has run; then the counters are skipped and the adapter is
        // not notified.
        if (mMainMenuItems != null) {
            for (IMenuListData dataItem : mMainMenuItems) {
                if (dataItem.getId() == AppConst.MENU_ITEM_POSTS) {
                    // Writes to index 1, not to the item whose id matched, so the post list entry
                    // (id 50) must sit second in the list from MainMenuPreparer. The counter is
                    // posts unread plus chats unread, e.g. 3 + 2 shows 5.
                    mMainMenuItems.get(1).setCounter(counterPostsUnreadSaved + counterMessagesUnreadSaved);
                    isChanged = true;
                }
            }
        }

        if (isChanged) {
            mMenuAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(CloseDrawer event) {
        if (isResumedState()) {
            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
        }
    }

    public void onEventMainThread(MenuSelected event) {
        menuAction(event.getMenuId());
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    private void menuAction(int menuItemId) {
        menuAction(menuItemId, true);
    }

    private void menuAction(int menuItemId, boolean forceOpen) {
        StaticLogger.debug(getClass().getSimpleName(), "menuAction:"+menuItemId);
        // Re-entry guard: onResume passes forceOpen=false so returning to the activity does not
        // rebuild the current screen; every other caller forces the switch. showFragment still
        // skips the replace when a fragment with the same class-name tag already exists.
        if (mMenuState == menuItemId && !forceOpen) {
            return;
        }

        // Id 200 only becomes the selected, remembered state when info opens in a WebView. When
        // info goes to a browser or Custom Tab the previous selection and mMenuState stay, so back
        // and onResume return to the screen the user came from.
        if(menuItemId != AppConst.MENU_ITEM_INFO || App.getInstance().openMenuItemInfoInWebView()) {
            mMenuAdapter.setSelectedMenuItem(menuItemId);
            mMenuState = menuItemId;
        }

        switch (menuItemId) {
            case AppConst.MENU_ITEM_PROFILE:
                showProfileFragment();
	    		break;
            case AppConst.MENU_ITEM_POSTS:
                showPostsFragment();
                break;
            case AppConst.MENU_ITEM_TIMETABLE:
                showTimetableFragment();
	    		break;
            case AppConst.MENU_ITEM_LECTURERS:
                showLecturersFragment();
                break;
            case AppConst.MENU_ITEM_PROMOTIONS:
                showPromotionsFragment();
                break;
            case AppConst.MENU_ITEM_VACANCIES:
                showVacancyListFragment();
                break;
            case AppConst.MENU_ITEM_INFO:
                showInfoFragment();
                break;
            case AppConst.MENU_ITEM_HELP:
                showHelpFragment();
	    		break;
            default:
                break;
         }

		 // Rebuilds the toolbar menu so onCreateOptionsMenu sees the new mMenuState; only state 0
		 // gets the profile actions.
		 invalidateOptionsMenu();
	}

    private void startDeleteProfile() {
        WarningDialog dialog = new WarningDialog(this,
                getResources().getString(R.string.event_warning_title),
                getResources().getString(R.string.profile_warning_text),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DismissWarningDialog().post();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm dismisses the dialog and then starts deletion. The cancel button
                        // only dismisses it.
                        continueDeleteProfile();
                    }
                }, null);
        dialog.show();
    }

    private void continueDeleteProfile() {
        new DismissWarningDialog().post();
        new DeleteProfile().exec();
    }

    public void onEventMainThread(ProfileDeletedResult event) {
        if (isResumedState()) {
            // The snackbar shown after a delete profile result offers a retry that runs the same
            // deletion again.
            Snackbar.make(toolbar, R.string.activity_main_delete_profile_no_success, Snackbar.LENGTH_LONG)
                    .setAction(R.string.activity_event_delete_repeat, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            continueDeleteProfile();
                        }
                    }).show();
        }
    }

    public void onEventMainThread(ShowErrorEventActivity error) {
        // Every non-empty error value is joined, one per line. If the list is empty, or every
        // value is empty, no snackbar is shown.
        String errorText = "";
        for (KeyValueError keyValueError : error.getResponseError().getErrors()) {
            if (TextUtils.isEmpty(keyValueError.getValue())) continue;
            errorText += keyValueError.getValue();
            errorText += "\n";
        }

        if (TextUtils.isEmpty(errorText)) {
            return;
        }

        Snackbar.make(toolbar, errorText, Snackbar.LENGTH_LONG).show();
    }
}
