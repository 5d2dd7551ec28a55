/*
 * Describes one login attempt: device id, user name, login type, third-party details and app
 * signature. It converts to and from fastjson objects for the login request and for storage.
 */
package com.zeus.sdk.user;

import com.alibaba.fastjson.JSONObject;

public class LoginInfo {

    public static enum LoginType {
        AUTO, MANUAL, THIRD
    }

    public String deviceId, userName, extension, appSign;

    public LoginType loginType;
    public ThirdPartyInfo thirdParty;

    public LoginInfo(){

    }

    public LoginInfo(LoginType type){
        loginType = type;
    }

    public static LoginInfo fromJson(JSONObject data){
        // "type" must hold one of the enum names; a missing or unknown name makes valueOf throw.
        LoginType type = LoginType.valueOf(data.getString("type"));
        LoginInfo info = new LoginInfo(type);
        info.deviceId = data.getString("deviceId");
        info.userName = data.getString("userName");
        // Third-party fields and extension are read only for THIRD logins. appSign is not read
        // back, so it must be set again before reuse, as requestLogin does.
        if (type == LoginType.THIRD){
            String thirdPlat = data.getString("thirdPlat");
            String thirdId = data.getString("thirdId");
            String nickName = data.getString("nickName");
            info.thirdParty = new ThirdPartyInfo(thirdPlat, thirdId, nickName);
            info.extension = data.getString("extension");
        }

        return info;
    }

    public String toJson(){
        JSONObject data = new JSONObject();
        data.put("type", loginType);
        data.put("deviceId", this.deviceId);
        data.put("userName", this.userName);
        // For THIRD, thirdParty must be non-null or this throws NullPointerException.
        if (loginType == LoginType.THIRD){
            data.put("thirdPlat", thirdParty.thirdPlat);
            data.put("thirdId", thirdParty.thirdId);
            data.put("nickName", thirdParty.nickName);
            data.put("extension", extension);
        }
        data.put("appSign", appSign);
        return data.toString();
    }



}
