// Stand-in for Google Play Games services: a buffer of saved-game metadata.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public final class SnapshotMetadataBuffer extends AbstractDataBuffer<SnapshotMetadata> {
    SnapshotMetadataBuffer(List<SnapshotMetadata> snapshots) {
        items.addAll(snapshots);
    }
}
