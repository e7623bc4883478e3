package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Stand-in for QMUI 1.x's QMUIListPopup, which QMUI 2.x dropped: a list of the adapter's rows
 * in a popup shown under its anchor, at most maxHeight tall.
 */
public class QMUIListPopup extends PopupWindow {

    private final Context context;
    private final ListAdapter adapter;

    /** direction is kept for the caller's sake: the list always opens under the anchor. */
    public QMUIListPopup(Context context, int direction, ListAdapter adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;
    }

    public void create(int width, int maxHeight, AdapterView.OnItemClickListener onItemClickListener) {
        ListView list = new ListView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(onItemClickListener);
        setContentView(list);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void show(View anchorView) {
        showAsDropDown(anchorView);
    }
}
