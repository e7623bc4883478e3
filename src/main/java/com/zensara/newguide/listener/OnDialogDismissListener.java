package com.zensara.newguide.listener;

/**
 * Told when a dialog asks to be closed; the listener's owner dismisses it.
 */
public interface OnDialogDismissListener {
    void onDismiss();
}
