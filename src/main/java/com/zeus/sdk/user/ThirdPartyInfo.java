/*
 * Holds a third-party login's platform, its user id and the nickname, as passed in.
 */
package com.zeus.sdk.user;

public class ThirdPartyInfo {

    public String thirdPlat, thirdId, nickName;

    public ThirdPartyInfo(String thirdPlat, String thirdId, String nickName) {
        this.thirdPlat = thirdPlat;
        this.thirdId = thirdId;
        this.nickName = nickName;
    }
}
