/*
 * Shows one product's terms in a dialog. newInstance stores the bean in the fragment arguments,
 * and initView reads it back to fill the name, amount range, term, rate and repayment type; the
 * close icon dismisses the dialog.
 */
package com.zensara.newguide.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zensara.baselib.bean.ProductDetailBean;
import com.zensara.newguide.R;
import com.zensara.newguide.base.BaseDialogFragment;

/**
 * The loaded product's terms: name, amount range, term, rate with its type and repayment type.
 */
public class ProductDetailDialog extends BaseDialogFragment {
    /**
     * newInstance writes and initView reads under this key, so the two must stay the same or
     * initView gets a null bean.
     */
    private static final String KEY_DETAIL = "detailBean";

    public static ProductDetailDialog newInstance(ProductDetailBean detailBean) {
        Bundle args = new Bundle();
        // The bean goes into the arguments, which Android keeps when it recreates the fragment.
        // putSerializable needs the bean to be Serializable.
        args.putSerializable(KEY_DETAIL, detailBean);
        ProductDetailDialog instance = new ProductDetailDialog();
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.dialog_product_detail;
    }

    @Override
    protected void initView(View view) {
        // The arguments exist only when the dialog was built by newInstance.
        ProductDetailBean bean = (ProductDetailBean) getArguments().getSerializable(KEY_DETAIL);
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getName());
        ((TextView) view.findViewById(R.id.tv_money)).setText("额度范围：" + bean.getMinMoney() + "-" + bean.getMaxMoney() + "元");
        ((TextView) view.findViewById(R.id.tv_deadline)).setText("借款期限：" + bean.getDeadline());
        ((TextView) view.findViewById(R.id.tv_rate)).setText(bean.getRate_type() + "利率：" + bean.getRate());
        ((TextView) view.findViewById(R.id.tv_repay_type)).setText("还款方式：" + bean.getRepay_type());
        // dismissAllowingStateLoss does not throw if the activity has already saved its state.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
