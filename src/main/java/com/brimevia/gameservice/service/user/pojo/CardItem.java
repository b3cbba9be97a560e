package com.brimevia.gameservice.service.user.pojo;

/**
 * A card in a crane-machine hook; no field is read in Java, so Gson drops every key.
 */
public class CardItem {
}
