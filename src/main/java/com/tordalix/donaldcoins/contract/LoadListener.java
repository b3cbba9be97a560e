/*
 * Three no-argument hooks that report a load as started, succeeded or failed.
 */
package com.tordalix.donaldcoins.contract;

public interface LoadListener {

    void onLoading();

    void onSuccess();

    void onFailure();

}
