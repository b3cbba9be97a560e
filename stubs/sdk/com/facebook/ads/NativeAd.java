/* Stand-in for Facebook Audience Network (not served by any registry): a native ad, as carried by
 * a Mobvista campaign and handed to the AdChoices view (b_2). */
package com.facebook.ads;

public class NativeAd implements Ad {
}
