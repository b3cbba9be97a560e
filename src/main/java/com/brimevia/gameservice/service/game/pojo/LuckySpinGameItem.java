package com.brimevia.gameservice.service.game.pojo;

/**
 * ClassicLuckySpin's game_item; no field is read in Java.
 */
public class LuckySpinGameItem {
}
