/*
 * Collects a survey user's fields through Builder, and only uid can be read back. build returns
 * the builder's one instance, so setting fields after build changes the object already handed out.
 */
package com.tortatix.activity.models;

// Stand-in for an outside survey SDK's user record, which cannot be had here.

import java.util.Map;

public class GameUserInfo {
    private String appId;
    private String uid;
    private String serviceId;
    private String serviceName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private Map<String, String> extendMap;

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "GameUserInfo{appId=" + appId + ", uid=" + uid + ", serviceId=" + serviceId
                + ", serviceName=" + serviceName + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", extendMap=" + extendMap + "}";
    }

    public static class Builder {
        private final GameUserInfo info = new GameUserInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setUid(String uid) {
            info.uid = uid;
            return this;
        }

        public Builder setServiceId(String serviceId) {
            info.serviceId = serviceId;
            return this;
        }

        public Builder setServiceName(String serviceName) {
            info.serviceName = serviceName;
            return this;
        }

        public Builder setRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public Builder setRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public Builder setRoleLevel(String roleLevel) {
            info.roleLevel = roleLevel;
            return this;
        }

        public Builder setExtendMap(Map<String, String> extendMap) {
            info.extendMap = extendMap;
            return this;
        }

        public GameUserInfo build() {
            return info;
        }
    }
}
