package com.brimevia.gameservice.service.game.pojo;

/**
 * Adds nothing to Offer; it types the list read from the game key.
 */
public class GameOfferViaServer extends Offer {
}
