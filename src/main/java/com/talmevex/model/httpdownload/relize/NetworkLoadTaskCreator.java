/*
 * Rebuilds NetworkLoadTask objects from a Parcel for Android's Parcelable mechanism.
 */
package com.talmevex.model.httpdownload.relize;

import android.os.Parcel;
import android.os.Parcelable;

final class NetworkLoadTaskCreator implements Parcelable.Creator {
    NetworkLoadTaskCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel source) {
        // Fields are read in a fixed order that must mirror the order used when writing the
        // parcel, since any mismatch shifts every later read. Booleans travel as a byte, where 1
        // means true and any other value means false.
        NetworkLoadTask task = new NetworkLoadTask();
        task.url = source.readString();
        task.resumable = source.readByte() == 1;
        task.state = source.readInt();
        task.fileName = source.readString();
        task.saveDir = source.readString();
        task.totalSize = source.readLong();
        task.downloadedSize = source.readLong();
        task.progress = source.readFloat();
        task.s = source.readByte() == 1;
        task.t = source.readInt();
        task.v = source.readInt();
        task.w = source.readString();
        task.z = source.readInt();
        task.A = source.readString();
        task.B = source.readString();
        task.C = source.readByte() == 1;
        task.D = source.readString();
        task.E = source.readInt();
        return task;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Returns an array of the given length with every slot null, as Parcelable.Creator
        // requires.
        return new NetworkLoadTask[size];
    }
}
