// Stand-in for Google Play Games services: the metadata of a saved game.
package com.google.android.gms.games.snapshot;

import java.io.File;

public final class SnapshotMetadata {
    private final File file;

    SnapshotMetadata(File file) {
        this.file = file;
    }

    public long getLastModifiedTimestamp() {
        return file.lastModified();
    }
}
