/*
 * Shared base for the app's dialogs: onCreateDialog builds a titleless Dialog in the bottom style,
 * inflates the subclass layout, applies animation and window params, then hands the view to
 * initView. Subclasses supply fragmentLayoutId and initView and may override animStyle,
 * setWindowLayoutParams or setGravity; by default the window wraps its content and is centered.
 */
package com.zensara.newguide.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.zensara.newguide.R;

public abstract class BaseDialogFragment extends DialogFragment {
   protected Dialog dialog;
   protected Context context;
   Toast toast =null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context=getActivity();
        // dialog and context are set before initView and setWindowLayoutParams run, since both
        // read the dialog field.
        dialog = new Dialog(context, R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(fragmentLayoutId(), null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(animStyle());
        window.setAttributes(setWindowLayoutParams());
        initView(view);
        return dialog;
    }

    /**
     * 设置动画style
     */
    protected int animStyle(){
        return R.style.ActionSheetDialogAnimation;
    }

    @Override
    public void onResume() {
        super.onResume();
        //监听返回键
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            // Returning true for the back key consumes it, so back does not cancel these dialogs;
            // they close through their own buttons.
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
    }

    protected void Toast(String message) {
        // One Toast is kept per fragment; later calls replace its text and show it again instead
        // of creating a new one.
        if(toast==null){
            toast=  Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
            toast.show();
        }else {
            toast.setText(message);
            toast.show();
        }
    }
    protected  abstract int fragmentLayoutId();

    protected abstract void initView(View view);

    protected WindowManager.LayoutParams setWindowLayoutParams() {
        WindowManager.LayoutParams lp =dialog.getWindow().getAttributes();
        setGravity(lp);
        lp.width=WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        return lp;
    }

    protected void setGravity(WindowManager.LayoutParams lp) {
        lp.gravity= Gravity.CENTER;
    }
}
