// Stand-in for Google Play Games services: Games.Snapshots, saved games kept as files in the app's own storage.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Snapshots {

    public interface OpenSnapshotResult extends Result {
        Snapshot getSnapshot();

        Snapshot getConflictingSnapshot();

        String getConflictId();
    }

    public interface CommitSnapshotResult extends Result {
    }

    public interface LoadSnapshotsResult extends Result {
        SnapshotMetadataBuffer getSnapshots();
    }

    /**
     * forceReload is ignored, unlike Play Games services; every call lists the files of the app's
     * snapshots folder and reports OK.
     */
    public PendingResult<LoadSnapshotsResult> load(GoogleApiClient client, boolean forceReload) {
        final ArrayList<SnapshotMetadata> found = new ArrayList<SnapshotMetadata>();
        File[] files = folder(client).listFiles();
        if (files != null) {
            for (File file : files) {
                found.add(new SnapshotMetadata(file));
            }
        }
        return new PendingResult<LoadSnapshotsResult>(new LoadSnapshotsResult() {
            @Override
            public Status getStatus() {
                return new Status(GamesStatusCodes.STATUS_OK);
            }

            @Override
            public SnapshotMetadataBuffer getSnapshots() {
                return new SnapshotMetadataBuffer(found);
            }
        });
    }

    // A created snapshot reaches the disk on commitAndClose.
    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound) {
        File file = new File(folder(client), name);
        if (!file.exists() && !createIfNotFound) {
            return opened(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null);
        }
        return opened(GamesStatusCodes.STATUS_OK, new Snapshot(file));
    }

    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
            SnapshotMetadataChange metadataChange) {
        // The metadata change is ignored here, while Play Games services applies its description,
        // played time and cover image.
        final Status status = new Status(commit(snapshot));
        return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    // With one copy on this machine no conflict arises; the given snapshot is written and opened.
    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
        return opened(commit(snapshot), snapshot);
    }

    private static int commit(Snapshot snapshot) {
        try {
            snapshot.getSnapshotContents().commit();
            return GamesStatusCodes.STATUS_OK;
        } catch (IOException e) {
            return GamesStatusCodes.STATUS_SNAPSHOT_COMMIT_FAILED;
        }
    }

    private static PendingResult<OpenSnapshotResult> opened(int statusCode, final Snapshot snapshot) {
        final Status status = new Status(statusCode);
        return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult() {
            @Override
            public Status getStatus() {
                return status;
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

    private static File folder(GoogleApiClient client) {
        return new File(client.getContext().getFilesDir(), "snapshots");
    }
}
