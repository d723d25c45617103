package com.anythink.splashad.api;

/**
 * Stand-in for the ad SDK's splash dismiss details (not the real SDK); the app reads none.
 */
public class ATSplashAdExtraInfo {
}
