package com.zeus.sdk.ad.plugin;

/**
 * Holds only static state. Plugins write sAdState directly, with no instance needed.
 */
public class ChannelCallbackHelper {

    /**
     * Set by a plugin while a full-screen ad shows.
     */
    public static boolean sAdState = false;
}
