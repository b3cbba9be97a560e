package com.evsavel.adslibrary.api;

import j.b.o;

/**
 * Package-private; AdsClient creates the only implementation of it.
 */
interface AdService {
    @o(a = "nativeads/pulloffer")
    j.b_2<AdResponse> fetchOffers(@j.b.a_2 AdRequest2 req);
}
