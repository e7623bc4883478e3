/*
 * Binds a mixed market list: each entry's item type picks one of four layouts, and convert fills
 * in two of them. Product cards get a logo through ImageLoader, plus name, amount, term and rate,
 * and a tag picked at random from a string array. The loan-info row gets a marquee of generated
 * lines. Banner and no-data rows are left as inflated.
 */
package com.zensara.newguide.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sunfusheng.marqueeview.MarqueeView;
import com.zensara.baselib.bean.MarketLoanInfoBean;
import com.zensara.baselib.bean.ProductBean;
import com.zensara.baselib.image.ImageLoader;
import com.zensara.baselib.util.RandomValue;
import com.zensara.newguide.R;
import com.zensara.newguide.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public MarketAdapter(List<MultiItemEntity> multiItemEntityList) {
        super(multiItemEntityList);
        // BaseMultiItemQuickAdapter picks the layout from each entity's getItemType(), so items
        // must report 1, 2, 3 or 99; types 1 and 99 have no branch in convert.
        addItemType(1, R.layout.item_market_header_banner);
        addItemType(2, R.layout.item_market_loan_info);
        addItemType(3, R.layout.item_home_product);
        addItemType(99, R.layout.layout_bottom_no_data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        if (item instanceof ProductBean) {
            ProductBean productBean = (ProductBean) item;
            ImageView logo = holder.getView(R.id.iv_logo);
            ImageLoader.loadImage(mContext, productBean.getLogo(), logo);
            String[] productTag = mContext.getResources().getStringArray(R.array.product_tags);

            // The tag is drawn again on every bind, so a recycled card can show a different tag
            // after scrolling; the rate label appends the word for rate to the bean's rate type.
            holder.setText(R.id.tv_product_name, productBean.getName()).setText(R.id.tv_loan_limit, productBean.getAverageMoney()).setText(R.id.tv_label, RandomUtil.randomOne(productTag)).setText(R.id.tv_loan_limit_name, "可借金额(元)").setText(R.id.tv_loan_time, productBean.getDeadline()).setText(R.id.tv_loan_time_name, "借款期限").setText(R.id.tv_loan_rate, productBean.getRate()).setText(R.id.tv_loan_rate_name, productBean.getRate_type() + "利率");
        } else if (item instanceof MarketLoanInfoBean) {
            MarqueeView marqueeView = holder.getView(R.id.marqueeView);
            List<String> infoList = new ArrayList<>();
            // A fresh list of 100 generated lines is built and the marquee restarted each time
            // this row binds.
            for (int i = 0; i < 100; i++) {
                infoList.add(RandomValue.getRandomLoanInfo());
            }
            marqueeView.startWithList(infoList);
        }
    }

}
