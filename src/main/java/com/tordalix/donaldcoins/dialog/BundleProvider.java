/*
 * Supplies a Bundle of extra values; TipsDialog returns its tips text this way.
 */
package com.tordalix.donaldcoins.dialog;

import android.os.Bundle;

public interface BundleProvider {
    Bundle getExtras();
}
