// Stand-in for the outside game SDK: what to share and where.
package com.wpsdk.global.share.factory;

import android.net.Uri;

public class ShareObj {
    private final int sharePlatform;
    private final int shareType;
    private final Uri imgUri;

    /**
     * Builder fields that were never set stay 0 or null. A null imgUri still goes into the share
     * intent's EXTRA_STREAM.
     */
    private ShareObj(Builder b) {
        sharePlatform = b.sharePlatform;
        shareType = b.shareType;
        imgUri = b.imgUri;
    }

    public int getSharePlatform() {
        return sharePlatform;
    }

    public int getShareType() {
        return shareType;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public static class Builder {
        private int sharePlatform;
        private int shareType;
        private Uri imgUri;

        public Builder setSharePlatform(int sharePlatform) {
            this.sharePlatform = sharePlatform;
            return this;
        }

        public Builder setShareType(int shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setImgUri(Uri imgUri) {
            this.imgUri = imgUri;
            return this;
        }

        public ShareObj build() {
            return new ShareObj(this);
        }
    }
}
