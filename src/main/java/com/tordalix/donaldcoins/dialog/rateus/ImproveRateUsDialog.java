/*
 * Follows a low rating with a feedback prompt. The later button just closes it, while the feedback
 * button first sends a feedback email with the current user's id and the app name, then closes it.
 */
package com.tordalix.donaldcoins.dialog.rateus;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.widget.dialog.BaseDialog;
import com.evsavel.giftcommon.util.FeedbackSender;

public class ImproveRateUsDialog extends BaseDialog implements View.OnClickListener{

	private TextView laterView = null;

	private TextView feedbackView = null;

	public ImproveRateUsDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id ==  R.id.dialog_rate_us_improve_later) {
			dismiss();
		}else if (id == R.id.dialog_rate_us_improve_feedback) {//反馈
			// The null argument, the fixed version string and the support address are passed to
			// FeedbackSender as they are. The user id is read from the application's stored user
			// info at click time.
			FeedbackSender.sendFeedbackEmail(getContext(), null, DCApplication.getInstance().getUserInfo().userId, "1.1.0",
					getContext().getResources().getString(R.string.app_name),
					"support@feedback.example");
			dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_dialog_rate_us_improve);
		laterView = (TextView) findViewById(R.id.dialog_rate_us_improve_later);
		feedbackView = (TextView) findViewById(R.id.dialog_rate_us_improve_feedback);
		laterView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
	}
}
