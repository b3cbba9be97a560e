/*
 * Presenter contract; TipsDialog calls attachDialog with itself before start.
 */
package com.tordalix.donaldcoins.dialog;

import android.app.Dialog;

public interface DialogPresenter {

    void start();

    void attachDialog(Dialog dialog);
}
