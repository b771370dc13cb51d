// Stand-in for the outside game SDK: the signed-in user.
package com.wpsdk.global.core.bean;

public class UserInfo {
    private final String uid;

    public UserInfo(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
