/*
 * Presents a five-star rating prompt where the first tap decides the follow-up. One to four stars
 * lead to the improve dialog and five stars to the recognition dialog, both built through
 * NewRateUsDialogFactory. Star images are swapped by index from three parallel lists filled in
 * initViews. The next dialog opens after a 300 ms delay, and this one then dismisses itself.
 */
package com.tordalix.donaldcoins.dialog.rateus;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.widget.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class RateUsDialog extends BaseDialog implements View.OnClickListener {

	private TextView infoText = null;
	private ImageView leaveView = null;
	private ImageView star1View = null;
	private ImageView star2View = null;
	private ImageView star3View = null;
	private ImageView star4View = null;
	private ImageView star5View = null;

	/**
	 * These three lists are index-aligned: position i holds star i+1's view, normal image and
	 * pressed image. initViews must add them in the same order.
	 */
	private List<ImageView> starViews = new ArrayList<ImageView>();
	private List<Integer> normalStarResIds = new ArrayList<Integer>();
	private List<Integer> pressedStarResIds = new ArrayList<Integer>();

	private Context context = null;
	/**
	 * Holds this dialog so the delayed Runnables can dismiss it.
	 */
	private Dialog self = null;
	private boolean answered = false;

	private Handler handler = null;

	public RateUsDialog(Context context, int theme) {
		super(context, theme);
		// Keeps the context as passed, not the application context. It is used for string lookups
		// and for creating the follow-up dialog.
		this.context = context;
		self = this;
		// Created on the constructing thread; the 300 ms follow-up is posted to it.
		handler = new Handler();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_dialog_rate_us);
		initViews();
	}

	private void initViews() {
		infoText = (TextView) findViewById(R.id.new_rate_us_dialog_info_tv);
		// The app name is formatted into the info string resource.
		infoText.setText(context.getString(R.string.new_dialog_rate_us_info, context.getString(R.string.app_name)));
		leaveView = (ImageView) findViewById(R.id.new_rate_us_dialog_leave_iv);
		star1View = (ImageView) findViewById(R.id.new_rate_us_dialog_star_1_iv);
		star2View = (ImageView) findViewById(R.id.new_rate_us_dialog_star_2_iv);
		star3View = (ImageView) findViewById(R.id.new_rate_us_dialog_star_3_iv);
		star4View = (ImageView) findViewById(R.id.new_rate_us_dialog_star_4_iv);
		star5View = (ImageView) findViewById(R.id.new_rate_us_dialog_star_5_iv);
		leaveView.setOnClickListener(this);
		star1View.setOnClickListener(this);
		star2View.setOnClickListener(this);
		star3View.setOnClickListener(this);
		star4View.setOnClickListener(this);
		star5View.setOnClickListener(this);

		starViews.add(star1View);
		starViews.add(star2View);
		starViews.add(star3View);
		starViews.add(star4View);
		starViews.add(star5View);

		normalStarResIds.add(R.drawable.dialog_rate_us1);
		normalStarResIds.add(R.drawable.dialog_rate_us2);
		normalStarResIds.add(R.drawable.dialog_rate_us3);
		normalStarResIds.add(R.drawable.dialog_rate_us4);
		normalStarResIds.add(R.drawable.dialog_rate_us5);

		pressedStarResIds.add(R.drawable.dialog_rate_us1_pressed);
		pressedStarResIds.add(R.drawable.dialog_rate_us2_pressed);
		pressedStarResIds.add(R.drawable.dialog_rate_us3_pressed);
		pressedStarResIds.add(R.drawable.dialog_rate_us4_pressed);
		pressedStarResIds.add(R.drawable.dialog_rate_us5_pressed);
	}

	@Override
	public void onClick(View v) {

		// answered is set after every click, including the leave button and unknown ids. Only the
		// first tap acts, so a second tap during the 300 ms delay cannot open a second dialog.
		if (answered) {
			return;
		}
		switch (v.getId()) {

		case R.id.new_rate_us_dialog_leave_iv:
			dismiss();
			break;
		case R.id.new_rate_us_dialog_star_1_iv:
			updateStars(1);
			openImproveDialog();
			break;
		case R.id.new_rate_us_dialog_star_2_iv:
			updateStars(2);
			openImproveDialog();
			break;
		case R.id.new_rate_us_dialog_star_3_iv:
			updateStars(3);
			openImproveDialog();
			break;
		case R.id.new_rate_us_dialog_star_4_iv:
			updateStars(4);
			openImproveDialog();
			break;
		case R.id.new_rate_us_dialog_star_5_iv:
			updateStars(5);
			openRecognitionDialog();
			break;
		default:
			break;
		}
		answered = true;
	}

	/**
	 * Lights the first times stars and resets the rest. For example, times 3 sets indexes 0 to 2
	 * pressed and 3 to 4 normal. times must be between 0 and 5, or starViews.get throws.
	 */
	private void updateStars(int times) {

		for (int i = 0; i < times; i++) {
			starViews.get(i).setImageResource(pressedStarResIds.get(i));
		}

		for (int i = times; i < 5; i++) {
			starViews.get(i).setImageResource(normalStarResIds.get(i));
		}
	}

	private void openImproveDialog() {

		// The delay lets the pressed stars show before switching. The new dialog is shown before
		// this one is dismissed.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				NewRateUsDialogFactory.getInstance().createDialog(context,
						NewRateUsDialogFactory.DialogType.NewRateUsImproveDialog);

				self.dismiss();
			}
		}, 300);
	}

	private void openRecognitionDialog() {

		// Same 300 ms hand-off as openImproveDialog, but it opens the recognition dialog for a
		// five-star tap.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				NewRateUsDialogFactory.getInstance().createDialog(context, NewRateUsDialogFactory.DialogType.NewRateUsRecognitionDialog);

				self.dismiss();
			}
		}, 300);
	}

}
