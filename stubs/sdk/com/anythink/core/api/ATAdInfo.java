/*
 * Stand-in for the TopOn ad SDK's shown-ad info (see ATSDK).
 */
package com.anythink.core.api;

public class ATAdInfo {
    /** The stand-in network's id. */
    public static final int STAND_IN_NETWORK = 15;
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public int getNetworkFirmId() {
        return STAND_IN_NETWORK;
    }

    @Override
    public String toString() {
        return "ATAdInfo{networkFirmId=" + STAND_IN_NETWORK + ", networkPlacementId=" + placementId + "}";
    }
}
