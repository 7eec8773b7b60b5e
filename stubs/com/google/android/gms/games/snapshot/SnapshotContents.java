// Stand-in for Play Games' SnapshotContents (Play services cannot be reached here).
package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * The bytes of an opened snapshot. Writing replaces them; they are saved on commit.
 */
public class SnapshotContents {

    byte[] data;

    SnapshotContents(byte[] data) {
        this.data = data;
    }

    public byte[] readFully() throws IOException {
        return data.clone();
    }

    public void writeBytes(byte[] content) {
        data = content.clone();
    }
}
