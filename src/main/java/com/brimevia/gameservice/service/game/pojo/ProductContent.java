package com.brimevia.gameservice.service.game.pojo;

/**
 * An entry of GameProduct's content; no field is read in Java, so Gson drops every key.
 */
public class ProductContent {
}
