/*
 * Drawer menu entry row showing a title, an optional counter badge and a selected look. bind
 * stores the item as the row view's tag, where code holding only the view, such as the click
 * listener set in the constructor, can reach it. Both text colors are resolved once in the
 * constructor, and applySelectedState switches between them along with the matching typeface and
 * background.
 */
package ru.dortalia.holder.drawer;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.dortalia.R;
import ru.dortalia.data.drawer.MenuItemData;
import ru.dortalia.listener.MenuHolderOnItemClickListener;
import ru.dortalia.util.TypefaceHelper;

public class MenuItemHolder extends RecyclerView.ViewHolder {

    private final TextView title;
    private final TextView counter;
    private MenuItemData mCurrentMenuItemData;
    private int mColorText;
    private int mColorSelectedText;


    public MenuItemHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.item_main_menu_text_view);
        title.setTypeface(TypefaceHelper.getInstance().getRegularRobotoTypeface());
        counter = itemView.findViewById(R.id.item_main_menu_counter_text_view);

        itemView.setOnClickListener(new MenuHolderOnItemClickListener());

        mColorText = ContextCompat.getColor(title.getContext(), R.color.menuItemTextColor);
        mColorSelectedText = ContextCompat.getColor(title.getContext(), R.color.menuItemSelectedTextColor);
    }

    public void bind(MenuItemData menuItemData, int position) {
        mCurrentMenuItemData = menuItemData;

        // A count of zero or less hides the badge with INVISIBLE, so it still takes up space and
        // the title does not shift.
        if (mCurrentMenuItemData.getCounter() > 0) {
            // Counts above 99 drop to 10sp, so 100 is drawn at 10sp while 99 stays at 12sp.
            if (mCurrentMenuItemData.getCounter() > 99)
                counter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            else
                counter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            counter.setVisibility(View.VISIBLE);
            counter.setText(String.valueOf(mCurrentMenuItemData.getCounter()));
        } else {
            counter.setVisibility(View.INVISIBLE);
        }

        title.setText(mCurrentMenuItemData.getName());
        itemView.setTag(mCurrentMenuItemData);
        applySelectedState();
    }

    /**
     * Both branches set the color, typeface and background, so a recycled row never keeps the look
     * of its previous item.
     */
    private void applySelectedState() {
        // An unbound row with no item yet gets the unselected look.
        if (mCurrentMenuItemData != null && mCurrentMenuItemData.isSelected()) {
            title.setTextColor(mColorSelectedText);
            title.setTypeface(TypefaceHelper.getInstance().getMediumRobotoTypeface());

            itemView.setBackgroundResource(R.drawable.menu_button_selected_bg);
        } else {
            title.setTextColor(mColorText);
            title.setTypeface(TypefaceHelper.getInstance().getRegularRobotoTypeface());

            itemView.setBackgroundResource(R.drawable.menu_button_bg);
        }
    }
}
