/* Stand-in for Facebook Audience Network (not served by any registry): any ad, as passed to the
 * ad listeners. */
package com.facebook.ads;

public interface Ad {
}
