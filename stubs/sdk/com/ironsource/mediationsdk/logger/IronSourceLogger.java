/* Stand-in for the ironSource SDK (not served by any registry): the logger's tag type, as named by
 * LogListener. */
package com.ironsource.mediationsdk.logger;

public class IronSourceLogger {

    private IronSourceLogger() {
    }

    public enum IronSourceTag {
    }
}
