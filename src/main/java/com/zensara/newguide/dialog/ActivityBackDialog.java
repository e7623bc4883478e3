/*
 * Two-button dialog: the left button finishes the host activity and the right one only dismisses
 * the dialog, leaving the activity open.
 */
package com.zensara.newguide.dialog;

import android.os.Bundle;
import android.view.View;

import com.zensara.newguide.R;
import com.zensara.newguide.base.BaseDialogFragment;

public class ActivityBackDialog extends BaseDialogFragment {
    public static ActivityBackDialog newInstance() {
        Bundle args = new Bundle();
        ActivityBackDialog instance = new ActivityBackDialog();
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.btn_left).setOnClickListener(v -> {
            getActivity().finish();
        });
        view.findViewById(R.id.btn_right).setOnClickListener(v -> {
            // dismissAllowingStateLoss lets the dismiss go through even after the activity has
            // saved its state.
            dismissAllowingStateLoss();

        });
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.dialog_activity_back;
    }
}
