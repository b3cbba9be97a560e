/* Stand-in for the Kiip rewards SDK (an ad service, not rebuilt): the fragment that shows
 * poptarts in its activity. showPoptart shows a plain dialog that offers the moment's reward. */
package me.kiip.sdk;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;

public class KiipFragmentCompat extends Fragment {

    public void showPoptart(Poptart poptart) {
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("Kiip")
                .setMessage("A reward for: " + poptart.momentId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
