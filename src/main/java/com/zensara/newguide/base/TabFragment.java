/*
 * Base for tab fragments that caches the host activity in mActivity once onActivityCreated runs;
 * before that it is null, and visibility hints only pass to the superclass.
 */
package com.zensara.newguide.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * tab页fragment的基类
 */
public class TabFragment extends BaseFragment {
       public Activity mActivity;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
