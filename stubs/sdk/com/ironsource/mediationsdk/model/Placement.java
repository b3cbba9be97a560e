/* Stand-in for the ironSource SDK (not served by any registry): the placement a reward is credited
 * for. Its constructor is used by the stand-in itself. */
package com.ironsource.mediationsdk.model;

public class Placement {

    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    @Override
    public String toString() {
        return placementName;
    }
}
