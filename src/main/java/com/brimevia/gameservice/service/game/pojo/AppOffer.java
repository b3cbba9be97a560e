/*
 * Empty Offer subclass; it inherits every field and behaviour of Offer unchanged.
 */
package com.brimevia.gameservice.service.game.pojo;

public class AppOffer extends Offer {
}
