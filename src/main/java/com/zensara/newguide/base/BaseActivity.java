package com.zensara.newguide.base;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 所有activity的基类: a toast and one loading tip dialog at a time.
 */
public class BaseActivity extends AppCompatActivity {
    private QMUITipDialog progressDialog;

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces any loading dialog still on screen with one showing this message.
     */
    public void showProgressDialog(String message) {
        disMissProgressDialog();
        progressDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        progressDialog.show();
    }

    public void disMissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        disMissProgressDialog();
        super.onDestroy();
    }
}
