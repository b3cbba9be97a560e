/* Stand-in for the Kiip rewards SDK (an ad service, not rebuilt): a poptart, the reward offer that
 * a saved moment earns. */
package me.kiip.sdk;

public class Poptart {

    final String momentId;

    Poptart(String momentId) {
        this.momentId = momentId;
    }
}
