/*
 * Single-method callback fired before a guide page closes itself.
 */
package com.tordalix.donaldcoins.widget.dialog;

public interface DismissListener {

    void onDismiss();
}
