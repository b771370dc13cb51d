package com.tencent.upload.task;

// Stand-in for a cloud picture store SDK's upload listener, which cannot be had here.

import com.tencent.upload.task.data.FileInfo;

public interface IUploadTaskListener {
    void onUploadSucceed(FileInfo result);

    void onUploadFailed(int errorCode, String errorMessage);

    void onUploadProgress(long total, long current);

    void onUploadStateChange(ITask.TaskState state);
}
