/*
 * Shown after a successful certification submit. It sets up the top bar and a highlighted label,
 * then asks the server for a product list and shows at most two of them in a two-column grid.
 * Tapping a product opens its details; the "more" row opens a product list and closes this screen,
 * and the action button opens PreViewIdentityActivity.
 */
package com.zensara.newguide.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zensara.baselib.bean.PageNo;
import com.zensara.baselib.bean.ProductBean;
import com.zensara.baselib.http.DcResponse;
import com.zensara.baselib.http.JsonCallBack;
import com.zensara.baselib.http.ServerApi;
import com.zensara.newguide.R;
import com.zensara.newguide.base.BaseActivity;
import com.zensara.newguide.util.SpanStrUtils;

import java.util.ArrayList;
import java.util.List;

public class CertificationResultActivity extends BaseActivity {

    private QMUITopBar mTopBar;
    private QMUIRoundButton mTvAction;
    private TextView mTvLabel;
    private RecyclerView mRecyclerView;
    private LinearLayout mLlMore;
    private SpeedProductAdapter mAdapter;
    private List<ProductBean> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_result);
        initView();
        initSet();
        // Runs after initSet because the response callback writes into mData and mAdapter, which
        // initSet creates.
        requestData();
    }

    private void requestData() {
        ServerApi.getProductListByClass(String.valueOf(1), String.valueOf(1),
                new JsonCallBack<DcResponse<PageNo<ProductBean>>>() {
                    @Override
                    public void onSuccess(Response<DcResponse<PageNo<ProductBean>>> response) {
                        // Reads the list from the response body's data and uses it directly.
                        List<ProductBean> list = response.body().data.getList();
                        // Keeps at most two products: a list of 5 adds the first two, a list of 1
                        // adds just that one.
                        if(list.size() >= 2){
                            mData.addAll(list.subList(0,2));
                        }else {
                            mData.addAll(list);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void initSet() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mTopBar.setTitle("实名认证");
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
        });

        // Builds the label from three pieces, coloring only the middle "提高90%" part.
        mTvLabel.setText(SpanStrUtils.createBuilder("已为您")
                .append("提高90%")
                .setForegroundColor(Color.parseColor("#EC5757"))
                .append("借款通过率")
                .create());

        mTvAction.setOnClickListener(v -> {
            Intent intent = new Intent(this, PreViewIdentityActivity.class);
            startActivity(intent);
        });

        // The same list object is handed to the adapter, so the request callback can append to it
        // and then call notifyDataSetChanged.
        mData = new ArrayList<>();
        mAdapter = new SpeedProductAdapter(mData);
        // Two columns, so the two products fill a single row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ProductBean productBean = adapter.getItem(position);
            startActivity(DetailActivity.createIntent(this, productBean.getId(), productBean.getName()));
        });

        mLlMore.setOnClickListener(v -> {
            startActivity(ProductListActivity.createIntent(this,"高放款率产品",String.valueOf(1)));
            // Closes this screen after opening the list, so going back from the list skips the
            // result screen.
            finish();
        });
    }

    private void initView() {
        mTopBar = findViewById(R.id.topBar);
        mTvAction = findViewById(R.id.tv_action);
        mTvLabel = findViewById(R.id.tv_label);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLlMore = findViewById(R.id.ll_more);
    }

    /**
     * Binds each product's name and its max amount followed by "元" into item_result_list.
     */
    static class SpeedProductAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

        public SpeedProductAdapter(@Nullable List<ProductBean> data) {
            super(R.layout.item_result_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductBean bean) {
            helper.setText(R.id.tv_product_name,bean.getName())
                    .setText(R.id.tv_loan_max_limit,bean.getMaxMoney()+"元");
        }
    }
}
