/*
 * A single action hook with no arguments and no result, run through execute.
 */
package com.tordalix.donaldcoins.contract;

public interface Callback {

    void execute();

}
