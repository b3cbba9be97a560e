/*
 * GameOffer whose no-argument constructor marks it as BAR_GAME instead of the default RECT_GAME.
 */
package com.brimevia.gameservice.service.game.pojo;

public class IconGameOffer extends GameOffer {

    public IconGameOffer() {
        gameWallType = GameOffer.BAR_GAME;
    }
}
