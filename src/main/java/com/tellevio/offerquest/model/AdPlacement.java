package com.tellevio.offerquest.model;

/**
 * One DU placement id, as the DU SDK reads it from the placement JSON given at its start.
 */
public class AdPlacement {

    public String pid;

    public AdPlacement(String pid) {
        this.pid = pid;
    }
}
