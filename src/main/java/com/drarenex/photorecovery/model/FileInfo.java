/*
 * Describes one file by its path, name, size, modification time, state code, selection flag and
 * one of five type codes. It is Serializable and can be copied field by field.
 */
package com.drarenex.photorecovery.model;

import java.io.Serializable;
import java.util.Locale;

public class FileInfo implements Serializable {
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_DOCUMENT = 4;
    public static final int TYPE_OTHER = 5;

    public String filePath;
    public String fileName;
    public long fileSize;

    public long modifiedTime;
    public int state;
    public boolean selected;
    public int fileType;

    /**
     * A new instance starts unselected with TYPE_OTHER. Subclass constructors may set another type
     * after this runs.
     */
    public FileInfo() {
        selected = false;
        fileType = TYPE_OTHER;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "{mFilePath:%s, mFileSize:%d}",
                filePath, fileSize);
    }

    /**
     * Copies all seven fields. The String fields refer to the same objects as those of other.
     */
    public FileInfo(FileInfo other) {
        this.filePath = other.filePath;
        this.fileSize = other.fileSize;
        this.modifiedTime = other.modifiedTime;
        this.fileName = other.fileName;
        this.state = other.state;
        this.selected = other.selected;
        this.fileType = other.fileType;
    }
}
