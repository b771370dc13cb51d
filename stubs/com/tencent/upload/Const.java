package com.tencent.upload;

// Stand-in for a cloud picture store SDK's constants, which cannot be had here.

public class Const {
    public enum FileType {
        Photo
    }
}
