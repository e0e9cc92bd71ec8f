/*
 * Shows a feed of posts in a RecyclerView, where a PostNextPage item at the end of the data
 * appears as a footer and starts loading the next page when it is bound. setData replaces the list
 * and uses isPreDownloadStarting to record whether the trailing PostNextPage already had its load
 * started. onBindViewHolder starts DownloadPosts at most once per new PostNextPage, and only when
 * the network is available. While attached to a RecyclerView the adapter is registered on the
 * default EventBus and rebinds every row when CountersValueChanged arrives. Item margins are read
 * from dimension resources on first use and then cached.
 */
package ru.dortalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.data.post.Post;
import ru.dortalia.data.post.PostNextPage;
import ru.dortalia.event.main.CountersValueChanged;
import ru.dortalia.holder.EmptyViewHolder;
import ru.dortalia.holder.post.PostHolder;
import ru.dortalia.holder.post.PostItemFooterHolder;
import ru.dortalia.interfaces.IPostsListData;
import ru.dortalia.runnable.DownloadPosts;
import ru.dortalia.util.NetworkHelper;

public class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    private final static String TAG = "PostListAdapter";

    /**
     * Список постов для отображения
     */
    @NonNull
    private ArrayList<IPostsListData> mFullData;

    /**
     * The PostNextPage at the end of the current data, or null when the data does not end with
     * one; startPreDownload hands this object to DownloadPosts.
     */
    private PostNextPage mDownloadData = null;

    /**
     * Copied into each PostHolder only when the holder is created, so changing it later affects
     * only holders created afterwards.
     */
    private boolean isFromPush;

    /**
     * Флаг для хранения статута загрузки
     */
    private boolean isPreDownloadStarting;

    /**
     * getItemViewType maps Post to ITEM_ORDER, PostNextPage to ITEM_ORDER_LOAD_MORE and anything
     * else to ITEM_UNKNOWN, which gets an empty placeholder view.
     */
    private static final int ITEM_UNKNOWN = 0;
    private static final int ITEM_ORDER = 10;
    private static final int ITEM_ORDER_LOAD_MORE = 20;

    public PostListAdapter(){
        mFullData = new ArrayList<>();
        verticalMargin = -1;
        horizontalMargin = -1;
    }

    public void setData(@NonNull ArrayList<IPostsListData> newData){

        getItemCount();

        // The items are copied into the adapter's own list, so the caller can change its list
        // afterwards without affecting the adapter.
        mFullData.clear();
        mFullData.addAll(newData);

        /* последний элемент - PostNextPage (мало ли...) */
        if (!newData.isEmpty() && newData.get(newData.size() - 1) instanceof PostNextPage){
            /* проверка, что это не тот же самый обект, который уже был в списке */
            isPreDownloadStarting = mDownloadData != null && mDownloadData.equals(newData.get(newData.size() - 1));
            // The flag set just above decides what happens next. For example, calling setData
            // twice with the same next page (equal objects) keeps the flag true, so binding the
            // footer does not start a second DownloadPosts. A different next page leaves the flag
            // false, so the first bind of its footer starts a load.
            mDownloadData = (PostNextPage) newData.get(newData.size() - 1);
        }
        else {
            // With no next page at the end there is nothing to load, and the flag is cleared for
            // the next PostNextPage that arrives.
            mDownloadData = null;
            isPreDownloadStarting = false;
        }

        // Every row is rebound, which also rebinds the footer; the flag above keeps that rebind
        // from starting another load.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        IPostsListData anyItem = getItem(position);

        if( anyItem instanceof Post){

            return ITEM_ORDER;
        }
        else if(anyItem instanceof PostNextPage){
            return ITEM_ORDER_LOAD_MORE;
        }
        else{
            return ITEM_UNKNOWN;
        }
    }


    public IPostsListData getItem(int position) {

        return mFullData.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == ITEM_ORDER) {

            PostHolder holder = new PostHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_post, parent, false));

            // The holder takes the push mode only here, at creation, and not in onBindViewHolder.
            holder.setFromPush(isFromPush);

            return holder;
        }
        if (viewType == ITEM_ORDER_LOAD_MORE ){
            return new PostItemFooterHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_post_footer_adapter, parent, false), true);
        }
        return new EmptyViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        IPostsListData item = getItem(position);

        if (item instanceof Post ) {

            if (holder instanceof PostHolder){

                PostHolder postHolder = (PostHolder) holder ;
                postHolder.bind((Post)item);

                // Margins are applied only to post rows; the footer keeps the layout params from
                // its own layout.
                setListItemMargins(postHolder, position);
            }

        } else if (item instanceof PostNextPage ) {

            // The footer is bound when the end of the list comes into view. It can be rebound many
            // times, for example after a CountersValueChanged event, so the flag keeps this to one
            // load per PostNextPage.
            if (!isPreDownloadStarting){
                if (mDownloadData != null) {
                    startPreDownload(position);
                    // The flag becomes true even when startPreDownload returned early for lack of
                    // network. No retry happens until setData brings a PostNextPage that is not
                    // equal to this one.
                    isPreDownloadStarting = true;
                }
            }

            // This cast relies on onCreateViewHolder creating a PostItemFooterHolder for every
            // PostNextPage position.
            PostItemFooterHolder postItemFooterHolder = (PostItemFooterHolder)holder ;
            postItemFooterHolder.onBind( (PostNextPage)item);
        }
    }

    /**
     * A value of -1 means the margin has not been read yet; the getters load it from resources on
     * first use and reuse it after that.
     */
    private int verticalMargin = -1;
    private int horizontalMargin = -1;

    protected void setListItemMargins(@NonNull RecyclerView.ViewHolder holder, int position){

        if(!(holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
            return;

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

        // Every post gets the same top margin, so it serves as the gap between consecutive posts.
        lp.topMargin = getListItemVerticalMargin(holder.itemView.getContext());

        // Only the last item gets a bottom margin, so the list ends with a gap of the same size as
        // the gap above each item. A holder rebound elsewhere loses it.
        if( position == getItemCount()-1)
            lp.bottomMargin = getListItemVerticalMargin(holder.itemView.getContext());
        else
            lp.bottomMargin = 0;

        // Start and end margins follow the layout direction, so they swap sides in right-to-left
        // layouts.
        lp.setMarginStart(getListItemHorizontalMargin(holder.itemView.getContext()));
        lp.setMarginEnd(getListItemHorizontalMargin(holder.itemView.getContext()));

        // The params are set again so the changed margins are applied to the view.
        holder.itemView.setLayoutParams(lp);
    }

    private int getListItemVerticalMargin(Context context){

        if(verticalMargin == -1){
            verticalMargin = context.getResources().getDimensionPixelSize(R.dimen.promotion_list_margin_vertical);
        }

        return verticalMargin ;
    }

    private int getListItemHorizontalMargin(Context context){

        if(horizontalMargin == -1){
            horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.list_padding_horizontal);
        }

        return horizontalMargin ;
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so two items with equal hash codes get the same id.
        return mFullData.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return mFullData.size();
    }

    @NonNull
    public ArrayList<IPostsListData> getData() {
        // This returns the adapter's live list rather than a copy; any change made through it must
        // be followed by a notify call.
        return mFullData;
    }


    private void startPreDownload(int position){
        // Without network the method returns before marking the item in progress, and no load is
        // started.
        if( !NetworkHelper.isInternetAvailable(App.getInstance()))
            return;

        mDownloadData.setInProgress(true);

        //запускаем догрузку постов
        new DownloadPosts(mDownloadData).exec();
    }

    public boolean isFromPush() {
        return isFromPush;
    }

    public void setFromPush(boolean fromPush) {
        isFromPush = fromPush;
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The guard prevents a second registration when the adapter is attached to more than one
        // RecyclerView; detaching from any one of them unregisters it.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {

        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused,NullableProblems")
    public void onEventMainThread(CountersValueChanged countersValueChanged){
        notifyDataSetChanged();
    }
}
