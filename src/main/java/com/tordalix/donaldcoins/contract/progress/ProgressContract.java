/*
 * Groups the ProgressView contract, whose two calls show and hide a progress indicator.
 */
package com.tordalix.donaldcoins.contract.progress;

public interface ProgressContract {

    interface  ProgressView {
        void showProgress();
        void hideProgress();
    }

}
