/*
 * Lazily created singleton that keeps session data in a SecurePreferences store named
 * main_preferences.xml and keyed by the user id: the API token, the profile and the handshake as
 * serialized strings, plus the unread counters. Each accessor that reaches the preferences first
 * calls selfCheck, so the store opens on first use even if init was never called. The posts list
 * cache is different: it lives only in the mPostsData string in memory. The two
 * updateCachePostsList overloads merge into it, and getCachedPostsList reads it back with a
 * next-page marker added. Handshake and counter writes post events so listeners can react.
 */
package ru.dortalia.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.securepreferences.SecurePreferences;

import java.util.ArrayList;

import ru.dortalia.App;
import ru.dortalia.consts.PrefConst;
import ru.dortalia.data.handshake.Handshake;
import ru.dortalia.data.post.Post;
import ru.dortalia.data.post.PostNextPage;
import ru.dortalia.data.post.PostsResponse;
import ru.dortalia.data.profile.Counters;
import ru.dortalia.data.profile.User;
import ru.dortalia.data.profile.counter.UnreadChatsByPostCounter;
import ru.dortalia.event.handshake.HandshakeUpdated;
import ru.dortalia.event.handshake.OneSignalBaseUrlPrefixChanged;
import ru.dortalia.event.main.CountersValueChanged;
import ru.dortalia.interfaces.IPostsListData;
import ru.dortalia.util.ConverterData;
import ru.dortalia.util.NetworkHelper;
import ru.dortalia.util.TextHelper;

public class PrefWrapper {

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first call to getInstance, with no
     * explicit locking.
     */
    private static class InstanceHolder{
        private static final PrefWrapper INSTANCE = new PrefWrapper();
    }

    private SharedPreferences mPrefs = null;
    /**
     * Serialized PostsResponse for the posts list. It is kept only in memory, and null or empty
     * means there is no cache.
     */
    private String mPostsData = null;

    /**
     * In-memory copy of the unread-chats counter, filled on the first read and replaced on each
     * put.
     */
    private UnreadChatsByPostCounter mUnreadChatsByPostCounter;

    private PrefWrapper(){}

    /**
     * Fallback setup that uses the application instance and the user id from NetworkHelper;
     * because every accessor calls it first, callers need not call init.
     */
    private void selfCheck() {
        if (mPrefs == null) {
            mPrefs = new SecurePreferences(App.getInstance(),
                    NetworkHelper.getUserId(App.getInstance()), "main_preferences.xml");
        }
    }

    /**
     * The first opening wins: if selfCheck or an earlier init already created the store, the
     * context and userId given here are ignored.
     */
    public void init(Context context, String userId) {
        if (mPrefs != null) return;
        mPrefs = new SecurePreferences(context, userId, "main_preferences.xml");
    }

    public static PrefWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getApiToken() {
        selfCheck();
        return mPrefs.getString(PrefConst.API_TOKEN, null);
    }

    public synchronized void putApiToken(String apiToken) {
        selfCheck();
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(PrefConst.API_TOKEN, apiToken);
        // commit writes synchronously, so the token is stored by the time this returns.
        editor.commit();
    }

    public User getProfile() {
        selfCheck();

        String profileData = mPrefs.getString(PrefConst.PROFILE, null);
        // Both a missing value and an empty string mean there is no stored profile.
        if (TextUtils.isEmpty(profileData)) {
            return null;
        }

        return ConverterData.convertStringToObject(profileData, User.class);
    }

    public synchronized void putProfile(User model) {
        selfCheck();

        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(PrefConst.PROFILE, ConverterData.convertObjectToString(model));
        editor.commit();
    }

    public void clearProfile() {
        selfCheck();
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.remove(PrefConst.PROFILE);
        editor.commit();
    }

    public Handshake getHandshake() {
        selfCheck();

        String handshakeData = mPrefs.getString(PrefConst.HANDSHAKE_DATA, null);
        if (TextUtils.isEmpty(handshakeData)) {
            return null;
        }

        return ConverterData.convertStringToObject(handshakeData, Handshake.class);
    }

