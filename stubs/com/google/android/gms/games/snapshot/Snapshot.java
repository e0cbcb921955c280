// Stand-in for Google Play Games services: an opened saved game.
package com.google.android.gms.games.snapshot;

import java.io.File;

public final class Snapshot {
    private final SnapshotContents contents;
    private final SnapshotMetadata metadata;

    Snapshot(File file) {
        contents = new SnapshotContents(file);
        metadata = new SnapshotMetadata(file);
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
