/*
 * Builds the home tab as a two-column grid fed by a single list of mixed items. The list starts as
 * a fixed skeleton of titles and placeholders. Two network requests then swap their placeholders
 * for product rows, one for up to four half-width "grid" items and one for up to three full-width
 * "list" items. Initial load, pull-to-refresh, RxBus events and the retry buttons all funnel into
 * the same request methods, which find their insertion point through the "speed" and "more" tags
 * and labels. Clicks on rows and on the shortcut images log an event and then open another screen
 * or switch tabs.
 */
package com.zensara.newguide.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zensara.baselib.bean.BottomNoDataBean;
import com.zensara.baselib.bean.EmptyBean;
import com.zensara.baselib.bean.GetNoApplyProdBean;
import com.zensara.baselib.bean.ListTitleBean;
import com.zensara.baselib.bean.OtherBean;
import com.zensara.baselib.bean.PageNo;
import com.zensara.baselib.bean.ProductBean;
import com.zensara.baselib.bean.RecommendProductBean;
import com.zensara.baselib.http.DcResponse;
import com.zensara.baselib.http.JsonCallBack;
import com.zensara.baselib.http.ServerApi;
import com.zensara.newguide.R;
import com.zensara.newguide.activity.AboutOurActivity;
import com.zensara.newguide.activity.DetailActivity;
import com.zensara.newguide.activity.ProductSiftActivity;
import com.zensara.newguide.activity.SingleImageActivity;
import com.zensara.newguide.activity.TabActivity;
import com.zensara.newguide.adapter.HomeAdapter;
import com.zensara.newguide.base.TabFragment;
import com.zensara.newguide.manager.MobManager;
import com.zensara.newguide.manager.UserInfoManager;
import com.zensara.newguide.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 首页的Fragment.
 */
public class HomeFragment extends TabFragment {


    /**
     * Scroll container whose offset drives the title bar fade in initData.
     */
    private NestedScrollView mScrollView;
    private TextView mTvTitle;

    /**
     * Pull-to-refresh wrapper whose refresh is ended in the onFinish of both product requests.
     */
    private SmartRefreshLayout mRefreshLayout;
    private HomeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Backing list for the adapter, the span lookup and every insert and remove below;
     * initListData creates it and the request callbacks rewrite it in place.
     */
    private List<MultiItemEntity> mData;


    /**
     * Attaches an empty arguments bundle; the fragment reads no arguments.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * initView must run before initData, because initData reads the views and listeners that
     * initView assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initView(rootView);
        initData();

        return rootView;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled result returns early and skips the super call.
        if (resultCode == Activity.RESULT_CANCELED) {
            //若是用户未操作直接返回则直接返回。
            return;
        }

        // 4098 is the request code passed to startActivityForResult for the new-user guide; only a
        // matching result code switches the host to tab 1, the same tab the "more loans" button
        // selects.
        if (resultCode == 4098 && requestCode == 4098) {
            //切换到列表
            ((TabActivity) mActivity).setTab(1);

        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Binds the views, enables pull-to-refresh and subscribes this fragment to RxBus;
     * onDestroyView removes the subscription.
     */
    private void initView(View rootView) {


        mScrollView = rootView.findViewById(R.id.scrollView);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mTvTitle = rootView.findViewById(R.id.tv_title);

        mRefreshLayout.setEnableRefresh(true);

        // A pull gesture reloads both product sections; the spinner closes when a request's
        // onFinish calls finishRefresh.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> loadData());

        RxBus.getDefault().subscribe(this,new RxBus.Callback<String>(){

            @Override
            public void onEvent(String s) {
                // Both "home_refresh" and "login_success" trigger the same full reload; any other
                // string is ignored.
                if (s.equals("home_refresh")){
                    //加载数据
                    loadData();
                }else if (s.equals("login_success")){
                    loadData();
                }
            }
        });
    }

