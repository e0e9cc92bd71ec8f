/*
 * Row holder for a loading item: it sets its text from a string or a resource id and carries a
 * Cursor.ParamBag that callers store and read back, while the holder itself never reads it.
 */
package ru.dortalia.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.dortalia.R;
import ru.dortalia.data.Cursor;

public class LoadingHolder extends RecyclerView.ViewHolder {

    public static final String TAG = LoadingHolder.class.getSimpleName();

    private TextView textTextView;

    /**
     * Set only through setParamBag and null until then.
     */
    private Cursor.ParamBag paramBag;

    public LoadingHolder(View itemView) {
        super(itemView);

        this.textTextView = itemView.findViewById(R.id.text);
    }

    public void setText(String text) {
        this.textTextView.setText(text);
    }

    public void setText(int stringId) {
        this.textTextView.setText(stringId);
    }

    public Cursor.ParamBag getParamBag() {
        return paramBag;
    }

    public void setParamBag(Cursor.ParamBag paramBag) {
        this.paramBag = paramBag;
    }

}
