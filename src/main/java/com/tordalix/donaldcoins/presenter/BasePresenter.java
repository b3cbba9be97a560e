/*
 * Holds the view a presenter reports to; detachView sets it back to null, so callbacks must check
 * it before use.
 */
package com.tordalix.donaldcoins.presenter;

public abstract class BasePresenter<V> {
    protected V view;

    public void attachView(V view){
        this.view = view;
    }

    public void detachView(){
        this.view = null;
    }

}
