package com.brimevia.gameservice.service.game.pojo;

/**
 * The Scratch entry of GameConfig; no field is read in Java.
 */
public class Scratch {
}
