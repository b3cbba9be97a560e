/* Stand-in for the NativeX monetization SDK (not served by any registry): the outcome of
 * MonetizationManager.createSession. */
package com.nativex.monetization.listeners;

public interface SessionListener {

    void createSessionCompleted(boolean success, boolean isCachedResponse, String errorMessage);
}
