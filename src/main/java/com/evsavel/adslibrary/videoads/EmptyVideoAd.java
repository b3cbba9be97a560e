/*
 * Declares an empty class with no members; it is not a BaseVideoAd subclass.
 */
package com.evsavel.adslibrary.videoads;

public class EmptyVideoAd  {
}
