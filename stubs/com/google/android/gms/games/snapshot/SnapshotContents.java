// Stand-in for Google Play Games services: the bytes of a saved game, kept in a file of the app.
package com.google.android.gms.games.snapshot;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SnapshotContents {
    private final File file;
    private byte[] data;

    SnapshotContents(File file) {
        this.file = file;
    }

    public byte[] readFully() throws IOException {
        if (data == null) {
            // a missing file has the length 0
            data = new byte[(int) file.length()];
            if (data.length > 0) {
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                try {
                    in.readFully(data);
                } finally {
                    in.close();
                }
            }
        }
        return data;
    }

    public void writeBytes(byte[] content) {
        // Kept only in memory until commitAndClose writes it to the file; in Play Games services
        // writeBytes returns a boolean.
        data = content;
    }

    void commit() throws IOException {
        byte[] bytes = readFully();
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
