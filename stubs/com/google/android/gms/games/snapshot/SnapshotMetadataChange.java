// Stand-in for Play Games' SnapshotMetadataChange (Play services cannot be reached here).
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/**
 * Metadata committed with a snapshot. Only the contents are kept here, so it carries nothing.
 */
public class SnapshotMetadataChange {

    private SnapshotMetadataChange() {
    }

    /**
     * Setters drop their values here; Play Games keeps them as metadata.
     */
    public static class Builder {

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setPlayedTimeMillis(long playedTimeMillis) {
            return this;
        }

        public Builder setCoverImage(Bitmap coverImage) {
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}
