/*
 * Presenter with no members of its own; all its behavior comes from BasePresenter<Object>.
 */
package com.tordalix.donaldcoins.presenter;

public class NewsPresenter extends BasePresenter<Object> {

}
