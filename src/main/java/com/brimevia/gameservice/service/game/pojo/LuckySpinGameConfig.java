package com.brimevia.gameservice.service.game.pojo;

/**
 * ClassicLuckySpin's game_config; no field is read in Java.
 */
public class LuckySpinGameConfig {
}
