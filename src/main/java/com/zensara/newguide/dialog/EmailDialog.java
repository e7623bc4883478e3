/*
 * Shows an address in tv_email; the button copies that text to the system clipboard, closes the
 * dialog and confirms with a toast.
 */
package com.zensara.newguide.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zensara.newguide.R;
import com.zensara.newguide.base.BaseDialogFragment;

public class EmailDialog extends BaseDialogFragment {
    public static EmailDialog newInstance() {
        Bundle args = new Bundle();
        EmailDialog instance = new EmailDialog();
        instance.setArguments(args);
        return instance;
    }
    @Override
    protected void initView(View view) {
        TextView tv_content = view.findViewById(R.id.tv_email);
        view.findViewById(R.id.btn).setOnClickListener(v->{
            ClipboardManager clip  = (ClipboardManager)    getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The text is read at click time, so whatever the layout shows is what gets copied;
            // "label" is only the clip's description.
            ClipData clipData = ClipData.newPlainText("label",tv_content.getText().toString());
            // 将ClipData内容放到系统剪贴板里。
            clip.setPrimaryClip(clipData);
            dismissAllowingStateLoss();
            // The base Toast helper uses the activity, so the toast still shows after the dialog
            // has gone.
            Toast("复制成功");
        });
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.dialog_email;
    }
}
