// Stand-in for Google Play Games services: a buffer of saved-game metadata.
package com.google.android.gms.games.snapshot;

import java.util.ArrayList;
import java.util.List;

public final class SnapshotMetadataBuffer {
    private final List<SnapshotMetadata> snapshots;

    SnapshotMetadataBuffer(List<SnapshotMetadata> snapshots) {
        this.snapshots = new ArrayList<SnapshotMetadata>(snapshots);
    }

    public int getCount() {
        return snapshots.size();
    }
}
