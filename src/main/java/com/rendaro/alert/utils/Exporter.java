package com.rendaro.alert.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Exports the database to a file
 */

public class Exporter {

    private static final String LOG_TAG = Exporter.class.getSimpleName();

    /**
     * @return false when the database could not be copied, for example when its file is missing
     */
    public static boolean export(String path) {
        //TODO: copy to the desired location instead of this hard coded one
        String DB_FILEPATH = "/data/data/com.rendaro.alert/files/default.realm";
        File currentDB = new File(DB_FILEPATH);
        File oldExportedDB = new File(Environment.getExternalStorageDirectory() + "/RedBullAlertDB.realm");
        // A failed delete does not stop the export; opening the output stream truncates any
        // existing file anyway.
        if (oldExportedDB.exists()) {
            if (oldExportedDB.delete()) {
                Log.d(LOG_TAG, "old database file deleted successfully");
            } else {
                Log.d(LOG_TAG, "failed to delete old database file");
            }
        }

        File exportedDB = new File(Environment.getExternalStorageDirectory() + "/RedBullAlertDB.realm");

        // The input stream is closed here as well, in case the output file cannot be opened.
        try (FileInputStream currentDBStream = new FileInputStream(currentDB)) {
            copyFile(currentDBStream, new FileOutputStream(exportedDB));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copyFile(FileInputStream currentDB, FileOutputStream exportedDB) throws IOException {
        FileChannel src = null;
        FileChannel dst = null;
        try {
            src = currentDB.getChannel();
            dst = exportedDB.getChannel();
            // Copies from byte 0 up to the source size read at this call, without moving the
            // source channel's position.
            src.transferTo(0L, src.size(), dst);
        } finally {
            // Nested finally so the destination channel is still closed when closing the source
            // throws.
            try {
                if (src != null) {
                    src.close();
                }
            } finally {
                if (dst != null) {
                    dst.close();
                }
            }
        }
    }
}