    public void putHandshake(Handshake model) {
        selfCheck();
        // Read before it is overwritten so the old OneSignal source can be compared with the new
        // one.
        Handshake oldHandshake = getHandshake();
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(PrefConst.HANDSHAKE_DATA, ConverterData.convertObjectToString(model));
        editor.commit();
        // Posted after the commit, so a listener that calls getHandshake sees the new value.
        new HandshakeUpdated(model).post();

        String oldOneSignalUrl, newOneSignalUrl;
        oldOneSignalUrl = oldHandshake != null ? oldHandshake.getSources().getOnesignal() : null;
        newOneSignalUrl = model.getSources().getOnesignal();
        // Fires when exactly one of the two URLs is empty, or when both are set and differ
        // ignoring case. Example: old null and new set fires the event; two URLs that differ only
        // in letter case do not.
        if (TextHelper.isEmpty(oldOneSignalUrl) != TextHelper.isEmpty(newOneSignalUrl)
                || TextHelper.isNotEmpty(oldOneSignalUrl)
                && TextHelper.isNotEmpty(newOneSignalUrl)
                && !newOneSignalUrl.equalsIgnoreCase(oldOneSignalUrl)) {
            new OneSignalBaseUrlPrefixChanged(newOneSignalUrl).post();
        }


    }

    public void clearHandshake() {
        selfCheck();
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.remove(PrefConst.HANDSHAKE_DATA);
        editor.commit();
    }

    public void clearCachePostsList() {
        selfCheck();
        // Drops only the in-memory posts cache; the preference file is untouched.
        mPostsData = null;
    }

    /**
     * Builds a new list on each call: the cached posts, then one PostNextPage item if the cache
     * has next-page query args. An empty or unparsable cache gives an empty list.
     */
    public ArrayList<IPostsListData> getCachedPostsList() {
        ArrayList<IPostsListData> listData = new ArrayList<>();

        selfCheck();
        String posts = mPostsData;
        if (TextUtils.isEmpty(posts)) {
            return listData;
        }
        PostsResponse postsList = ConverterData.convertStringToObject(posts, PostsResponse.class);
        if (postsList == null || postsList.getPosts().isEmpty()) {
            return listData;
        }
        listData.addAll(postsList.getPosts());

        // Nullable next url query args field
        if (postsList.getNextUrlQueryArgs() == null) {
            return listData;
        }

        listData.add(new PostNextPage(postsList.getNextUrlQueryArgs()));

        return listData;
    }

    /**
     * Merges a page into the cache. Cached posts whose id is not in the response keep their order
     * at the front, all response posts follow, and the paging fields come from the response.
     * Example: cached ids 1,2,3 and response ids 2,4 give 1,3,2,4. A null or empty response leaves
     * the cache unchanged.
     */
    public void updateCachePostsList(PostsResponse postsResponse) {
        if (postsResponse == null) return;
        if (postsResponse.getPosts().isEmpty()) return;

        selfCheck();

        // Cached data empty
        if (TextUtils.isEmpty(mPostsData)) {
            putPostsResponse(postsResponse);
            return;
        }
        PostsResponse cachedData = ConverterData.convertStringToObject(mPostsData, PostsResponse.class);
        if (cachedData != null && !cachedData.getPosts().isEmpty()) {
            // Keep cached posts that are missing from the response
            ArrayList<Post> newPostList = new ArrayList<>();

            boolean isEqual;
            for (Post cachedPost : cachedData.getPosts()) {
                isEqual = false;
                for (Post post : postsResponse.getPosts()) {
                    if (cachedPost.getId() == post.getId()) {
                        isEqual = true;
                        break;
                    }
                }

                // IF post from cache were not found - add to the list
                if (!isEqual) {
                    newPostList.add(cachedPost);
                }
            }

            // Add data from request
            if (!postsResponse.getPosts().isEmpty()) {
                newPostList.addAll(postsResponse.getPosts());
            }

            // Get data from request, but set other parameters
            PostsResponse newData = new PostsResponse();
            newData.setPosts(newPostList);
            newData.setNextUrlQueryArgs(postsResponse.getNextUrlQueryArgs());
            newData.setNextUrl(postsResponse.getNextUrl());
            newData.setFullNextUrl(postsResponse.getFullNextUrl());
            putPostsResponse(newData);
            return;
        }

        // There is no data in cache, so data in request is new
        putPostsResponse(postsResponse);
    }

