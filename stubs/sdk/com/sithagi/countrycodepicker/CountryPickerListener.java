/* Stand-in for the country code picker library (not served by any registry): the listener of the
 * picker; onSelectCountry(name, code, dialCode) reports the chosen country. */
package com.sithagi.countrycodepicker;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode);
}
