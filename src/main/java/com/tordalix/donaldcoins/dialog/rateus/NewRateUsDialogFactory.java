/*
 * Creates and immediately shows one of three rating dialogs. Each uses the dialog_rate_us style
 * and can only be closed through its own buttons, not by touching outside it. The factory itself
 * is a lazily built singleton.
 */
package com.tordalix.donaldcoins.dialog.rateus;

import android.app.Dialog;
import android.content.Context;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.widget.dialog.BaseDialog;

public class NewRateUsDialogFactory {

	private static NewRateUsDialogFactory instance = null;

	private NewRateUsDialogFactory() {
	}

	public static enum DialogType {
		NewRateUsDialog, NewRateUsImproveDialog, NewRateUsRecognitionDialog
	}

	public static NewRateUsDialogFactory getInstance() {

		// Double-checked locking: the class lock is taken only while instance is still null, so
		// later calls return without synchronizing.
		if (instance == null) {
			synchronized (NewRateUsDialogFactory.class) {
				if (instance == null) {
					instance = new NewRateUsDialogFactory();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns the dialog it has already shown, or null when type is null. The caller does not need
	 * to call show().
	 */
	public Dialog createDialog(Context context, DialogType type) {
		BaseDialog dialog = null;
		if (type == DialogType.NewRateUsDialog) {
			RateUsDialog rateUsDialog = new RateUsDialog(context, R.style.dialog_rate_us);
			dialog = rateUsDialog;
			rateUsDialog.setCanceledOnTouchOutside(false);

			rateUsDialog.show();

		} else if (type == DialogType.NewRateUsImproveDialog) {
			ImproveRateUsDialog improveDialog = new ImproveRateUsDialog(context, R.style.dialog_rate_us);
			dialog = improveDialog;
			improveDialog.setCanceledOnTouchOutside(false);
			improveDialog.show();
			
		} else if (type == DialogType.NewRateUsRecognitionDialog) {
			RecognitionRateUsDialog recognitionDialog = new RecognitionRateUsDialog(context, R.style.dialog_rate_us);
			dialog = recognitionDialog;
			recognitionDialog.setCanceledOnTouchOutside(false);
			recognitionDialog.show();
		}
		return dialog;
	}
}
