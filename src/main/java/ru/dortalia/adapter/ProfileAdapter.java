/*
 * Shows profile rows of several kinds in a RecyclerView, grouped under sticky headers. Each
 * IProfileData item supplies its own view type through getItemType, and its header id and name
 * through getHeaderId and getHeaderName. onCreateViewHolder picks the holder class and layout from
 * that type, and onBindViewHolder casts the item to the matching data class. The edit-mode flag is
 * passed to each holder both when it is created and when it is bound. mergeData keeps the current
 * rows but swaps in the additional-attribute rows from new data. Every headline holder that is
 * created is remembered so that close() can close it.
 */
package ru.dortalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

import ru.dortalia.R;
import ru.dortalia.consts.AppConst;
import ru.dortalia.data.profile.ProfileItemAdditionalAttribute;
import ru.dortalia.data.profile.ProfileItemEditable;
import ru.dortalia.data.profile.ProfileItemEmail;
import ru.dortalia.data.profile.ProfileItemHeadline;
import ru.dortalia.data.profile.ProfileItemSelect;
import ru.dortalia.holder.EmptyViewHolder;
import ru.dortalia.holder.profile.ProfileAdditionalAttributeHolder;
import ru.dortalia.holder.profile.ProfileBaseHolder;
import ru.dortalia.holder.profile.ProfileEditableHolder;
import ru.dortalia.holder.profile.ProfileEmailHolder;
import ru.dortalia.holder.profile.ProfileHeaderHolder;
import ru.dortalia.holder.profile.ProfileHeadlineHolder;
import ru.dortalia.holder.profile.ProfileSelectHolder;
import ru.dortalia.interfaces.IProfileData;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter {

    @NonNull
    protected final Context context;
    private ArrayList<IProfileData> mFullData;

    /**
     * Признак отображения в режиме редактирования
     */
    private boolean isInEditMode;

    /**
     * Holders are added here when created and never removed, so close() reaches every headline
     * holder this adapter has made, including ones no longer on screen.
     */
    private ArrayList<ProfileHeadlineHolder> mClosableHolders;

    public ProfileAdapter(Context context) {

        this.context = context;
        mFullData = new ArrayList<>();
        mClosableHolders = new ArrayList<>();
    }

    /**
     * Включить/выключить режим редактирования
     */
    public void  setInEditMode(boolean edit){

        // Every row is bound again, and a holder takes the mode when it is bound.
        isInEditMode = edit;
        notifyDataSetChanged();
    }

    public void setData(@NonNull ArrayList<IProfileData> newData) {

        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not affect the adapter.
        mFullData.clear();
        mFullData.addAll(newData);

        notifyDataSetChanged();
    }

    /*
     * Обновление данных - все данные, кроме ProfileItemAdditionalAttribute, остаются прежними,
     * а ProfileItemAdditionalAttribute забираем из newData
     */
    public void mergeData(@NonNull ArrayList<IProfileData> newData) {

        // When there is nothing to merge into, the new data is taken as it is, including its rows
        // that are not additional attributes.
        if( mFullData.size() == 0 ) {
            setData(newData);
            return;
        }

        // Example: the current list is [A, X1, X2, B], where X1 and X2 are additional attributes,
        // and newData contains Y1, Y2 and Y3 as additional attributes. The result is [A, Y1, Y2,
        // Y3, B]. Only additional-attribute items are taken from newData, all of them are placed
        // where the first old one stood, and the later old ones are dropped.
        ArrayList<IProfileData> resultData = new ArrayList<>();
        // Stays true until the first old additional attribute is reached, so the new set is
        // inserted only once.
        boolean first = true;

        for(IProfileData item : mFullData){

            if(item instanceof ProfileItemAdditionalAttribute){

                if(first){
                    for(IProfileData itemAddData : newData) {
                        if (itemAddData instanceof ProfileItemAdditionalAttribute) {
                            resultData.add(itemAddData);
                        }
                    }
                    first = false;
                }

            }
            else
                resultData.add(item);
        }

        // With no additional attributes to replace, the new ones are added at the end.
        if(first){
            for(IProfileData itemAddData : newData) {
                if (itemAddData instanceof ProfileItemAdditionalAttribute) {
                    resultData.add(itemAddData);
                }
            }
        }

        // setData copies the merged list and rebinds every row.
        setData(resultData);
    }

    public ArrayList<IProfileData> getData() {
        // This returns the live list rather than a copy; changes made through it need a notify
        // call.
        return mFullData;
    }

    @Override
    public int getItemViewType(int position) {

        IProfileData item = getItem(position);

        // A null item gets the unknown type, which onCreateViewHolder turns into an empty
        // placeholder view.
        if (item != null) {

            return item.getItemType();
        }

        return AppConst.PROFILE_ITEM_TYPE_UNKNOWN;
    }


    public IProfileData getItem(int position) {

        return mFullData.get(position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // These PROFILE_ITEM_TYPE_* constants must match the values that the profile items
        // return from getItemType.
        if (viewType == AppConst.PROFILE_ITEM_TYPE_EDITABLE) {

            ProfileEditableHolder holder = new ProfileEditableHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_profile_editable, parent, false));

            // сразу установим признак режима
            holder.setInEditMode(isInEditMode);

            return holder;
        }
        if (viewType == AppConst.PROFILE_ITEM_TYPE_HEADLINE) {

            ProfileHeadlineHolder holder = new ProfileHeadlineHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_profile_headline, parent, false));

            // Only headline holders are tracked, because close() is called only on
            // ProfileHeadlineHolder.
            mClosableHolders.add(holder);

            // сразу установим признак режима
            holder.setInEditMode(isInEditMode);

            return holder;
        }
        else if (viewType == AppConst.PROFILE_ITEM_TYPE_EMAIL) {

            ProfileEmailHolder holder = new ProfileEmailHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_profile_email, parent, false));

            // сразу установим признак режима
            holder.setInEditMode(isInEditMode);

            return holder;
        }
        else if (viewType == AppConst.PROFILE_ITEM_TYPE_ADDITIONAL_ATTRIBUTE) {

            // Additional-attribute rows and select rows reuse the editable row layout but are
            // bound by different holder classes.
            ProfileAdditionalAttributeHolder holder = new ProfileAdditionalAttributeHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_profile_editable, parent, false));

            // сразу установим признак режима
            holder.setInEditMode(isInEditMode);

            return holder;
        }
        else if (viewType == AppConst.PROFILE_ITEM_TYPE_SELECT) {

            ProfileSelectHolder holder = new ProfileSelectHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_profile_editable, parent, false));

            // сразу установим признак режима
            holder.setInEditMode(isInEditMode);

            return holder;
        }

        // Unknown types, including the one returned for null items, get an empty placeholder view.
        return new EmptyViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        IProfileData data = mFullData.get(position);

        // The mode is set before bind, so the binding code sees the current edit mode even on a
        // recycled holder.
        if (holder instanceof ProfileBaseHolder) {
            ((ProfileBaseHolder) holder).setInEditMode(isInEditMode);
        }

        // The type is read from the item again here, so it must match the type used when the
        // holder was created for this position.
        if (getItemViewType(position) == AppConst.PROFILE_ITEM_TYPE_EDITABLE) {

            if (holder instanceof ProfileEditableHolder) {
                ProfileEditableHolder profileEditableHolder = (ProfileEditableHolder) holder;
                // This cast is not checked, so every item of type PROFILE_ITEM_TYPE_EDITABLE
                // must be a ProfileItemEditable.
                profileEditableHolder.bind((ProfileItemEditable) data);
            }
        } else  if (getItemViewType(position) == AppConst.PROFILE_ITEM_TYPE_EMAIL) {

            if (holder instanceof ProfileEmailHolder) {
                ProfileEmailHolder profileEmailHolder = (ProfileEmailHolder) holder;
                // As with the editable type, this cast is not checked, so every item of type
                // PROFILE_ITEM_TYPE_EMAIL must be a ProfileItemEmail.
                profileEmailHolder.bind((ProfileItemEmail) data);
            }
        }
        else  if (getItemViewType(position) == AppConst.PROFILE_ITEM_TYPE_HEADLINE) {

            if (holder instanceof ProfileHeadlineHolder) {
                ProfileHeadlineHolder profileHeadlineHolder = (ProfileHeadlineHolder) holder;
                // If the item is not of the expected class, the holder is not bound and keeps
                // whatever it showed before.
                if (data instanceof ProfileItemHeadline) {
                    profileHeadlineHolder.bind((ProfileItemHeadline)data);
                }
            }
        }
        else  if (getItemViewType(position) == AppConst.PROFILE_ITEM_TYPE_ADDITIONAL_ATTRIBUTE) {

            if (holder instanceof ProfileAdditionalAttributeHolder) {
                ProfileAdditionalAttributeHolder profileAdditionalAttributeHolder = (ProfileAdditionalAttributeHolder) holder;
                if (data instanceof ProfileItemAdditionalAttribute) {
                    profileAdditionalAttributeHolder.bind((ProfileItemAdditionalAttribute)data);
                }
            }
        }
        else  if (getItemViewType(position) == AppConst.PROFILE_ITEM_TYPE_SELECT) {

            if (holder instanceof ProfileSelectHolder) {
                ProfileSelectHolder profileSelectHolder = (ProfileSelectHolder) holder;
                if (data instanceof ProfileItemSelect) {
                    profileSelectHolder.onBind((ProfileItemSelect)data);
                }
            }
        }
    }


    @Override
    public long getItemId(int position) {
        return mFullData.get(position).hashCode();
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent rows that return the same header id share one sticky header. A null item at
        // this position would throw here, even though getItemViewType allows for null items.
        return mFullData.get(position).getHeaderId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Every section uses the same header layout; only the text bound in onBindHeaderViewHolder
        // differs.
        return new ProfileHeaderHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_profile_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProfileHeaderHolder) {
            ProfileHeaderHolder headerHolder = (ProfileHeaderHolder) holder;

            IProfileData item = getItem(position);
            // With a null item or a null header name the holder is left unbound and keeps whatever
            // it showed before.
            if (null == item) {
                return;
            } else {
                String headerName = item.getHeaderName();
                if (null == headerName) return;
                headerHolder.onBind(headerName);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mFullData.size();

    }

    public void close(){
        // Each tracked holder is closed, including holders that are no longer on screen.
        if(mClosableHolders != null){
            for(ProfileHeadlineHolder holder: mClosableHolders ){
                holder.close();
            }
        }
    }
}
