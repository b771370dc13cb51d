package com.tencent.upload.task.data;

// Stand-in for a cloud picture store SDK's stored-file record, which cannot be had here.

public class FileInfo {
    public String fileId;
    public String url;
}
