/*
 * Presenter whose view is an untyped Object; it adds nothing to BasePresenter's attach and detach.
 */
package com.tordalix.donaldcoins.presenter;

public class HomePresenter extends BasePresenter<Object> {
}
