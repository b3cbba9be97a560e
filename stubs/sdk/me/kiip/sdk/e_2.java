/* Stand-in for the Kiip rewards SDK (an ad service, not rebuilt): a poptart, the reward offer that
 * a saved moment earns, under the obfuscated name its caller uses. */
package me.kiip.sdk;

public class e_2 {

    final String momentId;

    e_2(String momentId) {
        this.momentId = momentId;
    }
}
