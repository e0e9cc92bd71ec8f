package ru.dortalia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import ru.dortalia.R;
import ru.dortalia.event.BaseEvent;

/**
 * One reaction chip of a post: the reaction's emoji and its count, outlined and bold when it is the
 * student's reaction. A tap posts Clicked; the chip itself changes only when the post is redrawn.
 */
public class Reaction extends AppCompatTextView {

    /**
     * Null until setReaction; the chip then shows only the count.
     */
    private ru.dortalia.data.Reaction mReaction;
    private int mCount;
    private boolean isActive;

    private final GradientDrawable mBackground;
    private final int mActiveColor;
    private final int mTextColor;

    public Reaction(Context context) {
        super(context);

        final float density = getResources().getDisplayMetrics().density;
        // Density-independent sizes: at density 3, 12 dp is 36 px and 4 dp is 12 px; the cast
        // truncates.
        final int horizontal = (int) (12 * density);
        final int vertical = (int) (4 * density);

        mActiveColor = ContextCompat.getColor(context, R.color.primaryColor);
        // Read before any setTextColor, so an inactive chip goes back to the theme's text color.
        mTextColor = getCurrentTextColor();

        mBackground = new GradientDrawable();
        mBackground.setCornerRadius(16 * density);
        // One drawable for the chip's lifetime; updateView restrokes it rather than replacing it.
        setBackground(mBackground);

        setPadding(horizontal, vertical, horizontal, vertical);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // The parent turns these margins into its own layout params when the chip is added.
        final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) (8 * density);
        setLayoutParams(params);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state at tap time tells PostActivity whether to set or to clear the reaction.
                new Clicked(mReaction, isActive).post();
            }
        });

        // Draws the initial outline and count, so a chip shows correctly before any setter is
        // called.
        updateView();
    }

    public void setReaction(ru.dortalia.data.Reaction reaction) {
        mReaction = reaction;
        updateView();
    }

    public ru.dortalia.data.Reaction getReaction() {
        return mReaction;
    }

    public void setCount(int count) {
        mCount = count;
        updateView();
    }

    public void setActive(boolean active) {
        isActive = active;
        updateView();
    }

    private void updateView() {
        // E.g. the emoji, a space and "5"; with no reaction just "5".
        setText(mReaction == null ? String.valueOf(mCount) : mReaction.getEmoji() + " " + mCount);

        setSelected(isActive);
        setTypeface(null, isActive ? Typeface.BOLD : Typeface.NORMAL);
        setTextColor(isActive ? mActiveColor : mTextColor);
        // The outline is 2 dp when active and 1 dp otherwise: 4 px and 2 px at density 2.
        mBackground.setStroke((int) (getResources().getDisplayMetrics().density * (isActive ? 2 : 1)),
                isActive ? mActiveColor : Color.LTGRAY);
    }

    /**
     * Posted when a reaction chip is tapped, with the reaction and whether it was the active one.
     */
    public static class Clicked extends BaseEvent {
        private final ru.dortalia.data.Reaction reaction;
        private final boolean isActive;

        public Clicked(ru.dortalia.data.Reaction reaction, boolean isActive) {
            this.reaction = reaction;
            this.isActive = isActive;
        }

        public ru.dortalia.data.Reaction getReaction() {
            return reaction;
        }

        public boolean isActive() {
            return isActive;
        }
    }
}
