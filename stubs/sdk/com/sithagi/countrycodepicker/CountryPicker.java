/* Stand-in for the country code picker library (not served by any registry): the picker dialog.
 * newInstance(title, codes) makes a picker of the given countries (ISO codes),
 * setLocaleFrom(Context) names them in the context's language, setListener sets the listener. It
 * lists each country's name with its dialling code (from libphonenumber) and reports the one
 * tapped. */
package com.sithagi.countrycodepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists only the ISO codes it is given, as plain tappable rows, each named in the chosen locale
 * with its dialling code, or with no code where libphonenumber gives 0 for an unknown region;
 * unlike the library's picker, it has no search field.
 */
public class CountryPicker extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_COUNTRIES = "countries";

    private Locale locale = Locale.getDefault();
    private CountryPickerListener listener;

    public static CountryPicker newInstance(String title, List<String> countryCodes) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_TITLE, title);
        arguments.putStringArrayList(ARG_COUNTRIES, countryCodes == null ? new ArrayList<String>() : new ArrayList<>(countryCodes));
        CountryPicker picker = new CountryPicker();
        picker.setArguments(arguments);
        return picker;
    }

    public void setLocaleFrom(Context context) {
        locale = context.getResources().getConfiguration().locale;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<String> codes = getArguments().getStringArrayList(ARG_COUNTRIES);
        final String[] names = new String[codes.size()];
        final String[] dialCodes = new String[codes.size()];
        String[] items = new String[codes.size()];
        for (int i = 0; i < codes.size(); i++) {
            String region = codes.get(i).toUpperCase(Locale.ROOT);
            int dialCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region);
            names[i] = new Locale("", region).getDisplayCountry(locale);
            dialCodes[i] = dialCode == 0 ? "" : "+" + dialCode;
            items[i] = names[i] + "  " + dialCodes[i];
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(ARG_TITLE))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSelectCountry(names[which], codes.get(which), dialCodes[which]);
                        }
                    }
                })
                .create();
    }
}
