package com.talmevex.model.httpdownload.relize;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmevex.model.httpdownload.http.NetworkType;

/**
 * One download: where it comes from, where it goes and how far it got. DownloadThread fills the
 * progress and error fields; AppDownloadTaskDao keeps the ones a restart needs.
 */
public class NetworkLoadTask implements Parcelable {
    public static final Parcelable.Creator CREATOR = new NetworkLoadTaskCreator();

    public String url;
    public boolean resumable;
    public int state;
    /** File name, also the key of the stored task. */
    public String fileName;
    /** Save directory. */
    public String saveDir;
    public long totalSize;
    public long downloadedSize;
    public float progress;
    public boolean s;
    public int t;
    /** The DownloadThread working on this task. */
    public DownloadThread thread;
    public int v;
    public String w;
    public int z;
    public String A;
    public String B;
    public boolean C;
    public String D;
    public int E;

    public String backupUrl;
    public boolean useBackupUrl;
    public int errorCode;
    public String errorMessage;
    public int retryDelay;
    public int retryCount;
    public String proxy;
    public String ip;
    public int speed;
    public NetworkType networkType;
    public long networkChangeTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeByte((byte) (resumable ? 1 : 0));
        dest.writeInt(state);
        dest.writeString(fileName);
        dest.writeString(saveDir);
        dest.writeLong(totalSize);
        dest.writeLong(downloadedSize);
        dest.writeFloat(progress);
        dest.writeByte((byte) (s ? 1 : 0));
        dest.writeInt(t);
        dest.writeInt(v);
        dest.writeString(w);
        dest.writeInt(z);
        dest.writeString(A);
        dest.writeString(B);
        dest.writeByte((byte) (C ? 1 : 0));
        dest.writeString(D);
        dest.writeInt(E);
    }
}
