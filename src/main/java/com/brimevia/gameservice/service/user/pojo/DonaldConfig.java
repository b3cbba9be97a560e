package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;

/**
 * Sent to Unity as JSON. No key is read in Java, so every key the server sends is kept as it came.
 */
public class DonaldConfig extends LinkedHashMap<String, JsonElement> {
}
