/*
 * Drawer menu group header row: the title gets a bold typeface and the menu text color once in the
 * constructor, and onBind only replaces the text with the item's name.
 */
package ru.dortalia.holder.drawer;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.dortalia.R;
import ru.dortalia.data.drawer.MenuItemData;
import ru.dortalia.util.TypefaceHelper;

public class MenuGroupItemHolder extends RecyclerView.ViewHolder {

    private final TextView title;
    private int mColorText;
    /**
     * Holds the last item passed to onBind.
     */
    private MenuItemData mCurrentMenuItemData;

    public MenuGroupItemHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.item_main_menu_group_text_view);
        title.setTypeface(TypefaceHelper.getInstance().getBoldRobotoTypeface());

        // The color is resolved once here because binding never changes it, unlike the selectable
        // menu item rows.
        mColorText = ContextCompat.getColor(title.getContext(), R.color.menuItemTextColor);

        title.setTextColor(mColorText);
    }

    public void onBind(MenuItemData menuItemData, int position) {
        mCurrentMenuItemData = menuItemData;
        title.setText(mCurrentMenuItemData.getName());
    }

}
