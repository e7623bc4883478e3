/*
 * Shows a paged product list with pull-to-refresh and load-more, backed by one list, mData, that
 * the adapter reads directly. The list starts with a banner entry and a loan-info entry, then has
 * products appended page by page, and ends with a no-more-data entry once the last page arrives.
 * mPage is the cursor shared by both gestures: refresh resets it to 1, load-more increments it,
 * and refreshData reads it both when requesting and when the response comes back. A failed request
 * swaps in an error view whose button retries, and tapping a product logs an event and opens its
 * detail screen.
 */
package com.zensara.newguide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zensara.baselib.bean.BottomNoDataBean;
import com.zensara.baselib.bean.MarketBannerBean;
import com.zensara.baselib.bean.MarketLoanInfoBean;
import com.zensara.baselib.bean.PageNo;
import com.zensara.baselib.bean.ProductBean;
import com.zensara.baselib.http.DcResponse;
import com.zensara.baselib.http.JsonCallBack;
import com.zensara.baselib.http.ServerApi;
import com.zensara.newguide.R;
import com.zensara.newguide.activity.DetailActivity;
import com.zensara.newguide.adapter.MarketAdapter;
import com.zensara.newguide.base.TabFragment;
import com.zensara.newguide.manager.MobManager;
import com.zensara.newguide.manager.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public class MarketFragment extends TabFragment {

    private QMUITopBarLayout mTopBar;
    private RecyclerView mRecyclerView;
    private MarketAdapter mAdapter;
    private List<MultiItemEntity> mData;
    /**
     * Page to request next; 1 means the first page, which also makes refreshData rebuild the
     * header and re-enable load-more.
     */
    private int mPage = 1;
    private SmartRefreshLayout mRefreshLayout;
    private StatusLayoutManager statusLayoutManager;

    public static MarketFragment newInstance() {
        Bundle args = new Bundle();
        MarketFragment fragment = new MarketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market, container, false);

        // initView must run first: it creates mData, the adapter and statusLayoutManager, which
        // initData and initSet use.
        initView(view);

        initData();

        initSet();

        return view;
    }

    private void initSet() {
        // Only product rows react; header and footer rows are other MultiItemEntity types and are
        // ignored. The logged index is position - 1, so a product at adapter position 2 logs "1".
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultiItemEntity obj = adapter.getItem(position);
            if(obj instanceof ProductBean) {
                MobManager.getInstance().onEvent(mActivity, "all_list", "type", "main_list",
                        "index", String.valueOf(position - 1), false);
                // 跳转详情页
                ProductBean data = (ProductBean) obj;
                startActivity(DetailActivity.createIntent(mActivity, data.getId(), data.getName(), "main_list"));
            }
        });
    }

    private void initData() {
        // 先加入banner数据
        addHeaderData();

        // mPage is 1 here, so the success handler clears this header and re-adds it instead of
        // duplicating it.
        refreshData();
    }

    private void refreshData() {
        // 加载列表数据
        ServerApi.getProductList(String.valueOf(mPage), UserInfoManager.getInstance().getUserId(),
                new JsonCallBack<DcResponse<PageNo<ProductBean>>>() {
            @Override
            public void onSuccess(Response<DcResponse<PageNo<ProductBean>>> response) {
                statusLayoutManager.showSuccessLayout();

                PageNo<ProductBean> pageNo = response.body().data;
                List<ProductBean> list = pageNo.getList();
                // mPage is read when the response arrives; on page 1 the whole list is rebuilt
                // from the header up, so a refresh replaces all earlier pages.
                if(mPage == 1) {
                    mData.clear();
                    addHeaderData();
                    mRefreshLayout.setEnableLoadMore(true);
                }
                mData.addAll(list);
                // The server's total is compared with the current page number. When they match,
                // the footer is appended and load-more is turned off until the next page-1 load
                // turns it back on. Example: total 3 with mPage 3 ends the list.
                if(pageNo.getTotal() == mPage) {
                    addFooterData();
                    mRefreshLayout.setEnableLoadMore(false);
                }
                // A full rebind covers both the clear-and-rebuild path and the append path.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<DcResponse<PageNo<ProductBean>>> response) {
                super.onError(response);
                statusLayoutManager.showErrorLayout();
            }

            @Override
            public void onFinish() {
                // onFinish runs after success and error alike, so both indicators stop in either
                // case, after 1000 ms and 500 ms respectively.
                mRefreshLayout.finishRefresh(1000);
                mRefreshLayout.finishLoadMore(500);
                super.onFinish();
            }
        });

    }

    /**
     * Added after the last page's products so the list ends with a no-more-data row.
     */
    private void addFooterData() {
        mData.add(new BottomNoDataBean());
    }

    /**
     * Two fixed rows at positions 0 and 1, ahead of the products; they take nothing from the
     * product request.
     */
    private void addHeaderData() {
        mData.add(new MarketBannerBean());
        mData.add(new MarketLoanInfoBean());
    }

    private void initView(View view) {
        mTopBar = view.findViewById(R.id.topBar);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);

        mTopBar.setTitle("产品大全");
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the cursor before requesting, so refreshData fetches the next page and
                // appends it.
                mPage++;
                refreshData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes refreshData clear the list and restore the header.
                mPage = 1;
                refreshData();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The list is handed to the adapter and afterwards only changed in place, never
        // reassigned.
        mData = new ArrayList<>();
        mAdapter = new MarketAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);

        //-- 页面状态管理
        statusLayoutManager = new StatusLayoutManager.Builder(mRefreshLayout)
                .setErrorLayout(R.layout.layout_empty)
                .setErrorClickViewID(R.id.btn_empty)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onEmptyChildClick(View view) {

                    }

                    @Override
                    public void onErrorChildClick(View view) {
                        // Retries with the current mPage and shows the loading view until
                        // onSuccess or onError replaces it.
                        refreshData();
                        statusLayoutManager.showLoadingLayout();
                    }

                    @Override
                    public void onCustomerChildClick(View view) {

                    }
                })
                .build();

    }
}
