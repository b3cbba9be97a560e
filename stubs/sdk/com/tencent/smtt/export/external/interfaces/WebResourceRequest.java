/* Stand-in for Tencent's X5 web request (not served by any registry): the request a page error is
 * about. */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {

    boolean isForMainFrame();
}
