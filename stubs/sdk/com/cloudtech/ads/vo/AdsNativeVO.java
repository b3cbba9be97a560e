/* Stand-in for the CloudTech (YeahMobi) ads SDK (not served by any registry): a native ad value
 * object, as named by CTAdEventListener (the stand-in delivers none). */
package com.cloudtech.ads.vo;

public class AdsNativeVO {
}
