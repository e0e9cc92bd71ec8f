/*
 * Post list screen that fills a RecyclerView from events on the default EventBus rather than from
 * a direct callback. onCreateView registers the fragment itself, without BaseFragment's
 * onCreateView. It starts a GetPosts task, with a different flag for pull refresh, and posts a
 * ChangeTextBar title. A PostsLoaded event then replaces the adapter data, or shows the stub
 * layout when the list is empty. ClientsPostUpdated events merge single posts into the adapter
 * data by id, either at once while the fragment is resumed or queued in mUpdatedPosts and merged
 * on the next onResume.
 */
package ru.dortalia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.adapter.PostListAdapter;
import ru.dortalia.data.post.Post;
import ru.dortalia.event.main.ChangeTextBar;
import ru.dortalia.event.order.ClientsPostUpdated;
import ru.dortalia.event.order.PostsLoaded;
import ru.dortalia.interfaces.IPostsListData;
import ru.dortalia.runnable.GetPosts;
import ru.dortalia.view.ProgressView;

public class PostListFragment extends BaseFragment {

    public static final String TAG = "PostListFragment";

    private static final String KEY_POSITION = "position";
    private PostListAdapter mAdapter;
    private ProgressView mProgress;
    private RecyclerView mList;
    private SwipeRefreshLayout mSwipeContainer;
    private View mStubLayout;
    /**
     * Posts updated while the fragment is not resumed; the list is emptied in onResume after its
     * posts are merged.
     */
    private ArrayList<Post> mUpdatedPosts = new ArrayList<>();

    public static PostListFragment newInstance(int position) {
        PostListFragment pageFragment = new PostListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registers here directly because super.onCreateView is not called; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment_posts_page, container, false);

        //noinspection ConstantConditions
        mSwipeContainer = view.findViewById(R.id.fragment_posts_page_swipe_container);
        mProgress = view.findViewById(R.id.progress_posts_page);
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new GetPosts(false).exec();
            }
        });
        mSwipeContainer.setColorSchemeResources(R.color.primaryColor);

        mList = view.findViewById(R.id.fragment_posts_page_list);

        mList.setHasFixedSize(true);
        mList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new PostListAdapter();

        mAdapter.setHasStableIds(true);

        mList.setAdapter(mAdapter);

        mStubLayout = view.findViewById(R.id.fragment_posts_page_stub_layout);
        mStubLayout.setVisibility(View.GONE);

        showFirstLoading();

        new GetPosts(true).exec();
        new ChangeTextBar(R.string.title_fragment_posts).post();

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Post List Screen");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, TAG);
        // Two analytics events are logged with the same bundle: the standard screen view and one
        // specific to this screen.
        App.getInstance().getServiceContainer().getAnalytics().logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        App.getInstance().getServiceContainer().getAnalytics().logEvent("screen_view_post_list", bundle);

        return view;
    }

    public void onEventMainThread(PostsLoaded event) {
        hideFirstLoading();

        // Ends a pull refresh spinner if one is running, since the same event answers both the
        // first load and a refresh.
        if (mSwipeContainer.isRefreshing()) {
            mSwipeContainer.setRefreshing(false);
        }

        // An empty list shows the stub and returns before setData, so the adapter keeps any
        // earlier posts.
        if (event.getListData().isEmpty()) {
            mStubLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            mStubLayout.setVisibility(View.GONE);
        }

        mStubLayout.setVisibility(View.GONE);
        mAdapter.setData(event.getListData());
    }

    @Override
    public void onDestroyView() {
        // отвязываемся от адаптера и очищаем список
        mList.setAdapter(null);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroyView();
    }

    public void onEventMainThread(ClientsPostUpdated event) {
        hideFirstLoading();
        // A null post is ignored, but the first-load progress is already hidden by then.
        if (event.getPost() == null) {
            return;
        }
        if (isFragmentActive()) {
            updateAdapter(event.getPost());

            mAdapter.notifyDataSetChanged();

            if (mAdapter.getData().isEmpty()) {
                mStubLayout.setVisibility(View.VISIBLE);
            } else {
                mStubLayout.setVisibility(View.GONE);
            }
        } else {
            mUpdatedPosts.add(event.getPost());
        }
    }

    /**
     * Linear search over the adapter's data for a Post with the same id: a match is replaced in
     * place, otherwise the post is appended at the end. For data [Post 3, Post 7], an update for
     * id 7 replaces index 1, and one for id 9 becomes index 2. Only the list returned by getData()
     * is changed; callers call notifyDataSetChanged afterwards.
     */
    void updateAdapter(Post post) {
        ArrayList<IPostsListData> dataSet = mAdapter.getData();

        int foundIndex = -1;
        int i = 0;
        while (i < dataSet.size()) {
            // находим соответствующий объект
            if ((dataSet.get(i) instanceof Post) && ((Post) dataSet.get(i)).getId() == post.getId()) {
                // сохранение внутри списка
                dataSet.set(i, post);
                foundIndex = i;

                break;
            }

            i++;
        }

        if (foundIndex == -1) {
            dataSet.add(post);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Queued posts merge in arrival order, so if one post was updated twice while paused, the
        // later copy wins. The stub is hidden because at least one post is now in the data.
        if (!mUpdatedPosts.isEmpty()) {
            for (Post post : mUpdatedPosts) {
                updateAdapter(post);
            }

            mStubLayout.setVisibility(View.GONE);

            mUpdatedPosts.clear();
        }

        // Runs on every resume, even with nothing queued.
        mAdapter.notifyDataSetChanged();
    }

    private void showFirstLoading() {
        showProgress();
    }

    private void hideFirstLoading() {
        hideProgress();
    }

    private void hideProgress() {
        mProgress.setVisibility(View.GONE);
    }

    private void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }
}
