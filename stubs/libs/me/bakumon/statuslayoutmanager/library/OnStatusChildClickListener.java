package me.bakumon.statuslayoutmanager.library;

import android.view.View;

/**
 * Stand-in for StatusLayoutManager: taps on the click views of the status layouts.
 */
public interface OnStatusChildClickListener {

    void onEmptyChildClick(View view);

    void onErrorChildClick(View view);

    void onCustomerChildClick(View view);
}
