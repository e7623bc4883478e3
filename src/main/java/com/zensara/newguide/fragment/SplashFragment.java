/*
 * Renders one page of a three-page guide, chosen by the position argument, and on the last page
 * offers an action that opens the main tab screen. initSet reads the position and uses it to index
 * resIds, so it must be 0, 1 or 2.
 */
package com.zensara.newguide.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zensara.newguide.R;
import com.zensara.newguide.activity.TabActivity;
import com.zensara.newguide.base.BaseFragment;

public class SplashFragment extends BaseFragment {
    /**
     * Guide images in page order; position 0 shows the first one.
     */
    private int[] resIds = new int[]{R.mipmap.img_guide_1,
            R.mipmap.img_guide_2,
            R.mipmap.img_guide_3};
    private ImageView mIv;
    private TextView mTvAction;

    public static SplashFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);

        initView(view);

        initSet();

        return view;
    }

    private void initSet() {
        // Defaults to 0 when no position was passed.
        int position = getArguments().getInt("position", 0);
        mIv.setImageResource(resIds[position]);
        // Only the third page, position 2, shows the action.
        if(position == 2) {
            mTvAction.setVisibility(View.VISIBLE);
        }else {
            mTvAction.setVisibility(View.GONE);
        }
        mTvAction.setOnClickListener(v -> startActivity(new Intent(getActivity(), TabActivity.class)));
        // Starting TabActivity and then finishing the host activity means Back from the main
        // screen does not return to the guide.
        mTvAction.setOnClickListener(v -> {
            // 跳转主页面
            startActivity(new Intent(getActivity(), TabActivity.class));
            getActivity().finish();
        });
    }

    private void initView(View view) {
        mIv = view.findViewById(R.id.iv);
        mTvAction = view.findViewById(R.id.tv_action);
    }
}