    /**
     * Inserts or replaces one post. A cached post with the same id is overwritten in place;
     * otherwise the post is added at the end. The cache keeps its paging fields. An empty cache,
     * or one that cannot be parsed, becomes a response holding only this post.
     */
    public void updateCachePostsList(Post post) {
        if (post == null) return;

        selfCheck();

        // Cached data empty
        if (TextUtils.isEmpty(mPostsData)) {
            PostsResponse postsResponse = new PostsResponse();
            postsResponse.getPosts().add(post);
            putPostsResponse(postsResponse);
            return;
        }

        PostsResponse cachedData = ConverterData.convertStringToObject(mPostsData, PostsResponse.class);
        if (cachedData != null) {
            // In case if data incorrect
            if (!cachedData.getPosts().isEmpty()) {

                ArrayList<Post> postList = cachedData.getPosts();
                boolean isEqual = false;
                for (int i = 0; i < postList.size(); i++) {
                    Post cachedPost = postList.get(i);
                    if (cachedPost.getId() == post.getId()) {
                        isEqual = true;
                        postList.set(i, post);
                        break;
                    }
                }

                if (!isEqual) {
                    postList.add(post);
                }


                putPostsResponse(cachedData);
                return;
            }
        }
        // Reached when the cached string parsed to null or to an empty post list.
        PostsResponse postsResponse = new PostsResponse();
        postsResponse.getPosts().add(post);
        putPostsResponse(postsResponse);
    }

    private void putPostsResponse(PostsResponse postsResponse) {
        // Holds the response only as a string in memory; nothing is written to the preferences.
        mPostsData = (ConverterData.convertObjectToString(postsResponse));
    }

    /**
     * Null counters are ignored. Both counters are stored first, then CountersValueChanged is
     * posted, so listeners read the new values.
     */
    public void putCounters(Counters counters) {
        if (counters == null) return;

        getInstance().putCounterUnreadOrders(counters.getPostsUnread());
        getInstance().putUnreadChatsByPostCounter(counters.getUnreadChatsByPost());

        new CountersValueChanged().post();
    }

    public int getCounterPostsUnread() {
        selfCheck();
        // The result is 0 when nothing is stored, and also when the stored value is not an int,
        // because the ClassCastException is swallowed.
        int returnData = 0;
        try {
            returnData = mPrefs.getInt(PrefConst.COUNTER_POSTS_UNREAD, returnData);
        } catch (ClassCastException e) {

        }
        return returnData;
    }

    public void putCounterUnreadOrders(int count) {
        selfCheck();
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(PrefConst.COUNTER_POSTS_UNREAD, count);
        editor.commit();
    }

    /**
     * Reads the preferences only while the memory copy is null. A missing or unparsable stored
     * value yields a new empty counter, so the result is never null.
     */
    public UnreadChatsByPostCounter getUnreadChatsByPostCounter() {
        selfCheck();

        if (mUnreadChatsByPostCounter == null) {
            String store = mPrefs.getString(PrefConst.COUNTER_UNREAD_CHATS_BY_POST, null);
            UnreadChatsByPostCounter counter = null;
            if (store != null) counter = ConverterData.convertStringToObject(store,
                    UnreadChatsByPostCounter.class);
            mUnreadChatsByPostCounter = (counter == null
                    ? new UnreadChatsByPostCounter() : counter);
        }

        return mUnreadChatsByPostCounter;
    }
    public void putUnreadChatsByPostCounter(UnreadChatsByPostCounter counter) {
        selfCheck();
        mUnreadChatsByPostCounter = counter;
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(PrefConst.COUNTER_UNREAD_CHATS_BY_POST,
                ConverterData.convertObjectToString(mUnreadChatsByPostCounter));
        // apply writes to disk asynchronously, unlike the commit used elsewhere; the memory copy
        // is already updated above.
        editor.apply();
    }
}
