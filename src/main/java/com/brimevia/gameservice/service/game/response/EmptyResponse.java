/*
 * Response type with no fields; any JSON object maps to it, with every key skipped.
 */
package com.brimevia.gameservice.service.game.response;

public class EmptyResponse {
}
