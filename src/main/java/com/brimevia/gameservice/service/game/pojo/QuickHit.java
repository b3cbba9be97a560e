package com.brimevia.gameservice.service.game.pojo;

/**
 * The QuickHit entry of GameConfig; no field is read in Java.
 */
public class QuickHit {
}
