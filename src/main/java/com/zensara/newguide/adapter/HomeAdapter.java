/*
 * A multi-type RecyclerView adapter for the home list. The constructor maps item-type codes to
 * layouts, and convert picks a binding by the item's bean class. The recommend header shows a
 * random amount and a marquee of generated loan lines. ProductBean rows bind one of two ways
 * depending on their view type. Empty, bottom and title rows bind from their own beans. Clickable
 * child IDs are registered here, so the owner's child-click listener receives them.
 */
package com.zensara.newguide.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.sunfusheng.marqueeview.MarqueeView;
import com.zensara.baselib.bean.BottomNoDataBean;
import com.zensara.baselib.bean.EmptyBean;
import com.zensara.baselib.bean.ListTitleBean;
import com.zensara.baselib.bean.OtherBean;
import com.zensara.baselib.bean.ProductBean;
import com.zensara.baselib.bean.RecommendProductBean;
import com.zensara.baselib.image.ImageLoader;
import com.zensara.baselib.util.RandomValue;
import com.zensara.newguide.R;
import com.zensara.newguide.util.RandomUtil;
import com.zensara.newguide.view.NumberRunningTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public HomeAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each code must equal the getItemType value of the bean it lays out. ProductBean rows use
        // 3 for the list layout or 31 for the grid layout.
        addItemType(1, R.layout.layout_home_recommend);
        addItemType(2, R.layout.item_home_product_list_title);
        addItemType(3, R.layout.item_home_product);
        addItemType(31, R.layout.item_home_grid_product);
        addItemType(4, R.layout.layout_home_bottom);
        addItemType(99, R.layout.layout_bottom_no_data);
        addItemType(100, R.layout.layout_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof RecommendProductBean) {
            NumberRunningTextView ntv = helper.getView(R.id.ntv);
            Random random = new Random();
            // nextInt(4) yields 0..3, one index per amount in s. Every rebind may show a different
            // amount.
            int index = random.nextInt(4);
            String[] s = {"2000.00", "3000.00", "4000.00", "5000.00"};
            ntv.setContent(s[index]);

            MarqueeView marqueeView = helper.getView(R.id.marqueeView);
            List<String> list = new ArrayList<>();
            // A fresh list of 100 generated strings is built on each bind of the header and handed
            // to the marquee.
            for (int i = 0; i < 100; i++) {
                list.add(RandomValue.getRandomLoanInfo());
            }
            marqueeView.startWithList(list);


            helper
                    .addOnClickListener(R.id.tv_recommend)
                    .addOnClickListener(R.id.iv_action_one)
                    .addOnClickListener(R.id.iv_action_two)
                    .addOnClickListener(R.id.iv_action_three)
            ;
        } else if (item instanceof OtherBean) {
            helper
                    .addOnClickListener(R.id.iv_one)
                    .addOnClickListener(R.id.iv_two)
                    .addOnClickListener(R.id.iv_three);
        } else if (item instanceof ProductBean) {
            ProductBean product = (ProductBean) item;


            // indexOf uses equals and returns the first match. pos is the item's index in mData
            // and drives the view-type lookup, the action label, the title tag and the grid
            // margins below.
            int pos = mData.indexOf(item);
            // Any exception while binding a product is caught and ignored, leaving that row partly
            // bound.
            try {
                int itemViewType = getItemViewType(pos);
                // Type 3 binds the list layout. Every other ProductBean type falls to the grid
                // branch.
                if (itemViewType == 3) {
                    ImageView ivLogo = helper.getView(R.id.iv_logo);
                    ImageLoader.loadImage(mContext, product.getLogo(), ivLogo);
                    // The label is a random pick from the product_tags array, so it can change
                    // each time the row is rebound.
                    String[] productTag = mContext.getResources().getStringArray(R.array.product_tags);
                    // Only the row at data index 0 gets the first action label; every other row
                    // gets the second.
                    helper
                            .setBackgroundColor(R.id.fl_background, ActivityCompat.getColor(mContext, R.color.white))
                            .setText(R.id.tv_product_name, product.getName())
                            .setText(R.id.tv_loan_limit, product.getAverageMoney())
                            .setText(R.id.tv_label, RandomUtil.randomOne(productTag))
                            .setText(R.id.tv_loan_limit_name, "可借金额(元)")
                            .setText(R.id.tv_loan_time, product.getDeadline())
                            .setText(R.id.tv_loan_time_name, "借款期限")
                            .setText(R.id.tv_loan_rate, product.getRate())
                            .setText(R.id.tv_loan_rate_name, product.getRate_type() + "利率")
                            .setText(R.id.tv_action, pos == 0 ? "赶快抢" : "马上借");

                    // Rows 1 and 2 get labelled tags; every other row hides it, as a recycled
                    // view may still show one.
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
                    ImageView ivLogo = helper.getView(R.id.iv_product_logo);
                    ImageLoader.loadImage(mContext, product.getLogo(), ivLogo);
                    helper
                            .setText(R.id.tv_product_name, product.getName())
                            .setText(R.id.tv_loan_limit, product.getMoney_str())
                            .setText(R.id.tv_loan_rate, product.getRate_type() + "利率" + product.getRate())
                            .setGone(R.id.iv_recommend_tag, product.isShowLabel());

                    // Margins are rebuilt on every bind. The left margin is always 14 dp, and the
                    // right margin depends on parity: pos 4 gets 3 dp, pos 5 gets 14 dp. Because
                    // pos counts every earlier row of any type, the column each side lands in
                    // depends on the rows above the grid.
                    CardView card = helper.getView(R.id.card);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = QMUIDisplayHelper.dpToPx(10);
                    params.bottomMargin = QMUIDisplayHelper.dpToPx(5);
                    params.leftMargin = QMUIDisplayHelper.dpToPx(14);
                    if (pos % 2 == 0)
                        params.rightMargin = QMUIDisplayHelper.dpToPx(3);
                    else
                        params.rightMargin = QMUIDisplayHelper.dpToPx(14);
                    card.setLayoutParams(params);
                }
            } catch (Exception e) {

            }
        } else if (item instanceof BottomNoDataBean) {
            helper.setBackgroundColor(R.id.ll_list_bottom, ActivityCompat.getColor(mContext, R.color.white));
        } else if (item instanceof EmptyBean) {
            EmptyBean bean = (EmptyBean) item;
            // A zero resource ID hides the image, empty text hides the label, and only a non-empty
            // action shows a clickable retry button. This branch never sets these views visible,
            // so it relies on the layout's defaults.
            if (bean.getResId() == 0)
                helper.setGone(R.id.iv_empty, false);
            if (TextUtils.isEmpty(bean.getText()))
                helper.setGone(R.id.tv_empty, false);
            if (!TextUtils.isEmpty(bean.getAction()))
                helper.setText(R.id.btn_empty, "再试一次").addOnClickListener(R.id.btn_empty);
            else
                helper.setGone(R.id.btn_empty, false);
        } else if (item instanceof ListTitleBean) {
            ListTitleBean bean = (ListTitleBean) item;
            helper.setText(R.id.tv_home_title, bean.getTitle());
        }
    }

    /**
     * Delegates unchanged to the base lookup. convert calls it with a data index from indexOf.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
