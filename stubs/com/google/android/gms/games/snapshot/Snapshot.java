// Stand-in for Play Games' Snapshot (Play services cannot be reached here).
package com.google.android.gms.games.snapshot;

/**
 * An opened saved game.
 */
public class Snapshot {

    private final String name;
    private final SnapshotContents contents;

    Snapshot(String name, SnapshotContents contents) {
        this.name = name;
        this.contents = contents;
    }

    String getName() {
        return name;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
