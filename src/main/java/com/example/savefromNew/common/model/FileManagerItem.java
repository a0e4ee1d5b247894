/*
 * Carries the metadata of a single file (name, modification time, absolute and relative path,
 * extension, size, duration, video resolution height and type) and can be sent between Android
 * components as a Parcelable. writeToParcel writes the nine fields in a fixed order that the
 * Parcel constructor reads back, and CREATOR calls that constructor. equals and hashCode both use
 * all nine fields, so items act as value keys in sets and maps.
 */
package com.example.savefromNew.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class FileManagerItem implements Parcelable {
    private String mName;
    private long mModifiedDate;
    private String mPath;
    private String mRelativePath;
    private String mExtension;
    private long mSize;
    private long mDuration;
    private String videoResolutionHeight;
    /**
     * Set only by the nine-argument constructor and the Parcel constructor; the other two
     * constructors leave it null.
     */
    private String mType;

    /**
     * The extension is the text after the last dot: "clip.final.mp4" splits into three parts and
     * gives "mp4". A name without a dot, such as "readme", gives the whole name. A trailing dot,
     * as in "archive.", gives "archive" because split drops trailing empty parts. A name made only
     * of dots yields an empty array, and index -1 throws ArrayIndexOutOfBoundsException.
     */
    public FileManagerItem(String name) {
        String[] nameParts = name.split("\\.");
        this.mName = name;
        this.mModifiedDate = 0;
        this.mPath = "";
        this.mRelativePath = "";
        this.mExtension = nameParts[nameParts.length - 1];
        this.mSize = 0;
        this.mDuration = 0;
        this.videoResolutionHeight = "";
    }

    /**
     * Leaves mType null, which equals and hashCode treat as a distinct value.
     */
    public FileManagerItem(String name, long modifiedDate, String path, String relativePath, String extension, long size, long duration, String videoResolutionHeight) {
        this.mName = name;
        this.mModifiedDate = modifiedDate;
        this.mPath = path;
        this.mRelativePath = relativePath;
        this.mExtension = extension;
        this.mSize = size;
        this.mDuration = duration;
        this.videoResolutionHeight = videoResolutionHeight;
    }

    public FileManagerItem(String name, long modifiedDate, String path, String relativePath, String extension, long size, long duration, String videoResolutionHeight, String type) {
        this.mName = name;
        this.mModifiedDate = modifiedDate;
        this.mPath = path;
        this.mRelativePath = relativePath;
        this.mExtension = extension;
        this.mSize = size;
        this.mDuration = duration;
        this.videoResolutionHeight = videoResolutionHeight;
        this.mType = type;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field in
     * one place without the other shifts every later value.
     */
    public FileManagerItem(Parcel in) {
        mName = in.readString();
        mModifiedDate = in.readLong();
        mPath = in.readString();
        mRelativePath = in.readString();
        mExtension = in.readString();
        mSize = in.readLong();
        mDuration = in.readLong();
        videoResolutionHeight = in.readString();
        mType = in.readString();
    }

    public static final Creator<FileManagerItem> CREATOR = new Creator<FileManagerItem>() {
        @Override
        public FileManagerItem createFromParcel(Parcel in) {
            return new FileManagerItem(in);
        }

        @Override
        public FileManagerItem[] newArray(int size) {
            return new FileManagerItem[size];
        }
    };

    public long getSize() {
        return mSize;
    }

    public long getSizeInKb() {
        // Integer division truncates: 1536 bytes gives 1, and anything under 1024 bytes gives 0.
        return mSize / 1024;
    }

    public float getSizeInMb() {
        // The cast to float comes before the division, so 1572864 bytes gives 1.5 instead of being
        // truncated to 1.
        return (float)mSize / (1024 * 1024);
    }

    public String getType() {
        return mType;
    }

    public String getVideoResolutionHeight() {
        return videoResolutionHeight;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public void setRelativePath(String relativePath) {
        this.mRelativePath = relativePath;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getExtension() {
        return mExtension;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Compares exact classes, so an instance of a subclass never equals a FileManagerItem.
        if (o == null || FileManagerItem.class != o.getClass()) return false;
        FileManagerItem that = (FileManagerItem) o;
        return mModifiedDate == that.mModifiedDate && mSize == that.mSize && mDuration == that.mDuration && Objects.equals(mName, that.mName) && Objects.equals(mPath, that.mPath) && Objects.equals(mRelativePath, that.mRelativePath) && Objects.equals(mExtension, that.mExtension) &&
                Objects.equals(mType, that.mType) &&
                Objects.equals(videoResolutionHeight, that.videoResolutionHeight);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal items always produce equal
        // hash codes.
        return Objects.hash(mName, mModifiedDate, mPath, mRelativePath, mExtension,mType, mSize, mDuration, videoResolutionHeight);
    }

    public long getModifiedDate() {
        return mModifiedDate;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public String getRelativePath() {
        return mRelativePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeLong(mModifiedDate);
        dest.writeString(mPath);
        dest.writeString(mRelativePath);
        dest.writeString(mExtension);
        dest.writeLong(mSize);
        dest.writeLong(mDuration);
        dest.writeString(videoResolutionHeight);
        dest.writeString(mType);

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }
}
