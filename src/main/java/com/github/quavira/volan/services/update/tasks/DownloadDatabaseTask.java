/*
 * Fetches a city's zip from the server and replaces the city's folder with its contents. run only
 * logs errors, while UpdateTask and CheckUpdateTask call the static download and open directly.
 * download unpacks into a folder named after the key plus ".download", swaps it in by rename and
 * stamps it with the server's time.
 */
package com.github.quavira.volan.services.update.tasks;

import android.content.Context;

import com.github.quavira.volan.api.request.Endpoint;
import com.github.quavira.volan.services.gcm.RequestEndpoints;
import com.github.quavira.volan.storage.DatabaseFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a city's database zip and unpacks it into the city's folder, then runs the completion
 * action whether the download worked or not.
 */
public class DownloadDatabaseTask implements Runnable {

    private static final com.c.logging.Logger logger = com.c.logging.LoggerFactory.getLogger(DownloadDatabaseTask.class);

    /**
     * Milliseconds, used for both connecting and reading, so a stalled transfer ends in an
     * IOException after 10 seconds without data.
     */
    private static final int TIMEOUT = 10000;

    private final Context context;
    private final String name;
    private final Runnable done;

    public DownloadDatabaseTask(Context context, String name, Runnable done) {
        this.context = context;
        this.name = name;
        this.done = done;
    }

    @Override
    public void run() {
        try {
            download(context, name);
        } catch (IOException e) {
            logger.error(e);
        }
        done.run();
    }

    /**
     * Returns an unconnected connection, so a caller can still add headers before getResponseCode
     * sends the request.
     */
    static HttpURLConnection open(String name) throws IOException {
        Endpoint endpoint = RequestEndpoints.REGISTER;
        HttpURLConnection connection = (HttpURLConnection) new URL(
                endpoint.getUrl("database/" + name)).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    /**
     * Unpacks into a sibling folder first and swaps it in only once the whole zip was read, so a
     * failed download leaves the city's folder as it was. The folder then carries the server's
     * Last-Modified time.
     */
    static void download(Context context, String name) throws IOException {
        logger.debug("download " + name);
        File folder = DatabaseFiles.getDatabaseFile(context, name);
        String tempName = name + ".download";
        File temp = DatabaseFiles.getDatabaseFile(context, tempName);
        HttpURLConnection connection = open(name);
        try {
            int code = connection.getResponseCode();
            // Any status other than 200 stops here, before the temp folder or the city's folder is
            // touched.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for database " + name);
            }
            // Clears what an earlier attempt left, so the zip unpacks into an empty folder.
            DatabaseFiles.deleteDatabase(context, tempName);
            temp.mkdirs();
            unzip(connection.getInputStream(), temp);
            // The old folder goes first, so the rename finds nothing in its way.
            DatabaseFiles.deleteDatabase(context, name);
            if (!temp.renameTo(folder)) {
                throw new IOException("Cannot move " + temp + " to " + folder);
            }
            // getLastModified gives 0 when the server sends no such header.
            folder.setLastModified(connection.getLastModified());
        } finally {
            connection.disconnect();
            // Runs on every path. After a successful rename the temp path no longer exists and
            // this does nothing; otherwise it removes the partial unpack.
            DatabaseFiles.deleteDatabase(context, tempName);
        }
    }

    private static void unzip(InputStream in, File target) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made here as well, since a zip may list a file before its
                // folder or not list the folder at all.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int read;
                    // zip.read returns -1 at the end of the current entry, so each file gets only
                    // its own bytes.
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
