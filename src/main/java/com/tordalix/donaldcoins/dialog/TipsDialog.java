/*
 * Dialog whose content is built by a presenter from HolderFactory.createCoolDownHolder; onCreate
 * attaches this dialog and then starts the presenter.
 */
package com.tordalix.donaldcoins.dialog;

import android.content.Context;
import android.os.Bundle;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.holder.HolderFactory;
import com.tordalix.donaldcoins.widget.dialog.BaseDialog;

public class TipsDialog extends BaseDialog implements BundleProvider {
    private String tips;

    public TipsDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    public TipsDialog(Context context, String tips) {
        this(context);
        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogPresenter presenter = HolderFactory.createCoolDownHolder(this);
        presenter.attachDialog(this);
        presenter.start();
    }

    @Override
    public Bundle getExtras() {
        Bundle bundle = new Bundle();
        bundle.putString("tips", this.tips);
        return bundle;
    }


}
