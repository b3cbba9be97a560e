package com.brimevia.gameservice.service.game.pojo;

/**
 * An entry of GameProduct's purchase_methods; no field is read in Java, so Gson drops every key.
 */
public class ProductPurchase {
}
