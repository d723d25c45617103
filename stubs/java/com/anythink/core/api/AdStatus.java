package com.anythink.core.api;

/**
 * Stand-in for the ad SDK's status answer of checkAdStatus() (not the real SDK).
 */
public class AdStatus {
    private final boolean loading;

    AdStatus(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
