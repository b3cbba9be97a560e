/* Stand-in for the CloudTech (YeahMobi) ads SDK (not served by any registry): image ratios. */
package com.cloudtech.ads.core;

public enum CTImageRatioType {
    RATIO_19_TO_10
}
