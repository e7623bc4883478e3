package me.bakumon.statuslayoutmanager.library;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for StatusLayoutManager: puts the content view, the error layout or a loading
 * spinner in the content view's place in its parent.
 */
public class StatusLayoutManager {

    private final View contentView;
    private final int errorLayoutId;
    private final int errorClickViewId;
    private final OnStatusChildClickListener listener;
    private View errorView;
    private View loadingView;
    private View shown;

    private StatusLayoutManager(Builder builder) {
        contentView = builder.contentView;
        errorLayoutId = builder.errorLayoutId;
        errorClickViewId = builder.errorClickViewId;
        listener = builder.listener;
        shown = contentView;
    }

    public void showSuccessLayout() {
        show(contentView);
    }

    public void showErrorLayout() {
        if (errorView == null) {
            // With no error layout set, the id stays 0 and inflate throws, whereas the library
            // falls back to its own default error layout.
            errorView = LayoutInflater.from(contentView.getContext()).inflate(errorLayoutId, null);
            View clickView = errorView.findViewById(errorClickViewId);
            if (clickView != null && listener != null) {
                clickView.setOnClickListener(listener::onErrorChildClick);
            }
        }
        show(errorView);
    }

    public void showLoadingLayout() {
        if (loadingView == null) {
            FrameLayout frame = new FrameLayout(contentView.getContext());
            frame.addView(new ProgressBar(contentView.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingView = frame;
        }
        show(loadingView);
    }

    private void show(View view) {
        ViewGroup parent = (ViewGroup) shown.getParent();
        if (view == shown || parent == null) {
            return;
        }
        int index = parent.indexOfChild(shown);
        parent.removeViewAt(index);
        parent.addView(view, index, contentView.getLayoutParams());
        shown = view;
    }

    public static class Builder {

        private final View contentView;
        private int errorLayoutId;
        private int errorClickViewId;
        private OnStatusChildClickListener listener;

        public Builder(View contentView) {
            this.contentView = contentView;
        }

        public Builder setErrorLayout(int layoutId) {
            errorLayoutId = layoutId;
            return this;
        }

        public Builder setErrorClickViewID(int viewId) {
            errorClickViewId = viewId;
            return this;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            this.listener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
