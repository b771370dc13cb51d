package com.tencent.upload.task;

// Stand-in for a cloud picture store SDK's task base, which cannot be had here. The auth sign is
// only kept: there is no server to check it.

public abstract class ITask {
    private String auth;

    public enum TaskState {
        SENDING, SUCCEED, FAILED
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