    /**
     * Order matters: the skeleton list must exist before the adapter is built from it, and the
     * adapter must exist before loadData, whose callbacks call mAdapter.
     */
    private void initData() {
        // Alpha 0 makes the title bar background fully transparent until the user scrolls.
        mTvTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
        mTvTitle.setText("小伍钱包");


        initListData();

        initRecyclerView();

        // Starts both async requests; until they return, the placeholders from initListData are
        // what is shown.
        loadData();

        //滑动监听
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                int height = mTvTitle.getHeight();

                if (scrollY < height) {
                    //当滑动y值小于height时候，alpha变化反之不变
                    float ratio = (float) scrollY / (float) height;
                    // Background alpha grows linearly with scroll; for example, with a 100 px
                    // title and scrollY 50, ratio is 0.5 and alpha is (int) 127.5 = 127.
                    int alpha = (int) (255 * ratio);
                    mTvTitle.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    mTvTitle.setTextColor(ActivityCompat.getColor(mActivity, R.color.white));

                } else {
                    // Once scrolled past the title height, the bar turns solid white and the text
                    // switches from white to the title color so it stays readable.
                    mTvTitle.setBackgroundColor(ActivityCompat.getColor(mActivity, R.color.white));
                    mTvTitle.setTextColor(ActivityCompat.getColor(mActivity, R.color.primary_title));
                }

            }
        });

        // Draws the skeleton list immediately, before any request has returned.
        mAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        // Two spans per row: full-width items use span 2 and grid products use span 1, so they sit
        // two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter is built from mData; later code edits mData and calls notifyDataSetChanged
        // instead of handing the adapter new data.
        mAdapter = new HomeAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);

        //设置占比
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                MultiItemEntity multiItemEntity = mData.get(i);


                if (multiItemEntity instanceof ProductBean) {
                    ProductBean productBean = (ProductBean) multiItemEntity;
                    if (productBean.getViewType().equals("grid")) {
                        // Half width applies only to grid products found at indices 2 to 5. In the
                        // skeleton, the "speed" title is at 1 and its placeholder at 2, so the
                        // four grid items replace the placeholder and land exactly at 2 to 5,
                        // forming two rows of two.
                        int index = mData.indexOf(productBean);

                        if (index >= 2 && index <= 5) {
                            return 1;
                        }
                    }

                }
                // Everything else, including list products, titles and placeholders, takes the
                // full row.
                return 2;
            }
        });

        //点击每个Item的监听
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            //产品item点击

            MultiItemEntity multiItemEntity = adapter.getItem(position);
            if (multiItemEntity instanceof ProductBean) {
                ProductBean productBean = (ProductBean) multiItemEntity;
                // The logged index is converted from the adapter position. With four grid items at
                // positions 2 to 5, grid clicks log 1 to 4. List products then start at position
                // 7, after the "more" title at 6, so position 7 logs index 1.
                if (productBean.getViewType().equals("grid")) {
                    //产品item点击
                    MobManager.getInstance().onEvent(mActivity, "home_list", "position", "up", "index", String.valueOf(position - 1), false);
                } else {
                    MobManager.getInstance().onEvent(mActivity, "home_list", "position", "down", "index", String.valueOf(position - 6), false);
                }

                // Every product row, grid or list, opens the same detail screen with "home_list"
                // as its source.
                startActivity(DetailActivity.createIntent(mActivity, productBean.getId(), productBean.getName(), "home_list"));
            }
        });

        //item 控件的点击监听
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_recommend:

                    // The recommend button does not navigate directly; it first asks the server
                    // for a product and navigates in the callback.
                    getNoApplyRecommendProduct();

                    break;
                case R.id.iv_action_one:
                    //点击了超低利息


                    MobManager.getInstance().onEvent(mActivity, "home_section", "type", "low", false);

                    // Each shortcut opens the filtered product screen with its own class value and
                    // screen title; iv_action_two uses the same class value 1 that
                    // getSpeedProductList requests.
                    startActivity(ProductSiftActivity.createIntent(mActivity, String.valueOf(3), "超低利息产品"));

                    break;
                case R.id.iv_action_two:
                    //点击了高放款率
                    MobManager.getInstance().onEvent(mActivity, "home_section", "type", "fast", false);

                    startActivity(ProductSiftActivity.createIntent(mActivity, String.valueOf(1), "高放款率产品"));

                    break;
                case R.id.iv_action_three:
                    //点击了新产品
                    MobManager.getInstance().onEvent(mActivity, "home_section", "type", "new", false);
                    startActivity(ProductSiftActivity.createIntent(mActivity, String.valueOf(4), "新产品来了"));

                    break;
                // Switches the host's tab instead of starting an activity; this cast and the one
                // in onActivityResult require the host to be a TabActivity.
                case R.id.iv_one:
                    //更多贷款

                    MobManager.getInstance().onEvent(mActivity, "home_bottom_section", "type", "more", false);
                    ((TabActivity) mActivity).setTab(1);


                    break;
                case R.id.iv_two:
                    //关于我们

                    MobManager.getInstance().onEvent(mActivity, "home_bottom_section", "type", "about", false);

                    startActivity(new Intent(mActivity, AboutOurActivity.class));
                    break;
                case R.id.iv_three:
                    //新手指引

                    MobManager.getInstance().onEvent(mActivity, "home_bottom_section", "type", "guide", false);

                    Intent intent = SingleImageActivity.createIntent(mActivity, R.mipmap.img_new_guide, 360,1492, "新手指引", true);
                    // Started for a result so that onActivityResult can react to result code 4098
                    // from the guide screen.
                    startActivityForResult(intent, 4098);
                    break;

                case R.id.btn_empty:

                    // The retry button lives inside an EmptyBean placeholder; its label decides
                    // which section is reloaded, and anything that is not "more" reloads the
                    // "speed" section.
                    MultiItemEntity multiItemEntity = adapter.getData().get(position);
                    if (multiItemEntity instanceof EmptyBean) {
                        //重新加载失败的产品列表
                        if (((EmptyBean) multiItemEntity).getLabel().equals("more")) {
                            //重新加载更多推荐的产品
                            getAllProductList();

                        } else {
                            //重新加载火速下款的产品
                            getSpeedProductList();
                        }
                    }

                    break;
            }

        });
    }

    /**
     * Rebuilds the fixed skeleton: recommend header, "speed" title and placeholder, "more" title
     * and placeholder, helper title, the other-links block and the bottom footer. Product rows are
     * only ever inserted around the two tagged titles.
     */
    private void initListData() {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        //推荐的Bean
        RecommendProductBean recommendProductBean = new RecommendProductBean();
        // The recommend item holds the tv_recommend button handled in the child click listener.
        mData.add(recommendProductBean);

        //火速贷款相关数据
        ListTitleBean listTitleSpeedBean = new ListTitleBean("火速下款");
        listTitleSpeedBean.setTag("speed");
        mData.add(listTitleSpeedBean);

        // Placeholder shown until the "speed" request succeeds; its label "speed" is how
        // getSpeedProductList finds and removes it.
        EmptyBean emptyBean = new EmptyBean("哎呀，找不到网络了呢~", "再试一次");
        emptyBean.setLabel("speed");
        mData.add(emptyBean);

        //其他推荐产品列表数据
        ListTitleBean listTitleBean = new ListTitleBean("更多推荐");
        listTitleBean.setTag("more");
        mData.add(listTitleBean);

        EmptyBean moreEmptyBean = new EmptyBean("哎呀，找不到网络了呢~", "再试一次");
        moreEmptyBean.setLabel("more");
        mData.add(moreEmptyBean);

        //底部其他的布局，历史记录，关于我们等
        ListTitleBean otherTitle = new ListTitleBean("借款小助手");
        // Untagged title, so the TextUtils.isEmpty check in the anchor searches skips it.
        mData.add(otherTitle);


        OtherBean otherBean = new OtherBean();
        mData.add(otherBean);

        BottomNoDataBean bottomNoDataBean = new BottomNoDataBean();
        mData.add(bottomNoDataBean);

    }

    //首页的未申请过往来的推荐产品，要展示的详情。
    private void getNoApplyRecommendProduct() {
        // Fetches one product for the current user with the "recommend" type and opens its detail
        // page. No onError override is present, so a failure leaves the screen unchanged apart
        // from whatever the base callback does.
        ServerApi.getNoApplyProd(UserInfoManager.getInstance().getUserId(), "recommend", new JsonCallBack<DcResponse<GetNoApplyProdBean>>() {
            @Override
            public void onSuccess(Response<DcResponse<GetNoApplyProdBean>> response) {
                GetNoApplyProdBean result = response.body().data;
                startActivity(DetailActivity.createIntent(mActivity, String.valueOf(result.getProd_id()), result.getProd_name(), "recommend"));
            }
        });
    }

    //加载产品的请求
    private void loadData() {
        //加载所有的产品
        getAllProductList();


        //请求回款快的产品
        getSpeedProductList();

    }


    /**
     * Fills the "speed" section with exactly four grid products when possible. It takes up to four
     * from the class request; if fewer arrive, it inserts those at once and also requests the
     * general list to pad the section up to four.
     */
    private void getSpeedProductList() {
        //火速下款
        //高放款率
        ServerApi.getProductListByClass(String.valueOf(1), String.valueOf(1), new JsonCallBack<DcResponse<PageNo<ProductBean>>>() {
            @Override
            public void onSuccess(Response<DcResponse<PageNo<ProductBean>>> response) {
                PageNo<ProductBean> result = response.body().data;

                List<ProductBean> productBeans = result.getList();

                List<ProductBean> displayProductBeans = new ArrayList<>();

                // subList(0, 4) keeps only the first four; shorter lists are taken whole.
                if (productBeans.size() >= 4) {
                    //显示4个出来
                    displayProductBeans.addAll(productBeans.subList(0, 4));
                } else {
                    //全部展示出来
                    displayProductBeans.addAll(productBeans);
                }

                // differ is how many slots remain; for example, 2 products leave differ = 2. The
                // nested request is asynchronous, so the code after this block still runs first
                // and shows the short list.
                if (displayProductBeans.size() < 4) {
                    //如果长度不够4个的话，则填充其他的数据。
                    int differ = 4 - displayProductBeans.size();

                    //查询所有的数据来填充
                    ServerApi.getProductList(String.valueOf(1),  UserInfoManager.getInstance().getUserId(),new JsonCallBack<DcResponse<PageNo<ProductBean>>>() {
                        @Override
                        public void onSuccess(Response<DcResponse<PageNo<ProductBean>>> response) {

                            PageNo<ProductBean> result = response.body().data;

                            List<ProductBean> data = result.getList();

                            //删除相同的数据
                            Iterator<ProductBean> it = data.iterator();
                            // Drops every candidate whose id is already displayed. For example,
                            // displayed A,B and fetched B,C,D leaves C,D, and with differ 2 both
                            // are appended, giving A,B,C,D.
                            while (it.hasNext()) {
                                boolean isEquals = false;
                                ProductBean product = it.next();
                                for (ProductBean shown : displayProductBeans) {
                                    if (shown.getId().equals(product.getId())) {
                                        isEquals = true;
                                    }
                                }
                                if (isEquals) {
                                    it.remove();
                                }

                            }

                            List<ProductBean> fillProductBeans = new ArrayList<>();


                            // If nothing is left after de-duplication, the nested callback changes
                            // nothing and the short list stays as shown.
                            if (ObjectUtils.isNotEmpty(data)) {


                                if (data.size() > differ) {
                                    fillProductBeans.addAll(data.subList(0, differ));
                                } else {
                                    fillProductBeans.addAll(data);
                                }


                                displayProductBeans.addAll(fillProductBeans);

                                //至此displayProductBeans中是处理好的4个数据
                                //全部设置为grid
                                //将数据插入到item当中

                                for (int i = 0; i < displayProductBeans.size(); i++) {

                                    // Only the first grid item shows the label; every item is
                                    // marked "grid" so the span lookup and the removal pass can
                                    // recognise it.
                                    displayProductBeans.get(i).setShowLabel(i == 0);

                                    displayProductBeans.get(i).setViewType("grid");
                                }

                                //删除原来的数据
                                Iterator<MultiItemEntity> iterator = mData.iterator();
                                // Removes the grid items inserted by the outer callback before
                                // reinserting the padded set, so the section never shows both.
                                while (iterator.hasNext()) {
                                    MultiItemEntity entity = iterator.next();
                                    if (entity instanceof ProductBean) {
                                        ProductBean productBean = (ProductBean) entity;
                                        if (productBean.getViewType().equals("grid")) {
                                            iterator.remove();
                                        }
                                    }
                                }


                                //获取位置。
                                int startIndex = -1;
                                // By now the "speed" placeholder has already been removed, so the
                                // anchor comes from the "speed" title, and insertion goes right
                                // after it.
                                if (ObjectUtils.isNotEmpty(mData)) {
                                    for (int i = 0; i < mData.size(); i++) {
                                        MultiItemEntity multiItemEntity = mData.get(i);

                                        if (multiItemEntity instanceof EmptyBean) {
                                            EmptyBean emptyBean = (EmptyBean) multiItemEntity;
                                            if (emptyBean.getLabel().equals("speed")) {
                                                startIndex = mData.indexOf(emptyBean);
                                                mData.remove(emptyBean);

                                                break;
                                            }
                                        }
                                        if (multiItemEntity instanceof ListTitleBean) {
                                            ListTitleBean listTitleBean = (ListTitleBean) multiItemEntity;

                                            if (!TextUtils.isEmpty(listTitleBean.getTag())) {
                                                if (listTitleBean.getTag().equals("speed")) {
                                                    startIndex = i + 1;
                                                }
                                            }

                                        }
                                    }

                                }


                                // Inserts the padded set of up to four at the anchor.
                                mData.addAll(startIndex, displayProductBeans);

                                mAdapter.notifyDataSetChanged();

                            }


                        }
                    });


                }

                // Marks the unpadded set the same way as the padded path.
                for (int i = 0; i < displayProductBeans.size(); i++) {

                    displayProductBeans.get(i).setShowLabel(i == 0);

                    displayProductBeans.get(i).setViewType("grid");


                }

                //删除原来的数据
                Iterator<MultiItemEntity> iterator = mData.iterator();
                // Clears grid products left over from an earlier load so that a refresh replaces
                // the section instead of adding to it.
                while (iterator.hasNext()) {
                    MultiItemEntity data = iterator.next();
                    if (data instanceof ProductBean) {
                        ProductBean productBean = (ProductBean) data;
                        if (productBean.getViewType().equals("grid")) {
                            iterator.remove();
                        }
                    }
                }

                //获取位置。
                int startIndex = -1;
                // On first load, the "speed" title sets startIndex to its index + 1, and the
                // placeholder right after it sets the same index, is removed, and ends the loop.
                // On later loads the placeholder is gone, so the title alone decides.
                if (ObjectUtils.isNotEmpty(mData)) {
                    for (int i = 0; i < mData.size(); i++) {
                        MultiItemEntity multiItemEntity = mData.get(i);

                        if (multiItemEntity instanceof EmptyBean) {
                            EmptyBean emptyBean = (EmptyBean) multiItemEntity;
                            if (emptyBean.getLabel().equals("speed")) {
                                startIndex = mData.indexOf(emptyBean);
                                mData.remove(emptyBean);

                                break;
                            }
                        }
                        if (multiItemEntity instanceof ListTitleBean) {
                            ListTitleBean listTitleBean = (ListTitleBean) multiItemEntity;

                            if (!TextUtils.isEmpty(listTitleBean.getTag())) {
                                if (listTitleBean.getTag().equals("speed")) {
                                    startIndex = i + 1;
                                }
                            }

                        }
                    }

                }


                //将数据插入到item当中
                mData.addAll(startIndex, displayProductBeans);

                // Runs whether or not the padding request was started; the padded set, if any,
                // replaces this one when it arrives.
                mAdapter.notifyDataSetChanged();


            }


            @Override
            public void onError(Response<DcResponse<PageNo<ProductBean>>> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {

                // Both product requests end the refresh in onFinish, passing 1000 as the delay, so
                // a pull ends once either request completes.
                mRefreshLayout.finishRefresh(1000);
                super.onFinish();
            }
        });

    }

    /**
     * Fills the "more" section with up to three full-width "list" products, using the same
     * remove-anchor-insert steps as the "speed" section, keyed on "more".
     */
    private void getAllProductList() {
        //所有产品
        ServerApi.getProductList(String.valueOf(1),  UserInfoManager.getInstance().getUserId(), new JsonCallBack<DcResponse<PageNo<ProductBean>>>() {
            @Override
            public void onSuccess(Response<DcResponse<PageNo<ProductBean>>> response) {
                PageNo<ProductBean> result = response.body().data;

                List<ProductBean> data = result.getList();
                List<ProductBean> moreProductBeans = new ArrayList<>();


                // Caps the section at three products; shorter results are shown whole.
                if (data.size() >= 3) {
                    moreProductBeans.addAll(data.subList(0, 3));
                } else {
                    moreProductBeans.addAll(data);
                }

                for (ProductBean productBean : moreProductBeans) {
                    // Marking rows "list" gives them full width in the span lookup and makes grid
                    // clicks and list clicks log differently.
                    productBean.setViewType("list");
                }

                //删除原来的数据
                Iterator<MultiItemEntity> iterator = mData.iterator();
                // Removes earlier list products so a refresh replaces them rather than stacking
                // duplicates.
                while (iterator.hasNext()) {
                    MultiItemEntity multiItemEntity = iterator.next();
                    if (multiItemEntity instanceof ProductBean) {
                        ProductBean productBean = (ProductBean) multiItemEntity;
                        if (productBean.getViewType().equals("list")) {
                            iterator.remove();
                        }
                    }
                }

                //获取位置。
                int startIndex = -1;
                if (ObjectUtils.isNotEmpty(mData)) {
                    for (int i = 0; i < mData.size(); i++) {
                        MultiItemEntity multiItemEntity = mData.get(i);

                        if (multiItemEntity instanceof EmptyBean) {
                            EmptyBean emptyBean = (EmptyBean) multiItemEntity;
                            if (emptyBean.getLabel().equals("more")) {
                                // In the skeleton, the "more" placeholder sits at index 4, or at 7
                                // once four grid items are in; it is removed here and its index
                                // reused for the insert.
                                startIndex = mData.indexOf(emptyBean);
                                mData.remove(emptyBean);

                                break;
                            }
                        }
                        if (multiItemEntity instanceof ListTitleBean) {
                            ListTitleBean listTitleBean = (ListTitleBean) multiItemEntity;

                            if (!TextUtils.isEmpty(listTitleBean.getTag())) {
                                if (listTitleBean.getTag().equals("more")) {
                                    startIndex = i + 1;
                                }
                            }

                        }
                    }

                }


                //将数据插入到item当中
                mData.addAll(startIndex, moreProductBeans);

                // Redraws the whole list after the in-place edit of mData.
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Response<DcResponse<PageNo<ProductBean>>> response) {

                super.onError(response);
            }

            @Override
            public void onFinish() {
                // Ends the refresh here too, since this request may finish after the speed
                // request.
                mRefreshLayout.finishRefresh(1000);
                super.onFinish();
            }
        });
    }


    @Override
    public void onDestroyView() {
        //解绑Rxbus
        RxBus.getDefault().unregister(this);
        // Unregisters before the view is torn down, so RxBus events no longer call loadData on
        // views that are about to be released.
        super.onDestroyView();
    }
}
