package com.tellevio.offerquest.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evsavel.giftcommon.model.NamedValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A screen of the library: shows its layout, hands the layout's root to createViewHolder, and
 * receives the named events posted on EventBus while it exists.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;

    protected abstract int getLayoutId();

    protected abstract void onEvent(NamedValue event);

    protected abstract BaseViewHolder createViewHolder(View rootView);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        View rootView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(rootView);
        createViewHolder(rootView);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNamedValue(NamedValue event) {
        onEvent(event);
    }
}
