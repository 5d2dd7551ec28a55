package com.zeus.sdk.param;

/**
 * What a login hands on to the game: the user's id and token.
 */
public class AresToken {

    /**
     * The fields are final, so a new token means a new AresToken.
     */
    public final long userId;
    public final String token;

    public AresToken(long userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
