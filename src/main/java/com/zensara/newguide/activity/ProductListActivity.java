/*
 * Shows a paged, pull-to-refresh list of products for one product type passed in the launching
 * Intent. onCreate binds views, reads the "title" and "productType" extras, configures the header,
 * list and listeners, and then requests page 1. initSet must run before requestData because the
 * request callbacks use mData, mAdapter and statusLayoutManager, which initSet creates. pageNo is
 * shared state: refresh resets it to 1, load-more increments it, and requestData sends its current
 * value and uses it to decide whether to replace or append the results. Types "1" and "3" fetch by
 * class, any other type fetches a user-specific list, and tapping a row logs an analytics event
 * and opens DetailActivity.
 */
package com.zensara.newguide.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sunfusheng.marqueeview.MarqueeView;
import com.zensara.baselib.bean.PageNo;
import com.zensara.baselib.bean.ProductBean;
import com.zensara.baselib.http.DcResponse;
import com.zensara.baselib.http.JsonCallBack;
import com.zensara.baselib.http.ServerApi;
import com.zensara.newguide.R;
import com.zensara.newguide.adapter.HomeProductAdapter;
import com.zensara.newguide.base.BaseActivity;
import com.zensara.newguide.manager.MobManager;
import com.zensara.newguide.manager.UserInfoManager;
import com.zensara.newguide.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public class ProductListActivity extends BaseActivity {

    private QMUITopBarLayout mTopBar;
    private MarqueeView mMarqueeView;
    private LinearLayout mLlLoanView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Backing list shared with mAdapter; callbacks change it in place and then notify the adapter,
     * so it must not be reassigned after initSet.
     */
    private List<ProductBean> mData;
    private HomeProductAdapter mAdapter;
    private StatusLayoutManager statusLayoutManager;
    private String productType;
    private String title;
    /**
     * Page currently requested, starting at 1 and sent as a string; refresh sets it back to 1 and
     * load-more advances it before calling requestData.
     */
    private int pageNo=1;
    private TextView mTvTag;
    private ImageView mIvRatingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        initView();
        // Runs before initSet and requestData, both of which call equals on productType, so a
        // launch without the "productType" extra throws NullPointerException there.
        initIntentParams();
        initSet();
        requestData();
    }

    private void initSet() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mTopBar.setTitle(title);
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // Header styling is keyed on the type string: "3" shows the rating image, while "1" and
        // any other value hide it, and each branch sets its own background colour and tag line.
        if (productType.equals(String.valueOf(3))) {
            mLlLoanView.setBackgroundColor(Color.parseColor("#43B7CA"));
            mTvTag.setText("额度高，流程极简，推荐指数");
            mIvRatingBar.setVisibility(View.VISIBLE);
        } else if (productType.equals(String.valueOf(1))) {
            mLlLoanView.setBackgroundColor(Color.parseColor("#DF3434"));
            mTvTag.setText("借钱不求人，全程机审，秒批到账");
            mIvRatingBar.setVisibility(View.GONE);
        } else {
            mLlLoanView.setBackgroundColor(Color.parseColor("#1A29B9"));
            mTvTag.setText("新口子大放水，随意撸~");
            mIvRatingBar.setVisibility(View.GONE);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mData = new ArrayList<>();
        // The adapter wraps mData directly, so rows appear by filling mData and then calling
        // notifyDataSetChanged.
        mAdapter = new HomeProductAdapter(R.layout.item_home_product, mData, false);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request so requestData asks for the next page; the success
                // callback then appends, because pageNo is no longer 1.
                pageNo++;
                requestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the success callback clear mData before adding, so a
                // refresh replaces the list instead of appending to it.
                pageNo=1;
                requestData();
            }
        });
        // The analytics index is one-based: tapping the first row (position 0) reports "1". The
        // type label chosen here is also passed on to DetailActivity.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            String type;
            if (productType.equals(String.valueOf(3))) {
                type = "low_list";
                MobManager.getInstance().onEvent(ProductListActivity.this,"all_list","type",type,"index",String.valueOf(position+1),false);
                mIvRatingBar.setVisibility(View.VISIBLE);
            } else if (productType.equals(String.valueOf(1))) {
                type = "fast_list";
                MobManager.getInstance().onEvent(ProductListActivity.this,"all_list","type",type,"index",String.valueOf(position+1),false);
                mIvRatingBar.setVisibility(View.GONE);

            } else {
                type = "new_list";
                MobManager.getInstance().onEvent(ProductListActivity.this,"all_list","type",type,"index",String.valueOf(position+1),false);
                mIvRatingBar.setVisibility(View.GONE);

            }
            ProductBean item = adapter.getItem(position);
            startActivity(DetailActivity.createIntent(this, item.getId(), item.getName(), type));
        });

        // Status layouts wrap the refresh layout; the error layout's btn_empty shows the loading
        // layout and retries with the current pageNo.
        statusLayoutManager = new StatusLayoutManager.Builder(mRefreshLayout)
                .setErrorLayout(R.layout.layout_empty)
                .setErrorClickViewID(R.id.btn_empty)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onErrorChildClick(View view) {
                        statusLayoutManager.showLoadingLayout();
                        requestData();
                    }

                    @Override
                    public void onCustomerChildClick(View view) {

                    }

                    @Override
                    public void onEmptyChildClick(View view) {

                    }
                }).build();

    }

    /**
     * Picks the endpoint by type: "1" and "3" call getProductListByClass with the type and page,
     * and every other type calls getProductList with the page and the current user id. Both
     * callbacks handle results the same way: show content, stop the refresh and load-more
     * animations, replace or append into mData, and mark no more data when the loaded page equals
     * the body's total.
     */
    private void requestData() {
        if (productType.equals(String.valueOf(1)) || productType.equals(String.valueOf(3))) {
            ServerApi.getProductListByClass(productType, String.valueOf(pageNo), new JsonCallBack<DcResponse<PageNo<ProductBean>>>() {
                @Override
                public void onSuccess(Response<DcResponse<PageNo<ProductBean>>> response) {
                    statusLayoutManager.showSuccessLayout();
                    // finishRefresh(1000) ends the pull-to-refresh indicator after a delay of 1000
                    // (milliseconds, per the library), while finishLoadMore ends the footer
                    // animation at once.
                    mRefreshLayout.finishRefresh(1000);
                    mRefreshLayout.finishLoadMore();
                    PageNo<ProductBean> body = response.body().data;
                    List<ProductBean> list = body.getList();
                    // Only the first page clears existing rows; later pages append. For example, a
                    // refresh after three loaded pages leaves only page 1's items.
                    if (pageNo == 1) {
                        if (ObjectUtils.isNotEmpty(mData)) {
                            mData.clear();
                        }
                    }
                    mData.addAll(list);
                    // Load-more is closed once the page just loaded equals getTotal(). With a
                    // total of 3, loading page 3 shows the no-more-data footer, which
                    // setEnableFooterFollowWhenNoMoreData keeps below the last item.
                    if (body.getTotal()==pageNo) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                        mRefreshLayout.setNoMoreData(true);
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Response<DcResponse<PageNo<ProductBean>>> response) {
                    super.onError(response);
                    // pageNo is not changed here, so a retry from the error layout asks for the
                    // same page value.
                    statusLayoutManager.showErrorLayout();
                }
            });
        } else {
            // getUserId is read at request time, so each page is fetched for whichever user is
            // current at that moment.
            ServerApi.getProductList(String.valueOf(pageNo), UserInfoManager.getInstance().getUserId(), new JsonCallBack<DcResponse<PageNo<ProductBean>>>() {
                @Override
                public void onSuccess(Response<DcResponse<PageNo<ProductBean>>> response) {
                    statusLayoutManager.showSuccessLayout();
                    mRefreshLayout.finishRefresh(1000);
                    mRefreshLayout.finishLoadMore();
                    PageNo<ProductBean> body = response.body().data;
                    List<ProductBean> list = body.getList();
                    if (pageNo == 1) {
                        // Clears without the emptiness check used in the by-class branch; clearing
                        // an empty list has no effect, so the outcome is the same.
                        mData.clear();
                    }
                    mData.addAll(list);
                    if (body.getTotal()==pageNo) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                        mRefreshLayout.setNoMoreData(true);
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Response<DcResponse<PageNo<ProductBean>>> response) {
                    super.onError(response);
                    statusLayoutManager.showErrorLayout();
                }
            });
        }
    }

    private void initView() {
        mTopBar = findViewById(R.id.topBar);
        mMarqueeView = findViewById(R.id.marqueeView);
        mLlLoanView = findViewById(R.id.ll_loan_view);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mTvTag = findViewById(R.id.tv_tag);
        mIvRatingBar = findViewById(R.id.iv_rating_bar);
    }
    /**
     * Extras are keyed "title" and "productType", the same keys initIntentParams reads, so both
     * must change together. The parameter order is title then type, the reverse of
     * ProductSiftActivity.createIntent.
     */
    public static Intent createIntent(Context context,String title,String productType) {
        Intent intent=new Intent(context,ProductListActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("productType",productType);
        return intent;
    }

    public void initIntentParams() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        productType = intent.getStringExtra("productType");
    }

}
