/*
 * Builds the rows shown for a manager's card on whatever thread runs it, then hands them off by
 * posting a ManagerDataListPrepared event instead of returning them. The run first fills a label
 * cache that all instances share, so the contact rows can look up their captions by string
 * resource id. It then adds one title row and a contact row for each non-empty field, in the order
 * phone, email, Facebook, VKontakte, Instagram.
 */
package ru.dortalia.runnable;

import android.content.res.Resources;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.consts.AppConst;
import ru.dortalia.data.Manager;
import ru.dortalia.data.lead.ManagerContactItem;
import ru.dortalia.data.lead.ManagerTitleItem;
import ru.dortalia.event.bid.ManagerDataListPrepared;
import ru.dortalia.interfaces.IManagerListData;

public class PrepareManagerDataList extends BaseRunnable {

    /**
     * The manager whose fields become rows; only its getters are read, in run().
     */
    private final Manager mManager;
    /**
     * String resource ids whose text is loaded into sStringHashMap before any row is built; every
     * label lookup in run() uses one of these ids.
     */
    private static final int[] sStringsId = {
            R.string.manager_contact_type_name_phone,
            R.string.manager_contact_type_name_email,
            R.string.manager_contact_type_name_site,
            R.string.manager_contact_type_name_instagram,
            R.string.manager_contact_type_name_vkontakte,
            R.string.manager_contact_type_name_facebook,
    };
    /**
     * Static, so every instance and every thread that runs one shares the same cache; a
     * ConcurrentHashMap lets those runs read and write it at the same time.
     */
    private static final ConcurrentHashMap<Integer, String> sStringHashMap = new ConcurrentHashMap<>();

    public PrepareManagerDataList(Manager manager) {
        this.mManager = manager;
    }

    @Override
    public void run() {
        super.run();

        // Resources come from the application instance rather than an activity, so the labels can
        // be resolved without a UI context.
        Resources resources = App.getInstance().getResources();

        // Must come before any row is built, because each contact row reads its label straight
        // from the cache.
        for (int i : sStringsId) {
            checkStringCache(resources, i);
        }

        ArrayList<IManagerListData> items = new ArrayList<>();
        String displayAs = mManager.getDisplayAs();
        // Defaults to an empty string so the title row gets "" instead of null when the manager
        // has no avatar.
        String avatarUrl = "";
        if (!TextUtils.isEmpty(mManager.getAvatarUrl())) {
            avatarUrl = mManager.getAvatarUrl();
        }
        String position = "";
        if (!TextUtils.isEmpty(mManager.getPosition())) {
            position = mManager.getPosition();
        }
        // The title uses the first type; contact rows use the phone, email and URL types, so
        // facebook, vkontakte and instagram share the URL type.
        items.add(new ManagerTitleItem(AppConst.MANAGER_ITEM_TYPE_FIRST, displayAs, avatarUrl, position));

        // Each contact row is added only when its value is non-empty, so a manager with only an
        // email yields two rows: the title and the email.
        if (!TextUtils.isEmpty(mManager.getPhoneNumber())) {
            items.add(new ManagerContactItem(AppConst.MANAGER_ITEM_TYPE_PHONE,
                    sStringHashMap.get(R.string.manager_contact_type_name_phone),
                    mManager.getPhoneNumber(),
                    R.drawable.ic_call));
        }

        if (!TextUtils.isEmpty(mManager.getEmail())) {
            items.add(new ManagerContactItem(AppConst.MANAGER_ITEM_TYPE_EMAIL,
                    sStringHashMap.get(R.string.manager_contact_type_name_email),
                    mManager.getEmail(),
                    R.drawable.ic_email));
        }

        if (!TextUtils.isEmpty(mManager.getFacebookUrl())) {
            items.add(new ManagerContactItem(AppConst.MANAGER_ITEM_TYPE_URL,
                    sStringHashMap.get(R.string.manager_contact_type_name_facebook),
                    mManager.getFacebookUrl(),
                    R.drawable.ic_fb));
        }

        if (!TextUtils.isEmpty(mManager.getVkontakteUrl())) {
            items.add(new ManagerContactItem(AppConst.MANAGER_ITEM_TYPE_URL,
                    sStringHashMap.get(R.string.manager_contact_type_name_vkontakte),
                    mManager.getVkontakteUrl(),
                    R.drawable.ic_vk));
        }

        if (!TextUtils.isEmpty(mManager.getInstagramUrl())) {
            items.add(new ManagerContactItem(AppConst.MANAGER_ITEM_TYPE_URL,
                    sStringHashMap.get(R.string.manager_contact_type_name_instagram),
                    mManager.getInstagramUrl(),
                    R.drawable.ic_instagram));
        }

        // The list is delivered only through this event; run() itself returns nothing.
        new ManagerDataListPrepared(items).post();
    }

    /**
     * Loads a label only when the cache has no entry or an empty one, so the resource lookup
     * happens on the first run and is skipped after that.
     */
    private void checkStringCache(Resources resources, int resId) {
        if (TextUtils.isEmpty(sStringHashMap.get(resId))) {
            sStringHashMap.put(resId, resources.getString(resId));
        }
    }

}
