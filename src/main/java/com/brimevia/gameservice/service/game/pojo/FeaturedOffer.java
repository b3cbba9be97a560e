/*
 * Offer subclass with no members of its own; it behaves exactly like Offer.
 */
package com.brimevia.gameservice.service.game.pojo;

public class FeaturedOffer extends Offer {
}
