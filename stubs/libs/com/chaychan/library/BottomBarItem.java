package com.chaychan.library;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for BottomBarLayout's item: an icon over a title, each showing its selected or
 * normal form.
 */
public class BottomBarItem extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;
    private int normalIcon;
    private int selectedIcon;
    private int normalColor;
    private int selectedColor;

    private BottomBarItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        addView(imageView);
        addView(textView);
    }

    public ImageView getImageView() {
        return imageView;
    }

    void setStatus(boolean selected) {
        imageView.setImageResource(selected ? selectedIcon : normalIcon);
        textView.setTextColor(selected ? selectedColor : normalColor);
    }

    public static class Builder {

        private final Context context;
        private int titleTextSize = 12;
        private int titleNormalColor;
        private int titleSelectedColor;
        private int marginTop;
        private int itemPadding;

        public Builder(Context context) {
            this.context = context;
        }

        /** In sp. */
        public Builder titleTextSize(int sp) {
            titleTextSize = sp;
            return this;
        }

        public Builder titleNormalColor(int colorRes) {
            titleNormalColor = colorRes;
            return this;
        }

        public Builder titleSelectedColor(int colorRes) {
            titleSelectedColor = colorRes;
            return this;
        }

        /** Space between icon and title, in dp. */
        public Builder marginTop(int dp) {
            marginTop = dp;
            return this;
        }

        /** Padding around the item, in dp. */
        public Builder itemPadding(int dp) {
            itemPadding = dp;
            return this;
        }

        public BottomBarItem create(int normalIcon, int selectedIcon, String title) {
            BottomBarItem item = new BottomBarItem(context);
            item.normalIcon = normalIcon;
            item.selectedIcon = selectedIcon;
            // In this stub the two title colours have no default: unless titleNormalColor and
            // titleSelectedColor are both set, the resource id stays 0 and ContextCompat.getColor
            // throws, whereas the library's Builder starts with its own default colours.
            item.normalColor = ContextCompat.getColor(context, titleNormalColor);
            item.selectedColor = ContextCompat.getColor(context, titleSelectedColor);
            item.textView.setText(title);
            item.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            LayoutParams params = (LayoutParams) item.textView.getLayoutParams();
            params.topMargin = dp(marginTop);
            int padding = dp(itemPadding);
            item.setPadding(padding, padding, padding, padding);
            item.setStatus(false);
            return item;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
