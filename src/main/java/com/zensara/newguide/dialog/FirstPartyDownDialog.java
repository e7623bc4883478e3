/*
 * Modal dialog that loads products from the server and shows them in a horizontal row, with the
 * second card drawn larger. Tapping a card calls clickApply. On a non-empty reply, the stored
 * per-user ApplyProFlagBean is marked applied if its product matches, the returned link is set on
 * the item, and the item goes to clickCallback. A download-complete event on RxBus, or a call to
 * callback, changes the hint text, and the close icon only notifies onDialogDismissListener.
 */
package com.zensara.newguide.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.zensara.baselib.bean.BackProductBean;
import com.zensara.baselib.http.DcResponse;
import com.zensara.baselib.http.JsonCallBack;
import com.zensara.baselib.http.ServerApi;
import com.zensara.newguide.R;
import com.zensara.newguide.base.BaseDialogFragment;
import com.zensara.newguide.bean.ApplyProFlagBean;
import com.zensara.newguide.listener.DefaultCallback;
import com.zensara.newguide.listener.OnDialogDismissListener;
import com.zensara.newguide.manager.UserInfoManager;
import com.zensara.newguide.util.ObjectUtils;
import com.zensara.newguide.util.SPUtils;

import java.util.List;

public class FirstPartyDownDialog extends BaseDialogFragment implements DefaultCallback {
    /**
     * Told when the close icon is tapped; the dialog does not dismiss itself, so without this
     * listener the icon has no effect.
     */
    private OnDialogDismissListener onDialogDismissListener;
    private RecyclerView recyclerView;
    private BackPartyAdapter adapter;
    private ImageView iv_close;
    private TextView tv_hint;
    /**
     * Receives the tapped item after its link URL has been replaced with the server reply; it is
     * read only when that reply arrives, so it must be set by then.
     */
    private DefaultCallback<BackProductBean.ListBean> clickCallback;
    public static FirstPartyDownDialog newInstance() {
        Bundle args = new Bundle();
        FirstPartyDownDialog instance = new FirstPartyDownDialog();
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void initView(View view) {
        // Outside taps and cancel are both turned off, and the base class consumes the back key,
        // so the dialog leaves only through the close listener or its owner.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        recyclerView = view.findViewById(R.id.recyclerView);
        iv_close = view.findViewById(R.id.iv_close);
        tv_hint = view.findViewById(R.id.tv_hint);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                // Horizontal only: the first card gets 10dp right and top offsets and the last
                // gets 10dp left and top; a single card gets all three, and middle cards get none.
                if(layoutManager.getOrientation()== RecyclerView.HORIZONTAL){//水平
                    if(parent.getChildAdapterPosition(view)==0){
                        outRect.right=QMUIDisplayHelper.dpToPx(10);
                        outRect.top=QMUIDisplayHelper.dpToPx(10);
                    }
                    if( parent.getChildAdapterPosition(view)  == layoutManager.getItemCount() - 1) {
                        outRect.left = QMUIDisplayHelper.dpToPx(10);
                        outRect.top=QMUIDisplayHelper.dpToPx(10);
                    }
                }

            }
        });
        // The list is fetched each time the view is built; the adapter is created only when the
        // reply comes back, so until then the RecyclerView shows nothing.
        requestData();
        iv_close.setOnClickListener(view1 -> {
            if (onDialogDismissListener != null) {
                onDialogDismissListener.onDismiss();
            }
        });
        // Subscribed here and unregistered in onDestroyView, so the hint reacts to download events
        // only while this view exists.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<String>(){
            @Override
            public void onEvent(String s) {
                // Only the exact string down_load_complete changes the hint; other strings are
                // ignored.
                if(s.equals("down_load_complete")){
                    tv_hint.setText("您的应用已经下载完成...");
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getDefault().unregister(this);
    }

    /**
     * Index 1 is the large card: a 103x132dp frame with a 68dp logo and tag one. Indexes 0 and 2
     * get an 83x112dp frame with a 50dp logo, as do later indexes, which get no tag.
     */
    class BackPartyAdapter extends BaseQuickAdapter<BackProductBean.ListBean, BaseViewHolder> {
        public BackPartyAdapter(@Nullable List<BackProductBean.ListBean> data) {
            super(R.layout.item_product_down_dialog_little, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, BackProductBean.ListBean item) {
            FrameLayout fl = helper.getView(R.id.fl);
            // Position is taken as the item's first index in mData rather than from the holder,
            // and it decides the card size and tag.
            int position = mData.indexOf(item);
            ImageView logo = helper.getView(R.id.product_logo);
            ImageView iv_tag = helper.getView(R.id.iv_tag);
            if(position==0){
                fl.setLayoutParams(new ViewGroup.LayoutParams(QMUIDisplayHelper.dpToPx(83), QMUIDisplayHelper.dpToPx(112)));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(QMUIDisplayHelper.dpToPx(50), QMUIDisplayHelper.dpToPx(50));
                logo.setLayoutParams(lp);
                iv_tag.setImageResource(R.mipmap.ic_tag_two);
            }else if(position==1){
                fl.setLayoutParams(new ViewGroup.LayoutParams(QMUIDisplayHelper.dpToPx(103), QMUIDisplayHelper.dpToPx(132)));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(QMUIDisplayHelper.dpToPx(68), QMUIDisplayHelper.dpToPx(68));
                logo.setLayoutParams(lp);
                iv_tag.setImageResource(R.mipmap.ic_tag_one);
            }else{
                fl.setLayoutParams(new ViewGroup.LayoutParams(QMUIDisplayHelper.dpToPx(83), QMUIDisplayHelper.dpToPx(112)));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(QMUIDisplayHelper.dpToPx(50), QMUIDisplayHelper.dpToPx(50));
                logo.setLayoutParams(lp);
                // Passing 0 clears any tag left on a recycled view from index 0, 1 or 2.
                iv_tag.setImageResource(position == 2 ? R.mipmap.ic_tag_three : 0);
            }
            // context is the field set in onCreateDialog from getActivity().
            Glide.with(context).load(item.getImgUrl()).into(logo);
            helper.setText(R.id.product_name, item.getTitle());
        }
    }
    private  void  requestClickApply(BackProductBean.ListBean item){
        ServerApi.clickApply(String.valueOf(item.getId()), UserInfoManager.getInstance().getUserId(), new JsonCallBack<DcResponse<String>>() {
            @Override
            public void onSuccess(Response<DcResponse<String>> response) {
                String body = response.body().data;
                // An empty reply ends here: no flag update and no callback.
                if (ObjectUtils.isNotEmpty(body)) {
                    // The flag is stored per user by prefixing the user id, e.g. user 42 reads key
                    // 42recommend_product_flag.
                    String flag = SPUtils.getInstance().getString(UserInfoManager.getInstance().getUserId() + "recommend_product_flag");
                    //json转对象
                    if(!TextUtils.isEmpty(flag)){
                        ApplyProFlagBean applyProFlagBean = new Gson().fromJson(flag, new TypeToken<ApplyProFlagBean>() {}.getType());
                        if(ObjectUtils.isNotEmpty(applyProFlagBean) && applyProFlagBean.getProductId().equals(String.valueOf(item.getId()))){
                            //是否申请过，如果是false改成就代表改变状态
                            boolean apply = applyProFlagBean.isApply();
                            // Only a false flag is rewritten, so repeat taps on the same product
                            // leave storage untouched.
                            if(!apply){
                                applyProFlagBean.setApply(true);
                                //将数据保存到sp
                                SPUtils.getInstance().put(UserInfoManager.getInstance().getUserId()+"recommend_product_flag",new Gson().toJson(applyProFlagBean));
                            }
                        }
                    }
                    
                    if (clickCallback != null) {
                        // The item is changed in place, so the adapter's entry also keeps the
                        // returned link.
                        item.setLinkUrl(body);
                        clickCallback.callback(item);
                    }
                }
            }
        });
    }

    public void requestData() {
        ServerApi.getDownBackProducts(new JsonCallBack<DcResponse<BackProductBean>>() {
            @Override
            public void onSuccess(Response<DcResponse<BackProductBean>> response) {
                BackProductBean body = response.body().data;
                // Each successful reply installs a new adapter and click listener in place of any
                // earlier ones.
                adapter = new BackPartyAdapter(body.getList());
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    BackProductBean.ListBean item = adapter1.getItem(position);
                    requestClickApply(item);
                });
            }
        });


    }

    @Override
    public void callback(Object bean) {
        tv_hint.setText("您的应用已经下载完成...");
    }

    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
    }

    public void setClickCallback(DefaultCallback<BackProductBean.ListBean> clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.dialog_first_party_down;
    }
}
