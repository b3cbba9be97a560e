/* Stand-in for the DU Ad SDK (not served by any registry): the error handed to c_2.a(a_2) when a
 * DU offer's native ad fails. Its callers read nothing from it. */
package com.duapps.ad;

public class a_2 {
}
