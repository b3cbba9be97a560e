/* Stand-in for the Mobvista SDK (not served by any registry): a campaign made locally for the unit
 * asked: its name and description name the unit; no images; it is Mobvista's own campaign (type 1),
 * so it carries no Facebook native ad. */
package com.mobvista.msdk.out;

public class Campaign {

    /** Type of a campaign served by Mobvista itself (type 3 would carry a Facebook native ad). */
    private static final int TYPE_OWN = 1;

    private final String unitId;
    private final int index;

    Campaign(String unitId, int index) {
        this.unitId = unitId;
        this.index = index;
    }

    public String getAppName() {
        return index == 0 ? "Ad " + unitId : "Ad " + unitId + " (" + (index + 1) + ")";
    }

    public String getAppDesc() {
        return "Local Mobvista ad for " + unitId;
    }

    public String getIconUrl() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public int getType() {
        return TYPE_OWN;
    }

    public Object getNativead() {
        return null;
    }

    public String getAdCall() {
        return "Install";
    }
}
