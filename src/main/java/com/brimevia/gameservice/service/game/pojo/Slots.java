package com.brimevia.gameservice.service.game.pojo;

/**
 * The Slots entry of GameConfig; no field is read in Java.
 */
public class Slots {
}
