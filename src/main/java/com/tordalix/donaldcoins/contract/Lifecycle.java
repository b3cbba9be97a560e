package com.tordalix.donaldcoins.contract;

/**
 * Declares two hooks, onStart2 and onStop2, each taking no arguments and returning nothing.
 */
public interface Lifecycle {

    void onStart2();

    void onStop2();

}
