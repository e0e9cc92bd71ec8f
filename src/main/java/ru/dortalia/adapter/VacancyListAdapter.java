/*
 * Shows a paged list of vacancies in a RecyclerView, with an extra loading row at the end when
 * more pages remain. The host supplies pages through setItems or appendItems and reports failures
 * through onLoadNextPageFailure. When the loading row appears on screen or is tapped, the adapter
 * asks OnNextPageLoading for the next page using the parameters from the latest cursor. Two flags
 * track the request: one stops duplicate requests while a page is pending, the other switches the
 * loading row to an error message. A tap on a vacancy row goes to OnClickListener.
 */
package ru.dortalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.dortalia.R;
import ru.dortalia.data.Cursor;
import ru.dortalia.data.Vacancy;
import ru.dortalia.holder.LoadingHolder;
import ru.dortalia.holder.VacancyHolder;

public class VacancyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_VACANCY = 1;
    private static final int VIEW_TYPE_LOADING = 2;

    private static final String TAG = "VacancyListAdapter";

    private final OnClickListener onClickListener;
    /**
     * Holds the loaded vacancies and, when another page exists, one trailing null that stands for
     * the loading row.
     */
    private final ArrayList<Vacancy> dataSet;
    /**
     * The most recently applied page; only its next-page parameters are used, when the loading row
     * is bound.
     */
    private Cursor<Vacancy> cursor;
    private OnNextPageLoading onNextPageLoading;
    /**
     * True from the moment a request is handed to onNextPageLoading until appendItems or
     * onLoadNextPageFailure runs; while it is true, further requests are ignored.
     */
    private boolean isWaitingForNextPageLoaded;
    private boolean isLoadingNextPageHasBeenFailed;
    /**
     * -1 means the dimension has not been read yet; both margins are read once and then reused.
     */
    private int verticalMargin = -1;
    private int horizontalMargin = -1;

    public VacancyListAdapter(final OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        cursor = Cursor.empty();
        dataSet = new ArrayList<>();
    }

    public void setOnNextPageLoading(OnNextPageLoading onNextPageLoading) {
        this.onNextPageLoading = onNextPageLoading;
    }

    /**
     * For example, with [A, B, null] and a cursor holding [C] with no next page, the null is
     * dropped and the list becomes [A, B, C]. If the cursor had a next page, it would become [A,
     * B, C, null].
     */
    public void appendItems(final Cursor<Vacancy> cursor) {
        this.cursor = cursor;

        if (dataSet.size() > 0) {
            //Если это ссылка на загрузку следующей страницы, удаляем ее
            if (dataSet.get(dataSet.size() - 1) == null)
                dataSet.remove(dataSet.size() - 1);
        }

        //Добавляем новую страницу
        dataSet.addAll(cursor.getItems());

        if (cursor.hasNextPage())
            //добавляем ссылку на загрузку следующей страницы
            dataSet.add(null);

        isLoadingNextPageHasBeenFailed = false;
        isWaitingForNextPageLoaded = false;
        // The whole list is refreshed because the old placeholder's position and the last item's
        // bottom margin may both have changed.
        notifyDataSetChanged();
    }

    /**
     * Same as appendItems, but it drops everything loaded so far, so the list starts over from
     * this cursor.
     */
    public void setItems(final Cursor<Vacancy> cursor) {
        dataSet.clear();
        appendItems(cursor);
    }

    /**
     * The loading row is rebound with the error text. Clearing the waiting flag lets a tap, or the
     * row being attached again, retry the request.
     */
    public void onLoadNextPageFailure() {
        isLoadingNextPageHasBeenFailed = true;
        isWaitingForNextPageLoaded = false;
        notifyDataSetChanged();
    }

    private Vacancy getItem(final int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(final int position) {
        final Vacancy item = getItem(position);
        // The loading placeholder has no vacancy, so it gets the id -1.
        return item != null ? item.getId() : -1;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // A null entry is only ever the trailing placeholder added by appendItems.
        if (getItem(position) == null) {
            return VIEW_TYPE_LOADING;
        } else {
            return VIEW_TYPE_VACANCY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == VIEW_TYPE_VACANCY)
            return createVacancyHolder(parent);
        else
            return createLoadingHolder(parent);
    }

    private LoadingHolder createLoadingHolder(final ViewGroup parent) {
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_loading, parent, false);
        final LoadingHolder holder = new LoadingHolder(view);
        // Tapping the loading row shows the loading text again and retries; loadNextPage still
        // ignores the tap if a request is already pending.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.setText(R.string.loading);
                loadNextPage(holder.getParamBag());
            }
        });
        return holder;
    }

    private VacancyHolder createVacancyHolder(final ViewGroup parent) {
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_vacancy, parent, false);
        final VacancyHolder holder = new VacancyHolder(view);
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.onClick(holder.getVacancy());
                    }
                }
        );
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LoadingHolder) {
            bindLoadingHolder((LoadingHolder) holder, position);
        } else if (holder instanceof VacancyHolder) {
            bindVacancyHolder((VacancyHolder) holder, position);
        }
        // Margins are applied to both row types after binding, because the bottom margin depends
        // on the row's current position.
        setListItemMargins(holder, position);
    }

    private void bindLoadingHolder(final LoadingHolder holder, final int position) {
        if (isLoadingNextPageHasBeenFailed) {
            holder.setText(R.string.loading_error);
        } else {
            holder.setText(R.string.loading);
        }

        // The parameters are stored on the holder, so an attach or a tap reads them from the
        // holder and not from the adapter.
        holder.setParamBag(cursor.getNextPageParamBag());
    }

    private void bindVacancyHolder(final VacancyHolder holder, final int position) {
        final Vacancy item = getItem(position);
        if (item == null)
            return;

        holder.bind(item);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Scrolling the loading row into view starts the next-page request on its own, with no tap
        // needed.
        if (holder instanceof LoadingHolder) {
            onLoadingHolderAttachedToWindow((LoadingHolder) holder);
        }
    }

    private void onLoadingHolderAttachedToWindow(final LoadingHolder holder) {
        loadNextPage(holder.getParamBag());
    }

    private void loadNextPage(final Cursor.ParamBag paramBag) {
        // A request goes out only if none is pending, a listener is set and the holder carries
        // parameters.
        if (isWaitingForNextPageLoaded)
            return;

        if (onNextPageLoading == null)
            return;

        if (paramBag == null)
            return;

        // The flag is set before the callback, so a call back into the adapter during it returns
        // early.
        isWaitingForNextPageLoaded = true;
        isLoadingNextPageHasBeenFailed = false;

        onNextPageLoading.onNextPageLoading(paramBag);
    }

    protected void setListItemMargins(final RecyclerView.ViewHolder holder, final int position) {
        if (!(holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
            return;

        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        layoutParams.topMargin = getListItemVerticalMargin(holder.itemView.getContext());

        // Only the last row gets a bottom margin, so the space between rows comes from each row's
        // top margin alone, and the list gets equal space at both ends.
        if (position == getItemCount() - 1)
            layoutParams.bottomMargin = getListItemVerticalMargin(holder.itemView.getContext());
        else
            layoutParams.bottomMargin = 0;

        layoutParams.setMarginStart(getListItemHorizontalMargin(holder.itemView.getContext()));
        layoutParams.setMarginEnd(getListItemHorizontalMargin(holder.itemView.getContext()));

        holder.itemView.setLayoutParams(layoutParams);
    }

    private int getListItemVerticalMargin(final Context context) {
        if (verticalMargin == -1) {
            // The value comes from the context of the first row that asks for it; later contexts
            // are not consulted.
            verticalMargin = context.getResources().getDimensionPixelSize(R.dimen.promotion_list_margin_vertical);
        }
        return verticalMargin;
    }

    private int getListItemHorizontalMargin(final Context context) {
        if (horizontalMargin == -1) {
            horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.list_padding_horizontal);
        }
        return horizontalMargin;
    }

    public interface OnNextPageLoading {
        void onNextPageLoading(Cursor.ParamBag paramBag);
    }

    public interface OnClickListener {
        void onClick(Vacancy vacancy);
    }
}
