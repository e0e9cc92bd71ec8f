/*
 * Footer row of the post list that loads the next page on tap. It shows a "load more" label when
 * idle and a progress bar while loading. All of its state comes from the bound PostNextPage, so a
 * recycled footer shows the right state. A tap marks the page as in progress, removes itself as
 * the click listener and starts DownloadPosts for that page.
 */
package ru.dortalia.holder.post;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.dortalia.R;
import ru.dortalia.data.post.PostNextPage;
import ru.dortalia.runnable.DownloadPosts;

public class PostItemFooterHolder extends RecyclerView.ViewHolder {
    @SuppressWarnings("unused")
    private static final String TAG = "PostItemFooterHolder";

    private final ProgressBar progressBar;
    private final TextView loadMoreTextView;

    private final View.OnClickListener listener;
    private PostNextPage data;

    /**
     * The progress bar starts hidden and the label shows the start-loading text until onBind sets
     * the real state.
     */
    public PostItemFooterHolder(View v, boolean isMuted) {
        super(v);

        progressBar = v.findViewById(R.id.item_bid_footer_loading_progress_bar);
        progressBar.setVisibility(View.GONE);

        loadMoreTextView = v.findViewById(R.id.item_bid_footer_loading_text_view);
        loadMoreTextView.setText(loadMoreTextView.getContext().getString(R.string.pull_to_refresh_start_loading_label));

        // The in-progress flag is set and the click listener dropped before the download starts,
        // so a second tap cannot start another download of the same page. The label call that
        // follows then shows the progress bar, because in-progress is now true.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                data.setInProgress(true);
                v.setOnClickListener(null);
                showLoadMoreLabel(!data.isInProgress());
                new DownloadPosts(data).exec();
            }
        };
    }

    /**
     * A footer bound to a page that is already loading shows progress and gets no click listener.
     */
    public void onBind(PostNextPage data) {
        showLoadMoreLabel(!data.isInProgress());
        if (!data.isInProgress()) {
            itemView.setOnClickListener(listener);
        } else {
            itemView.setOnClickListener(null);
        }
        this.data = data;
    }

    private void showLoadMoreLabel(boolean show) {
        if (show) {
            progressBar.setVisibility(View.INVISIBLE);
            loadMoreTextView.setVisibility(View.VISIBLE);
        } else {
            loadMoreTextView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
