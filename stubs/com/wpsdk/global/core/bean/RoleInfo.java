// Stand-in for the outside game SDK: the game role sent with activity page requests.
package com.wpsdk.global.core.bean;

import java.util.Map;

public class RoleInfo {
    private final String roleId;
    private final String serverId;
    private final String level;
    private final String vip;
    private final String offlineTime;
    private final Map<String, String> params;

    private RoleInfo(Builder b) {
        roleId = b.roleId;
        serverId = b.serverId;
        level = b.level;
        vip = b.vip;
        offlineTime = b.offlineTime;
        params = b.params;
    }

    /**
     * In the shown code, the only reader is GlobalSDKUIPlatform, which logs the role through this
     * string and reads no field.
     */
    @Override
    public String toString() {
        return "RoleInfo{roleId=" + roleId + ", serverId=" + serverId + ", level=" + level
                + ", vip=" + vip + ", offlineTime=" + offlineTime + ", params=" + params + "}";
    }

    public static class Builder {
        private String roleId;
        private String serverId;
        private String level;
        private String vip;
        private String offlineTime;
        private Map<String, String> params;

        public Builder setRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setLevel(String level) {
            this.level = level;
            return this;
        }

        public Builder setVip(String vip) {
            this.vip = vip;
            return this;
        }

        public Builder setOfflineTime(String offlineTime) {
            this.offlineTime = offlineTime;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public RoleInfo build() {
            return new RoleInfo(this);
        }
    }
}
