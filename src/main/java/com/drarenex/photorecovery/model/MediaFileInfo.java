/*
 * Extends FileInfo with MIME type, creation time and duration, and defaults the type code to
 * photo.
 */
package com.drarenex.photorecovery.model;

public class MediaFileInfo extends FileInfo {

    public String mimeType;
    public long createTime;
    public long duration;

    public MediaFileInfo() {
        this.fileType = TYPE_PHOTO;
    }
}
