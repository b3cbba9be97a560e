package com.tordalix.donaldcoins.contract;

/**
 * Declares two hooks, onSignedIn and onSignInFailed, each taking no arguments and returning nothing:
 * LoadingPresenter calls them when signing in succeeded or failed.
 */
public interface Lifecycle {

    void onSignedIn();

    void onSignInFailed();

}
