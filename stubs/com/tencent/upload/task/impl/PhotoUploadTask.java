package com.tencent.upload.task.impl;

// Stand-in for a cloud picture store SDK's photo upload task, which cannot be had here. It only
// holds what UploadManager.upload needs.

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;

public class PhotoUploadTask extends ITask {
    private final String filePath;
    private final IUploadTaskListener listener;
    private String bucket;
    private String fileId;

    public PhotoUploadTask(String filePath, IUploadTaskListener listener) {
        this.filePath = filePath;
        this.listener = listener;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public IUploadTaskListener getListener() {
        return listener;
    }

    public String getBucket() {
        return bucket;
    }

    public String getFileId() {
        return fileId;
    }
}
