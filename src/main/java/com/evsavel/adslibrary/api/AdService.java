/*
 * Retrofit interface posting a NativeAdRequest body to nativeads/pulloffer, returning AdResponse.
 */
package com.evsavel.adslibrary.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface AdService {
    @POST("nativeads/pulloffer")
    Call<AdResponse> fetchOffers(@Body NativeAdRequest req);
}
