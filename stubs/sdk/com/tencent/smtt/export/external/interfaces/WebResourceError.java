/* Stand-in for Tencent's X5 web error (not served by any registry): what went wrong loading a
 * page. */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {

    CharSequence getDescription();
}
