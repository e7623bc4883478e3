package com.zensara.newguide.base;

import androidx.fragment.app.Fragment;

/**
 * 所有fragment的基类
 */
public class BaseFragment extends Fragment {

}
