/*
 * Converts a server user to and from fastjson objects: fromJson reads id, userName, account and an
 * optional member object, and toJson writes back the same keys as a string. Neither method reads
 * or writes the token field, so a user rebuilt from toJson's output has a null token.
 */
package com.zeus.sdk.user;

import com.alibaba.fastjson.JSONObject;

/**
 * A user of the SDK's server. The token is kept apart from the saved user (see UserPrefs).
 */
public class User {

    public static class Member {
        public long id;
    }

    public long id;
    public String userName, account, token;
    public Member member;

    public static User fromJson(JSONObject data) {
        User user = new User();
        user.id = data.getLongValue("id");
        user.userName = data.getString("userName");
        user.account = data.getString("account");
        JSONObject member = data.getJSONObject("member");
        // A missing member object leaves member null, and toJson then leaves the "member" key out.
        if (member != null) {
            user.member = new Member();
            user.member.id = member.getLongValue("id");
        }
        return user;
    }

    public String toJson() {
        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("userName", userName);
        data.put("account", account);
        if (member != null) {
            JSONObject memberData = new JSONObject();
            memberData.put("id", member.id);
            data.put("member", memberData);
        }
        return data.toString();
    }
}
