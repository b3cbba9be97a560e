/* Stand-in for the DU Ad SDK (not served by any registry): the error handed to
 * DuAdListener.onError(DuNativeAd, AdError), and to DuAdDataCallBack.onAdError(AdError) when a
 * DU offer's native ad fails. */
package com.duapps.ad;

public class AdError {

    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
