// Stand-in for Play Games' Snapshots (Play services cannot be reached here).
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

/**
 * Saved games, kept in memory by name through {@link Games#getSnapshotData}. There is a single
 * device here, so opening never reports a conflict.
 */
public class Snapshots {

    public interface OpenSnapshotResult extends Result {

        Snapshot getSnapshot();

        Snapshot getConflictingSnapshot();

        String getConflictId();
    }

    /**
     * Always gives STATUS_OK with the saved bytes; a snapshot never saved opens empty whatever
     * createIfNotFound says.
     */
    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name,
            boolean createIfNotFound) {
        byte[] data = Games.getSnapshotData(name);
        final Snapshot snapshot = new Snapshot(name,
                new SnapshotContents(data == null ? new byte[0] : data.clone()));
        return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult() {
            @Override
            public Status getStatus() {
                return new Status(GamesStatusCodes.STATUS_OK);
            }

            @Override
            public Snapshot getSnapshot() {
                return snapshot;
            }

            @Override
            public Snapshot getConflictingSnapshot() {
                return null;
            }

            @Override
            public String getConflictId() {
                return null;
            }
        });
    }

    /**
     * Saves at once and ignores the metadata change; Play Games commits both and returns a pending
     * result.
     */
    public void commitAndClose(GoogleApiClient client, Snapshot snapshot,
            SnapshotMetadataChange metadataChange) {
        save(snapshot);
    }

    /** Saves nothing: the saved contents stay as they were. */
    public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
    }

    /** Saves the chosen snapshot's contents. */
    public void resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
        save(snapshot);
    }

    private void save(Snapshot snapshot) {
        Games.putSnapshotData(snapshot.getName(), snapshot.getSnapshotContents().data.clone());
    }
}
