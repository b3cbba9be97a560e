package com.tordalix.donaldcoins.dialog.rateus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.widget.dialog.BaseDialog;
import com.evsavel.giftcommon.prefs.SettingsPrefs;

/**
 * Follow-up shown after a five-star rating. It offers a later option and the app's store page,
 * after which the rate-us prompt is not offered again.
 */
public class RecognitionRateUsDialog extends BaseDialog implements View.OnClickListener {

	public RecognitionRateUsDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.dialog_rate_us_recognition_rate) {
			SettingsPrefs.setRateUsShown(true);
			getContext().startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
		}
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_dialog_rate_us_recognition);
		findViewById(R.id.dialog_rate_us_recognition_later).setOnClickListener(this);
		findViewById(R.id.dialog_rate_us_recognition_rate).setOnClickListener(this);
	}
}
