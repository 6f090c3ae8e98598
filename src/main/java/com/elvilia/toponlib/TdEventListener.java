package com.elvilia.toponlib;

/**
 * Receives JuHeAdSdk's ad events by name, for statistics.
 */
public interface TdEventListener {
    void event(String name);
}
