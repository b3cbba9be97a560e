package com.brimevia.gameservice.service.user.pojo;

/**
 * An entry of the gift-card shelf; no field is read in Java, so Gson drops every key.
 */
public class CardList {
}
