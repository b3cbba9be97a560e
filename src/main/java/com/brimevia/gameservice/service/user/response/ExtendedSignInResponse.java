/*
 * Adds no fields and reuses SignInResponse's mapping as the response type of UserApi.updateUser.
 */
package com.brimevia.gameservice.service.user.response;

public class ExtendedSignInResponse extends SignInResponse {
}
