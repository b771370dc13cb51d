package com.tencent.upload.task.impl;

// Stand-in for a cloud picture store SDK's delete task, which cannot be had here. It only holds
// what UploadManager.sendCommand needs.

import com.tencent.upload.Const;
import com.tencent.upload.task.ITask;

public class FileDeleteTask extends ITask {
    private final String bucket;
    private final Const.FileType fileType;
    private final String fileId;
    private final IListener listener;

    public interface IListener {
        void onSuccess(Void result);

        void onFailure(int ret, String msg);
    }

    public FileDeleteTask(String bucket, Const.FileType fileType, String fileId, IListener listener) {
        this.bucket = bucket;
        this.fileType = fileType;
        this.fileId = fileId;
        this.listener = listener;
    }

    public String getBucket() {
        return bucket;
    }

    public String getFileId() {
        return fileId;
    }

    public IListener getListener() {
        return listener;
    }
}
