package com.brimevia.gameservice.service.user.pojo;

/**
 * Sent to Unity as JSON; no field is read in Java, so Gson drops every key the server sends.
 */
public class DonaldConfig {
}
