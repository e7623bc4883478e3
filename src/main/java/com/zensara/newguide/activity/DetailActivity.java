/*
 * Shows one loan product's details with a repayment calculator, and lets the user apply for it.
 * onCreate reads the product id, name and entry type from the intent that createIntent builds,
 * binds the views, sets the listeners and requests the product from the server. Only a non-empty
 * reply sets detailBean and runs loadData, which picks the first repayment term into
 * curSelectDeadLineBean; until then the keyboard listener, the term popup and clickApply do
 * nothing. Each recalculation calls initLoan to configure the LoanUtil singleton before
 * refreshBorrowingDetail reads its interest and payment figures back, so the two must run in that
 * order.
 */
package com.zensara.newguide.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.zensara.baselib.bean.ProductDetailBean;
import com.zensara.baselib.http.DcResponse;
import com.zensara.baselib.http.JsonCallBack;
import com.zensara.baselib.http.ServerApi;
import com.zensara.newguide.R;
import com.zensara.newguide.base.BaseActivity;
import com.zensara.newguide.bean.LocalApplyProdBean;
import com.zensara.newguide.dialog.ProductDetailDialog;
import com.zensara.newguide.manager.MobManager;
import com.zensara.newguide.manager.UserInfoManager;
import com.zensara.newguide.util.FormatUtil;
import com.zensara.newguide.util.LoanUtil;
import com.zensara.newguide.util.ObjectUtils;
import com.zensara.newguide.util.RandomUtil;
import com.zensara.newguide.util.SPUtils;
import com.zensara.newguide.util.SpanStrUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DetailActivity extends BaseActivity {

    private QMUITopBarLayout mTitleBar;

    /**
     * Comes from the intent and is the only product key sent by requestData.
     */
    private String productId;
    private String productName;

    private TextView mTvLoanLimitAver;//平均放款金额数字
    private TextView mTvLoanLimitAverName;//平均放款金额
    private TextView mTvLoanTimeAver;//平均放款时间数字
    private TextView mTvLoanTimeAverName;//平均放款时间
    private TextView mTvLoanLimit;//可借金额数字
    private TextView mTvLoanLimitName;//可借金额
    private TextView mTvLoanTime;//借款期限数字
    private TextView mTvLoanTimeName;//借款期限
    private TextView mTvLoanRate;//借款利率
    private TextView mTvLoanRateName;//借款利率名称
    private EditText mEtBorrowing;//预借金额
    private TextView mTvPaymentTime;//还款期限
    private LinearLayout mLlPaymentTime;

    private TextView mTvTotalAccount;//实际到账
    private TextView mTvLoanRateCur;//当前利率
    private TextView mTvLoanRateCurName;//当前利率名称
    private TextView mTvPaymentMonth;//月或日均还款总额
    private TextView mTvPaymentMonthName;//月或日均名字
    private TextView mTvLoanDataTitle;//xx借款数据

    private QMUIProgressBar mPbApply;//申请人数
    private QMUIProgressBar mPbSpeed;//放款速度
    private QMUIProgressBar mPbLines;//平均额度

    private TextView mTvPaymentMode;//还款方式

    private TextView mTvAction;

    private FlexboxLayout mFlexBoxLayout;//用户评价标签容器

    private TextView mTvAdTrait1;
    private TextView mTvAdTrait2;
    private TextView mTvAdTrait3;
    private TextView mTvDetailLabel;//详情标语

    /**
     * Null until requestData gets a non-empty product; initLoan, refreshBorrowingDetail,
     * saveLocalApplyProd and the popup read it without a null check.
     */
    private ProductDetailBean detailBean;
    /**
     * Amount fed to LoanUtil; loadData starts it at minMoney and the keyboard listener keeps it
     * within [minMoney, maxMoney].
     */
    private float mBorrowingLimit;
    /**
     * Null or empty sends no analytics events; the three-argument createIntent passes an empty
     * string.
     */
    private String mProEnterType;//产品入口类型
    /**
     * Built on the first tap of the term row and reused afterwards.
     */
    private QMUIListPopup mListPopup;
    /**
     * Selected repayment term, used both for the label text and as the cycle passed to initLoan.
     */
    private ProductDetailBean.DeadlineSelectBean curSelectDeadLineBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Must run first: initTopBar needs productName and requestData needs productId.
        initIntentParams();
        initView();
        initTopBar();
        // Runs after initView because it attaches listeners to the views initView binds.
        initSet();
        // Asynchronous; the screen shows layout defaults until the reply arrives.
        requestData();
        if (ObjectUtils.isNotEmpty(mProEnterType)) {
            MobManager.getInstance().onEvent(this, "pro_enter", "type", mProEnterType, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns here without reaching super.onActivityResult.
        if (resultCode == RESULT_CANCELED) return;
        // LOGIN_RESULT_CODE means login succeeded (started with request 4097), so the apply request
        // the login interrupted is retried.
        if (resultCode == LoginActivity.LOGIN_RESULT_CODE) {//登录成功
            clickApply();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initSet() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // A placeholder size; loadData replaces it with 12dp converted to pixels.
        mPbApply.setTextSize(35);
        mPbSpeed.setTextSize(35);
        mPbLines.setTextSize(35);
        // A guest is sent to login with request 4097 instead of applying; onActivityResult picks
        // the flow up again.
        mTvAction.setOnClickListener(v -> {
            if (UserInfoManager.getInstance().isLogin()) {
                clickApply();
            } else {
                startActivityForResult(LoginActivity.createIntent(DetailActivity.this, DetailActivity.class.getName()), 4097);
            }
        });
        // Runs when the keyboard closes. It clamps the entered amount to [minMoney, maxMoney] and
        // recomputes. It waits until loadData has set curSelectDeadLineBean (and so detailBean).
        // An empty field only restores the minimum text; mBorrowingLimit is left as is and
        // nothing is recomputed.
        QMUIKeyboardHelper.setVisibilityEventListener(this, (isOpen, keyboardHeight) -> {
            if (!isOpen && curSelectDeadLineBean != null) {
                String etBorrowing = mEtBorrowing.getText().toString();
                if (ObjectUtils.isEmpty(etBorrowing)) {
                    toast("请输入预借金额");
                    mEtBorrowing.setText(String.valueOf(detailBean.getMinMoney()));
                } else {
                    float etVal;
                    try {
                        etVal = Float.parseFloat(etBorrowing);
                    } catch (NumberFormatException e) {
                        // An amount that is no number, such as ".", counts as 0 and is raised.
                        etVal = 0;
                    }
                    // Example: with min 1000 and max 5000, typing 8000 resets the field and
                    // mBorrowingLimit to 5000, while 300 resets both to 1000; either way the
                    // figures are then recomputed.
                    if (etVal < detailBean.getMinMoney()) {
                        toast("预借金额不可小于最低可借金额");
                        mEtBorrowing.setText(String.valueOf(detailBean.getMinMoney()));
                        mBorrowingLimit = detailBean.getMinMoney();
                    } else if (etVal > detailBean.getMaxMoney()) {
                        toast("预借金额不可大于最高可借金额");
                        mEtBorrowing.setText(String.valueOf(detailBean.getMaxMoney()));
                        mBorrowingLimit = detailBean.getMaxMoney();
                    } else {
                        mBorrowingLimit = etVal;
                    }
                    initLoan(mBorrowingLimit, curSelectDeadLineBean.getNum());
                    refreshBorrowingDetail();
                }
            }
            return false;
        });
        mLlPaymentTime.setOnClickListener(v -> {
            // Taps before the product loads are ignored, since the popup is built from
            // detailBean's term list.
            if (curSelectDeadLineBean == null) return;
            initListPopupIfNeed();
            mListPopup.show(mTvPaymentTime);
        });
    }

    /**
     * Opens the returned link only when the server sends a non-empty one; otherwise nothing
     * happens. Before the product has loaded nothing happens either.
     */
    private void clickApply() {
        if (detailBean == null) return;
        ServerApi.clickApply(detailBean.getId(), UserInfoManager.getInstance().getUserId(), new JsonCallBack<DcResponse<String>>() {
            @Override
            public void onSuccess(Response<DcResponse<String>> response) {
                String linkUrl = response.body().data;
                if (ObjectUtils.isNotEmpty(linkUrl)) {//点击申请成功，跳转到申请
                    if (ObjectUtils.isNotEmpty(mProEnterType)) {
                        MobManager.getInstance().onEvent(DetailActivity.this, "pro_apply", "type", mProEnterType, false);
                    }
                    startActivity(ProductWebActivity.createIntent(DetailActivity.this, detailBean.getName(), linkUrl, detailBean.getId(), mProEnterType));
                }
            }
        });
    }

    /**
     * 保存申请过的产品到本地
     */
    private void saveLocalApplyProd() {
        // One record per user, keyed by the user id plus a fixed suffix, stored as Gson JSON
        // holding a timestamp and a set of product ids applied to that day.
        String userId = UserInfoManager.getInstance().getUserId();
        String str = SPUtils.getInstance().getString(userId + "localApplyProd");
        if (TextUtils.isEmpty(str)) {//说明第一次没有保存过
            LocalApplyProdBean localApplyProdBean = new LocalApplyProdBean();
            localApplyProdBean.setTime(System.currentTimeMillis());
            Set<String> set = new HashSet<>();
            set.add(detailBean.getId());
            localApplyProdBean.setData(set);
            SPUtils.getInstance().put(userId + "localApplyProd", new Gson().toJson(localApplyProdBean));
        } else {//解析数据判断是否是否是当天
            LocalApplyProdBean localApplyProdBean = new Gson().fromJson(str, new TypeToken<LocalApplyProdBean>() {
            }.getType());
            // Same day: the id joins the set; the set ignores an id that is already there.
            if (DateUtils.isToday(localApplyProdBean.getTime())) {//说明是当天
                Set<String> data = localApplyProdBean.getData();
                if (ObjectUtils.isNotEmpty(data)) {
                    if (!data.contains(detailBean.getId())) {
                        data.add(detailBean.getId());
                    }
                } else {
                    data.add(detailBean.getId());
                }
                SPUtils.getInstance().put(userId + "localApplyProd", new Gson().toJson(localApplyProdBean));
            } else {//不是当天，更新时间并清空之前保存的数据
                // On a new day the timestamp is renewed and the set is cut down to just this
                // product.
                localApplyProdBean.setTime(System.currentTimeMillis());
                Set<String> data = localApplyProdBean.getData();
                if (ObjectUtils.isNotEmpty(data)) {
                    data.clear();
                    data.add(detailBean.getId());
                } else {
                    data.add(detailBean.getId());
                }
                SPUtils.getInstance().put(userId + "localApplyProd", new Gson().toJson(localApplyProdBean));
            }
        }
    }

    private void addLabelView(List<String> labelList) {
        for (int i = 0; i < labelList.size(); i++) {
            // Each label gets new params with 10dp left and top margins, so the flexbox lays them
            // out as spaced pills.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView labelView = new TextView(this);
            layoutParams.leftMargin = QMUIDisplayHelper.dpToPx(10);
            layoutParams.topMargin = QMUIDisplayHelper.dpToPx(10);
            // The count in parentheses comes from RandomUtil on each call, not from server data,
            // so it changes on every load.
            labelView.setText(labelList.get(i) + "(" + RandomUtil.randomRange(10, 30) + ")");
            labelView.setTextColor(Color.parseColor("#ff707bc4"));
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            labelView.setPadding(QMUIDisplayHelper.dpToPx(13), QMUIDisplayHelper.dpToPx(5), QMUIDisplayHelper.dpToPx(13), QMUIDisplayHelper.dpToPx(5));
            labelView.setBackground(ActivityCompat.getDrawable(this, R.drawable.shape_label));
            // Inserting at index i puts the labels, in list order, ahead of any existing children.
            mFlexBoxLayout.addView(labelView, i, layoutParams);
        }
    }

    private void refreshBorrowingDetail() {
        mTvTotalAccount.setText(FormatUtil.format(mBorrowingLimit) + "元");
        // A deadline type of 天 is shown as 日 and uses the daily figures; any other type uses the
        // monthly figures and keeps its own text as the label.
        String dateType = detailBean.getDeadlineType().equals("天") ? "日" : detailBean.getDeadlineType();
        // Going through String.valueOf and BigDecimal turns the fraction into a percentage without
        // float noise or exponent notation: 0.0005 becomes 0.05% and 0.015 becomes 1.5%.
        mTvLoanRateCur.setText(new BigDecimal(String.valueOf((dateType.equals("日")) ? LoanUtil.getInstance().dayInterest() : LoanUtil.getInstance().monthInterest())).movePointRight(2).stripTrailingZeros().toPlainString() + "%");
        mTvLoanRateCurName.setText(dateType + "利率");
        mTvPaymentMonth.setText(FormatUtil.format(((dateType.equals("日")) ? LoanUtil.getInstance().dayPayment() : LoanUtil.getInstance().monthPayment())) + "元");
        mTvPaymentMonthName.setText(dateType + "均还款总额");
    }

    private void initTopBar() {
        if (ObjectUtils.isNotEmpty(productName)) {
            mTitleBar.setTitle(productName);
        } else {
            mTitleBar.setTitle("详情");
        }
        mTitleBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // The dialog gets whatever detailBean holds at tap time.
        mTitleBar.addRightTextButton("产品详情", R.id.topbar_right_text_resid).setOnClickListener(v -> {
            ProductDetailDialog.newInstance(detailBean).show(getSupportFragmentManager(), DetailActivity.class.getName());
        });
    }

    private void initView() {
        mTitleBar = findViewById(R.id.titleBar);

        mTvLoanLimitAver = findViewById(R.id.tv_loan_limit_aver);
        mTvLoanLimitAverName = findViewById(R.id.tv_loan_limit_aver_name);
        mTvLoanTimeAver = findViewById(R.id.tv_loan_time_aver);
        mTvLoanTimeAverName = findViewById(R.id.tv_loan_time_aver_name);
        mTvLoanLimit = findViewById(R.id.tv_loan_limit);
        mTvLoanLimitName = findViewById(R.id.tv_loan_limit_name);
        mTvLoanTime = findViewById(R.id.tv_loan_time);
        mTvLoanTimeName = findViewById(R.id.tv_loan_time_name);
        mTvLoanRate = findViewById(R.id.tv_loan_rate);
        mTvLoanRateName = findViewById(R.id.tv_loan_rate_name);
        mEtBorrowing = findViewById(R.id.et_borrowing);
        mTvPaymentTime = findViewById(R.id.tv_payment_time);
        mLlPaymentTime = findViewById(R.id.ll_payment_time);

        mTvTotalAccount = findViewById(R.id.tv_total_account);
        mTvLoanRateCur = findViewById(R.id.tv_loan_rate_cur);
        mTvLoanRateCurName = findViewById(R.id.tv_loan_rate_cur_name);
        mTvPaymentMonth = findViewById(R.id.tv_payment_month);
        mTvPaymentMonthName = findViewById(R.id.tv_payment_month_name);
        mTvLoanDataTitle = findViewById(R.id.tv_loan_data_title);
        mPbApply = findViewById(R.id.pb_apply);
        mPbSpeed = findViewById(R.id.pb_speed);
        mPbLines = findViewById(R.id.pb_lines);
        mFlexBoxLayout = findViewById(R.id.flexBoxLayout);
        mTvPaymentMode = findViewById(R.id.tv_payment_mode);
        mTvAction = findViewById(R.id.tv_action);

        mTvAdTrait1 = findViewById(R.id.tv_ad_trait_1);
        mTvAdTrait2 = findViewById(R.id.tv_ad_trait_2);
        mTvAdTrait3 = findViewById(R.id.tv_ad_trait_3);
        mTvDetailLabel = findViewById(R.id.tv_detail_label);
    }

    private void requestData() {
        ServerApi.proInfo(productId, UserInfoManager.getInstance().getUserId(), new JsonCallBack<DcResponse<ProductDetailBean>>() {
            @Override
            public void onSuccess(Response<DcResponse<ProductDetailBean>> response) {
                ProductDetailBean data = response.body().data;
                // An empty reply leaves detailBean null, so the calculator and the apply action
                // stay inactive.
                if (ObjectUtils.isNotEmpty(data)) {
                    detailBean = data;
                    loadData(data);
                }
            }
        });
    }

    private void loadData(ProductDetailBean data) {
        // Any exception stops filling the remaining views; those set before it keep their values.
        try {
            mTvLoanLimitAver.setText(data.getAverageMoney() + "元");
            mTvLoanLimitAverName.setText("平均放款金额");
            mTvLoanTimeAver.setText(data.getFastLendingTime() + data.getFastLendingTimeType());
            mTvLoanTimeAverName.setText("平均放款时间");
            mTvLoanLimit.setText(data.getMoney_str());
            mTvLoanLimitName.setText("可借额度");
            mTvLoanTime.setText(data.getDeadline());
            mTvLoanTimeName.setText("借款期限");
            mTvLoanRate.setText(data.getRate());
            mTvLoanRateName.setText(data.getRate_type() + "利率");
            mTvLoanDataTitle.setText(SpanStrUtils.createBuilder(data.getName())
                    .append("借款数据")
                    .setForegroundColor(ActivityCompat.getColor(this, R.color.primary_title))
                    .append("(来源于样例应用真实贷款用户)")
                    .setForegroundColor(ActivityCompat.getColor(this, R.color.minor_text))
                    .setProportion(0.90f)
                    .create());
            String[] detailSloganList = getResources().getStringArray(R.array.detail_slogan);
            // Masking the sign bit keeps the index non-negative even when hashCode is negative, so
            // the same product name always gets the same slogan.
            int sloganIndex = (data.getName().hashCode() & Integer.MAX_VALUE) % detailSloganList.length;
            mTvDetailLabel.setText(detailSloganList[sloganIndex]);
            //设置标签内容
            String[] detailTagList = getResources().getStringArray(R.array.detail_tag);
            // The same hash picks three consecutive tags, so a product always shows the same trio.
            int tagIndex = (data.getName().hashCode() & Integer.MAX_VALUE) % detailTagList.length;
            // True when tagIndex + 2 would run past the end. The next two indexes then wrap: with
            // length 10 and tagIndex 9, the traits use indexes 9, 0 and 1.
            boolean lossBoundary = tagIndex > detailTagList.length - 3;
            mTvAdTrait1.setText(detailTagList[tagIndex]);
            mTvAdTrait2.setText(detailTagList[lossBoundary ? (tagIndex + 1) % detailTagList.length : tagIndex + 1]);
            mTvAdTrait3.setText(detailTagList[lossBoundary ? (tagIndex + 2) % detailTagList.length :tagIndex + 2]);
            //设置可选默认时间
            curSelectDeadLineBean = data.getDeadline_select().get(0);
            mTvPaymentTime.setText(curSelectDeadLineBean.getStr());
            mBorrowingLimit = data.getMinMoney();
            mEtBorrowing.setText(String.valueOf(data.getMinMoney()));
            // Puts the cursor after the pre-filled minimum amount.
            mEtBorrowing.setSelection(mEtBorrowing.length());
            initLoan(data.getMinMoney(), curSelectDeadLineBean.getNum());
            refreshBorrowingDetail();
            // Each bar's value comes from the product name's hash, not from the server: hash mod
            // 20000 gives 0 to 19999, plus 60000 gives 60000 to 79999, and times 100 over 100000
            // gives 60 to 79. The two bars below scale their ranges the same way and also land on
            // 60 to 79.
            int applyNums = ((((data.getName() + "申请人数").hashCode()) & Integer.MAX_VALUE) % 20000 + 60000) * 100 / 100000;
            mPbApply.setProgress(applyNums, true);
            int speedNums = ((((data.getName() + "放款速度").hashCode()) & Integer.MAX_VALUE) % 720 + 2160) * 100 / 3600;
            mPbSpeed.setProgress(speedNums, true);
            int lines = ((((data.getName() + "平均额度").hashCode()) & Integer.MAX_VALUE) % 2000 + 6000) * 100 / 10000;
            mPbLines.setProgress(lines, true);
            // A non-numeric app_amount throws here and skips the rest.
            float temp = Float.parseFloat(data.getApp_amount());
            // Scales the count to units of 万 (ten thousand): 123456 becomes 12.3456 before
            // formatting, and the bar's text adds the 万 suffix.
            temp = temp * 0.0001f;
            String format = FormatUtil.format(temp);
            mPbApply.setTextSize(QMUIDisplayHelper.dpToPx(12));
            mPbSpeed.setTextSize(QMUIDisplayHelper.dpToPx(12));
            mPbLines.setTextSize(QMUIDisplayHelper.dpToPx(12));
            // The generators ignore the bar's value, so the text shows the server figures while
            // the fill shows the hash-derived value.
            mPbApply.setQMUIProgressBarTextGenerator((progressBar, value, maxValue) -> format + "万");
            mPbSpeed.setQMUIProgressBarTextGenerator((progressBar, value, maxValue) -> data.getFastLendingTime() + data.getFastLendingTimeType());
            mPbLines.setQMUIProgressBarTextGenerator((progressBar, value, maxValue) -> data.getAverageMoney() + "元");
            String[] detailUserEvaluationList = getResources().getStringArray(R.array.detail_user_evaluation);
            // Between two and five evaluation tags are chosen at random on each load.
            addLabelView(RandomUtil.getListByDataCount(Arrays.asList(detailUserEvaluationList), RandomUtil.randomRange(2, 5)));
            mTvPaymentMode.setText("还款方式：" + data.getRepay_type());
        } catch (Exception e) {
        }
    }

    private void initLoan(float borrowingLimit, float cycle) {
        String cycleStr = detailBean.getDeadlineType();
        // Drops the last character of the rate string and turns the percentage into a fraction:
        // 1.5% becomes 1.5, then 0.015.
        float rate = Float.parseFloat(detailBean.getRate().substring(0, detailBean.getRate().length() - 1)) * 0.01f;
        String rateWay = detailBean.getRate_type();
        // Stores the inputs in the LoanUtil singleton; refreshBorrowingDetail reads its results
        // back from there.
        LoanUtil.getInstance().init(borrowingLimit, cycle, cycleStr, rate, rateWay);
    }

    private void initListPopupIfNeed() {
        if (mListPopup == null) {
            List<ProductDetailBean.DeadlineSelectBean> deadline_select = detailBean.getDeadline_select();
            // ArrayAdapter shows each term through its toString; the list is taken once, when the
            // popup is first built.
            ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, deadline_select);
            mListPopup = new QMUIListPopup(this, 2, adapter);
            mListPopup.create(QMUIDisplayHelper.dp2px(this, 120), QMUIDisplayHelper.dp2px(this, 200), (parent, view, position, id) -> {
                // Only records the choice; the dismiss listener below updates the label and
                // recomputes.
                curSelectDeadLineBean = deadline_select.get(position);
                mListPopup.dismiss();
            });
            mListPopup.setOnDismissListener(() -> {
                // Also runs when the popup closes without a pick, which recomputes with the
                // unchanged term.
                mTvPaymentTime.setText(curSelectDeadLineBean.getStr());
                initLoan(mBorrowingLimit, curSelectDeadLineBean.getNum());
                refreshBorrowingDetail();
            });
        }
    }


    public static Intent createIntent(Context context, String productId, String productName, String proEnterType) {
        Intent intent = new Intent(context, DetailActivity.class);
        // These extra keys must match the ones initIntentParams reads.
        intent.putExtra("productId", productId);
        intent.putExtra("productName", productName);
        intent.putExtra("mProEnterType", proEnterType);
        return intent;
    }


    public static Intent createIntent(Context context, String productId, String productName) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("productName", productName);
        // An empty entry type means no pro_enter or pro_apply events are sent.
        intent.putExtra("mProEnterType", "");
        return intent;
    }


    /**
     * 依次解析intent传过来的各种参数字段
     */
    public void initIntentParams() {
        // Extras that are missing come back as null; initTopBar then falls back to a default
        // title.
        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        productName = intent.getStringExtra("productName");
        mProEnterType = intent.getStringExtra("mProEnterType");
    }
}
