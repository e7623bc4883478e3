/*
 * Binds ProductBean rows into the layout the caller supplies. isHome decides whether the first
 * rows carry title tags. The row index comes from indexOf on mData, and the action label, tag and
 * texts all follow from it. The label text is redrawn at random from product_tags on every bind.
 */
package com.zensara.newguide.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zensara.baselib.bean.ProductBean;
import com.zensara.baselib.image.ImageLoader;
import com.zensara.newguide.R;
import com.zensara.newguide.util.RandomUtil;

import java.util.List;

public class HomeProductAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    /**
     * Fixed at construction. It switches the tag handling in convert between the home rules and
     * always hidden.
     */
    private boolean isHome;

    public HomeProductAdapter(int layoutResId, @Nullable List<ProductBean> data, boolean isHome) {
        super(layoutResId, data);
        this.isHome = isHome;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        // indexOf uses equals and returns the first match, so two equal products share the same
        // index and labels.
        int pos = mData.indexOf(item);
        ImageView ivLogo = helper.getView(R.id.iv_logo);
        ImageLoader.loadImage(mContext, item.getLogo(), ivLogo);
        String[] productTag = mContext.getResources().getStringArray(R.array.product_tags);
        // Only index 0 gets the first action label. The limit, time and rate texts pair each value
        // with a fixed caption.
        helper
                .setText(R.id.tv_product_name, item.getName())
                .setText(R.id.tv_loan_limit, item.getAverageMoney())
                .setText(R.id.tv_label, RandomUtil.randomOne(productTag))
                .setText(R.id.tv_loan_limit_name, "可借金额(元)")
                .setText(R.id.tv_loan_time, item.getDeadline())
                .setText(R.id.tv_loan_time_name, "借款期限")
                .setText(R.id.tv_loan_rate, item.getRate())
                .setText(R.id.tv_loan_rate_name, item.getRate_type() + "利率")
                .setText(R.id.tv_action, pos == 0 ? "赶快抢" : "马上借");

        // On home, rows 1 and 2 get labelled tags and every other row hides it, as a recycled view
        // may still show one. Elsewhere the tag is always hidden.
        if (isHome) {
            if (pos == 0 || pos > 2)
                helper.setGone(R.id.tv_title_tag, false);
            else if (pos == 1) {
                helper.setGone(R.id.tv_title_tag, true).setText(R.id.tv_title_tag, "新手专享");
                helper.setBackgroundRes(R.id.tv_title_tag, R.drawable.shape_red_lt_rb);
            } else if (pos == 2) {
                helper.setGone(R.id.tv_title_tag, true).setText(R.id.tv_title_tag, "老司机专享");
                helper.setBackgroundRes(R.id.tv_title_tag, R.drawable.shape_blue_lt_rb);
            }
        } else {
            helper.setGone(R.id.tv_title_tag, false);
        }
    }
}
