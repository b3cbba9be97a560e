/*
 * Supplies the advertising ID that UserService.signIn reads just before sending the sign-in
 * request.
 */
package com.brimevia.gameservice.service.user;

public interface AdvertiseIdSource {

    public String getAdvertiseId();
}
