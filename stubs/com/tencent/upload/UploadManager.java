/*
 * Copies the task's file into local storage and calls every listener method on the calling thread
 * before upload returns. The url it hands back is a file: URI of the local copy rather than a
 * server address. The auth sign, fileType and persistenceId are never read.
 */
package com.tencent.upload;

// Stand-in for a cloud picture store SDK's manager, which cannot be had here. It stores pictures
// on this device, in <filesDir>/<appId>/<bucket>/<fileId>, and works synchronously on the
// calling thread.

import android.content.Context;
import android.net.Uri;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.FileDeleteTask;
import com.tencent.upload.task.impl.PhotoUploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadManager {
    private final Context context;
    private final String appId;
    private final Const.FileType fileType;
    private final String persistenceId;

    public UploadManager(Context context, String appId, Const.FileType fileType, String persistenceId) {
        this.context = context;
        this.appId = appId;
        this.fileType = fileType;
        this.persistenceId = persistenceId;
    }

    private File storedFile(String bucket, String fileId) {
        return new File(context.getFilesDir(), appId + "/" + bucket + "/" + fileId);
    }

    /** Copies the task's file into the store, reporting to its listener as it goes. */
    public void upload(PhotoUploadTask task) {
        IUploadTaskListener listener = task.getListener();
        listener.onUploadStateChange(ITask.TaskState.SENDING);
        File source = new File(task.getFilePath());
        String fileId = task.getFileId();
        if (fileId == null || fileId.isEmpty()) {
            fileId = source.getName();
        }
        File target = storedFile(task.getBucket(), fileId);
        try (InputStream in = new FileInputStream(source)) {
            target.getParentFile().mkdirs();
            long total = source.length();
            long current = 0;
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    listener.onUploadProgress(total, current);
                }
            }
            if (current == 0) {
                listener.onUploadProgress(total, current);
            }
        } catch (IOException e) {
            listener.onUploadStateChange(ITask.TaskState.FAILED);
            listener.onUploadFailed(-1, e.getMessage());
            return;
        }
        listener.onUploadStateChange(ITask.TaskState.SUCCEED);
        FileInfo info = new FileInfo();
        info.fileId = fileId;
        info.url = Uri.fromFile(target).toString();
        listener.onUploadSucceed(info);
    }

    /** Deletes the task's stored file. */
    public void sendCommand(FileDeleteTask task) {
        File target = storedFile(task.getBucket(), task.getFileId());
        if (target.isFile() && target.delete()) {
            task.getListener().onSuccess(null);
        } else {
            task.getListener().onFailure(-1, "file not found: " + task.getFileId());
        }
    }
}
