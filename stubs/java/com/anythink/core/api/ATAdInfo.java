package com.anythink.core.api;

/**
 * Stand-in for the ad SDK's show info (not the real SDK): a show id per show and the placement.
 */
public class ATAdInfo {
    /** The stand-in is its own and only ad network. */
    public static final int STAND_IN_NETWORK = 0;

    private final String showId;
    private final String placementId;

    public ATAdInfo(String showId, String placementId) {
        this.showId = showId;
        this.placementId = placementId;
    }

    public String getShowId() {
        return showId;
    }

    public int getNetworkFirmId() {
        return STAND_IN_NETWORK;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    /** The stand-in sells nothing: no price per thousand. */
    public double getEcpm() {
        return 0;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }
}
