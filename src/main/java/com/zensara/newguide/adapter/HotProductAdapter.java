/*
 * Binds product rows into item_class_product_list, with the type string choosing which parts show.
 * "3" shows the tv_tag span and hides the progress block; any other type does the reverse. "99"
 * also shows fl_tag and disables the action on row 1. The progress percent comes from a hash of
 * the product name, not from any count.
 */
package com.zensara.newguide.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.zensara.baselib.bean.ProductBean;
import com.zensara.baselib.image.ImageLoader;
import com.zensara.newguide.R;
import com.zensara.newguide.util.SpanStrUtils;

import java.util.List;

public class HotProductAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    public static final int APPLY_COUNT = 1000; //满1000人后100%

    /**
     * Compared by string against "99" and "3". It must be non-null, since equals is called on it.
     */
    private String type;

    public HotProductAdapter(List<ProductBean> data, String type) {
        super(R.layout.item_class_product_list, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        if (item instanceof ProductBean) {
            ImageView ivLogo = helper.getView(R.id.iv_logo);
            ImageLoader.loadImage(mContext, item.getLogo(), ivLogo);
            int pos = mData.indexOf(item);
            // Masking with MAX_VALUE keeps the hash non-negative before the modulo. For example,
            // apply 750 gives process 75 and the text "已申请75%".
            long apply = (item.getName().hashCode() & Integer.MAX_VALUE) % 300 + 600; //600~900
            int process = (int) ((apply * 100) / APPLY_COUNT);

            boolean isRJX = type.equals(String.valueOf(99));
            boolean isHK = type.equals(String.valueOf(3));
            boolean isHJ = !type.equals(String.valueOf(3));
            boolean canBorrow = false;
            // For type "99", row 1 cannot borrow: its process is forced to 100, so it shows the
            // "明日再来" text and a full bar. Every other row stays enabled.
            if (type.equals(String.valueOf(99))) {
                canBorrow = pos != 1;
                if (!canBorrow)
                    process = 100;
            } else {
                canBorrow = true;
            }

            // Builds three spans: an opening part, a percent (98% for row 0, 95% otherwise) in a
            // separate colour, then the closing part.
            SpannableStringBuilder builder = SpanStrUtils.createBuilder("(")
                    .setForegroundColor(ActivityCompat.getColor(mContext, R.color.main_text))
                    .append(pos == 0 ? "98%" : "95%")
                    .setForegroundColor(Color.parseColor("#EC5757"))
                    .append("的用户都在抢)")
                    .setForegroundColor(ActivityCompat.getColor(mContext, R.color.main_text))
                    .create();

            // The second setText on tv_hint replaces the first, so only the position-based hint
            // shows. setGone shows a view when its flag is true and removes it when false.
            helper
                    .setText(R.id.tv_hint, "今日新品 限额200份")
                    .setVisible(R.id.fl_tag, isRJX)
                    .setText(R.id.tv_hint, pos == 0 ? "今日新品 限额200份" : "今日抢完")
                    .setGone(R.id.tv_tag, isHK)
                    .setText(R.id.tv_tag, builder)
                    .setText(R.id.tv_product_name, item.getName())
                    .setText(R.id.tv_loan_max_limit, String.valueOf(item.getMaxMoney()))
                    .setText(R.id.tv_loan_limit_name, "最高额度(元)")
                    .setText(R.id.tv_loan_rate, item.getRate())
                    .setText(R.id.tv_loan_rate_name, item.getRate_type() + "利率")
                    .setGone(R.id.ll_progress, isHJ)
                    .setText(R.id.tv_progress, process == 100 ? "明日再来" : "已申请" + process + "%")
                    .addOnClickListener(R.id.tv_action);
            ((QMUIProgressBar) helper.getView(R.id.progressBar)).setProgress(process, true);
            // Enabled state is set on every bind, so a recycled view never keeps a disabled action
            // from an earlier row.
            helper.getView(R.id.tv_action).setEnabled(canBorrow);
        }
    }
}
