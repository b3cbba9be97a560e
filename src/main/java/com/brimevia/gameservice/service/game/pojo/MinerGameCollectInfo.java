package com.brimevia.gameservice.service.game.pojo;

/**
 * Parsed from Unity's JSON and sent on as game_info; no field is read in Java, so Gson drops every
 * key.
 */
public class MinerGameCollectInfo {
}
