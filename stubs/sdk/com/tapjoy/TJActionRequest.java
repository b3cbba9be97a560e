/* Stand-in for the Tapjoy SDK (not served by any registry): a purchase or reward request from
 * content, as named by TJPlacementListener (the stand-in's content makes none). */
package com.tapjoy;

public interface TJActionRequest {
}
