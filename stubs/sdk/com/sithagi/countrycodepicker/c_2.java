/* Stand-in for the country code picker library (not served by any registry): the listener of the
 * picker, under the obfuscated name its caller uses; a(name, code, dialCode) reports the chosen
 * country. */
package com.sithagi.countrycodepicker;

public interface c_2 {
    void a(String name, String code, String dialCode);
}
