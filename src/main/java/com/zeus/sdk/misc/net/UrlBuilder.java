package com.zeus.sdk.misc.net;

import com.zeus.sdk.misc.EnvironmentCheck;

public class UrlBuilder {

    /**
     * The SDK server's base URL (setting ARES_SERVER_URL) followed by the path.
     */
    public static String buildUrl(String path) {
        // Plain concatenation, so the path starts with "/", as in "/client/cdkey/use".
        return EnvironmentCheck.getSetting("ARES_SERVER_URL") + path;
    }
}
