/*
 * Shows a single, non-paged list of products for the type passed in the launching Intent, with a
 * banner image, a styled header and a fixed footer text. onCreate reads the "productType" and
 * "title" extras first, then binds views, adds the back button, configures the list and listeners
 * in initSet, and requests data. requestData depends on mData, mAdapter and statusLayoutManager,
 * which initSet creates. Every request asks for page 1 of getProductListByClass and replaces the
 * whole list, and pull-to-refresh repeats that request; tapping a row logs an analytics event and
 * opens DetailActivity.
 */
package com.zensara.newguide.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zensara.baselib.bean.PageNo;
import com.zensara.baselib.bean.ProductBean;
import com.zensara.baselib.http.DcResponse;
import com.zensara.baselib.http.JsonCallBack;
import com.zensara.baselib.http.ServerApi;
import com.zensara.newguide.R;
import com.zensara.newguide.adapter.HomeProductAdapter;
import com.zensara.newguide.base.BaseActivity;
import com.zensara.newguide.manager.MobManager;
import com.zensara.newguide.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public class ProductSiftActivity extends BaseActivity {

    private QMUITopBarLayout mTopBar;
    private QMUIRadiusImageView mBannerView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private List<ProductBean> mData;
    private HomeProductAdapter mAdapter;
    private StatusLayoutManager statusLayoutManager;
    private String productType;
    private String title;
    private TextView mTvTag;
    private ImageView mIvRatingBar;
    /**
     * Header container, bound from ll_loan_view, the same id that ProductListActivity styles as
     * its loan view.
     */
    private LinearLayout headContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_sift);
        // Called before everything else because initSet and requestData both call equals on
        // productType; a missing extra throws NullPointerException there.
        initIntentParams();
        initView();
        initTopBar();
        initSet();
        requestData();
    }

    private void requestData() {
        // The page is always "1", and no load-more listener is set, so the list holds only what
        // the first page returns.
        ServerApi.getProductListByClass(productType, String.valueOf(1), new JsonCallBack<DcResponse<PageNo<ProductBean>>>() {
            @Override
            public void onSuccess(Response<DcResponse<PageNo<ProductBean>>> response) {
                statusLayoutManager.showSuccessLayout();
                PageNo<ProductBean> body = response.body().data;
                List<ProductBean> list = body.getList();
                // Clearing before adding makes every response, including refresh and retry,
                // replace the shown rows rather than append to them.
                if (!ObjectUtils.isEmpty(mData)) {
                    mData.clear();
                }
                mData.addAll(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<DcResponse<PageNo<ProductBean>>> response) {
                super.onError(response);
                statusLayoutManager.showErrorLayout();
            }

            // onFinish stops both indicators whether the request succeeded or failed;
            // finishRefresh(1000) ends the refresh animation after a delay of 1000 (milliseconds,
            // per the library).
            @Override
            public void onFinish() {
                super.onFinish();
                mRefreshLayout.finishRefresh(1000);
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    private void initSet() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // The banner image is chosen by the type string: "3" and "1" each have their own image,
        // and any other value gets the new-list image.
        if (productType.equals(String.valueOf(3))) {
            mBannerView.setImageResource(R.mipmap.img_product_low_interest);
        } else if (productType.equals(String.valueOf(1))) {
            mBannerView.setImageResource(R.mipmap.img_product_high_credit);
        } else {
            mBannerView.setImageResource(R.mipmap.img_product_list_new);
        }
        mTopBar.setTitle(title);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mData = new ArrayList<>();
        mAdapter = new HomeProductAdapter(R.layout.item_home_product, mData, false);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> requestData());

        // Same type mapping as ProductListActivity: "3" shows the rating image, other types hide
        // it, and each branch sets its own background colour and tag line.
        if (productType.equals(String.valueOf(3))) {
            headContainer.setBackgroundColor(Color.parseColor("#43B7CA"));
            mTvTag.setText("额度高，流程极简，推荐指数");
            mIvRatingBar.setVisibility(View.VISIBLE);
        } else if (productType.equals(String.valueOf(1))) {
            headContainer.setBackgroundColor(Color.parseColor("#DF3434"));
            mTvTag.setText("借钱不求人，全程机审，秒批到账");
            mIvRatingBar.setVisibility(View.GONE);
        } else {
            headContainer.setBackgroundColor(Color.parseColor("#1A29B9"));
            mTvTag.setText("新口子大放水，随意撸~");
            mIvRatingBar.setVisibility(View.GONE);
        }

        // Footer built in code with full width, wrap height, 20dp vertical padding and 14sp grey
        // centred text; addFooterView places it after the last product row.
        TextView textView = new TextView(this);
        RecyclerView.LayoutParams lp =
                new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        textView.setPadding(0, QMUIDisplayHelper.dpToPx(20), 0, QMUIDisplayHelper.dpToPx(20));
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER);
        textView.setText("到底了，小主 钱借款到了没~");
        textView.setTextSize(Dimension.SP,14);
        textView.setTextColor(Color.parseColor("#bbbbbb"));
        textView.setOnClickListener(v->{

        });
        mAdapter.addFooterView(textView);
        // The analytics index is one-based, so position 2 reports "3", and the type label for this
        // list is passed on to DetailActivity.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            String type;
            if (productType.equals(String.valueOf(3))) {
                type = "low_list";
                MobManager.getInstance().onEvent(ProductSiftActivity.this,"all_list","type",type,"index",String.valueOf(position+1),false);
                mIvRatingBar.setVisibility(View.VISIBLE);
            } else if (productType.equals(String.valueOf(1))) {
                type = "fast_list";
                MobManager.getInstance().onEvent(ProductSiftActivity.this,"all_list","type",type,"index",String.valueOf(position+1),false);
                mIvRatingBar.setVisibility(View.GONE);

            } else {
                type = "new_list";
                MobManager.getInstance().onEvent(ProductSiftActivity.this,"all_list","type",type,"index",String.valueOf(position+1),false);
                mIvRatingBar.setVisibility(View.GONE);

            }
            ProductBean item = adapter.getItem(position);
            startActivity(DetailActivity.createIntent(this, item.getId(), item.getName(), type));
        });

        // The error layout's btn_empty shows the loading layout and requests page 1 again.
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

    private void initView() {
        mTopBar = findViewById(R.id.topBar);
        mBannerView = findViewById(R.id.bannerView);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        headContainer = findViewById(R.id.ll_loan_view);
        mTvTag = findViewById(R.id.tv_tag);
        mIvRatingBar = findViewById(R.id.iv_rating_bar);
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    /**
     * Keys match those read by initIntentParams. The parameters are type then title, the reverse
     * of ProductListActivity.createIntent, so callers must pass them in this order.
     */
    public static Intent createIntent(Context context, String productType, String title) {
        Intent intent = new Intent(context, ProductSiftActivity.class);
        intent.putExtra("productType", productType);
        intent.putExtra("title", title);
        return intent;
    }

    public void initIntentParams() {
        Intent intent = getIntent();
        productType = intent.getStringExtra("productType");
        title = intent.getStringExtra("title");
    }

}
