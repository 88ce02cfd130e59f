/*
 * Downloads an APK from the downloader's URL on a background thread and saves it. It writes to
 * external storage when mounted, or to the app's files directory otherwise, and posts progress
 * through a DownloadNotifier. doInBackground picks the target and records any exception in error.
 * onPostExecute then runs on the main thread and either shows a failure toast and deletes the
 * partial file, or marks the notification complete and opens the file with an ACTION_VIEW intent.
 */
package com.zenronix.kkt.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class ApkDownloadTask extends AsyncTask<Void, Void, Void> {

    final ApkDownloader downloader;
    /**
     * Set only after the output stream is open, so it stays null when the connection or directory
     * setup fails.
     */
    private File targetFile = null;
    private DownloadNotifier notifier;
    /**
     * Exception caught during the download; non-null makes onPostExecute treat the whole download
     * as failed.
     */
    private Exception error;

    ApkDownloadTask(ApkDownloader downloader) {
        this.downloader = downloader;
        this.notifier = new DownloadNotifier(downloader.context);
    }

    private void downloadToExternal() {

        InputStream stream = null;

        FileOutputStream fos = null;

        try {
            URLConnection connection = new URL(downloader.url)
                    .openConnection();

            connection.connect();

            stream = connection.getInputStream();

            // Is -1 when the server sends no Content-Length, in which case the computed percentage
            // stays 0.
            int fileSize = connection.getContentLength();

            if (stream == null) {
                throw new RuntimeException("stream is null");
            }

            String name = downloader.getFileNameFromUrl(downloader.url);

            File filePath = new File(ApkDownloader.APK_DIR);

            if (!filePath.exists()) {
                filePath.mkdirs();
            }

            // The name is the URL text between the last '/' and the last '.', so a URL ending in
            // /app-release.apk writes APK_DIR/app-release.apk.
            File file = new File(ApkDownloader.APK_DIR + "/" + name + ".apk");

            fos = new FileOutputStream(file);
            targetFile = file;

            byte[] buf = new byte[4096];
            int ch = -1;
            int downloadSize = 0;

            // Posts the notification at 0 percent before any bytes are read.
            notifier.start();

            int progress = 0;
            while ((ch = stream.read(buf)) > 0) {
                downloadSize += ch;

                fos.write(buf, 0, ch);

                // Until the first 5-percent step is counted, every chunk reposts 1 percent; with
                // an unknown length this happens for every chunk.
                if (progress == 0) {
                    notifier.updateProgress(1);
                }

                // The long multiply avoids int overflow: 30,000,000 of 40,000,000 bytes gives
                // 3,000,000,000 / 40,000,000 = 75.
                int localProgress = fileSize > 0 ? (int) (downloadSize * 100L / fileSize) : 0;

                // progress advances by only 5 per chunk. From 0, a jump to 12 percent posts 12 and
                // sets progress to 5; a next chunk at 13 posts again (8 > 5) and sets 10. Updates
                // keep firing each chunk until progress trails by 5 or less.
                if ((localProgress - 5) > progress) {
                    progress += 5;

                    notifier.updateProgress(localProgress);
                }
            }
        } catch (Exception e) {
            // Any failure lands here instead of propagating, so onPostExecute can report it and
            // remove the file.
            error = e;
        } finally {
            // Errors while closing are swallowed and do not set error.
            try {
                if (stream != null) {
                    stream.close();
                }

                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Same streaming and progress logic as downloadToExternal, but the file lives in getFilesDir()
     * under the same derived name.
     */
    private void downloadToInternal() {
        InputStream stream = null;

        FileOutputStream fos = null;

        try {
            URLConnection connection = new URL(downloader.url).openConnection();
            connection.connect();

            stream = connection.getInputStream();

            int fileSize = connection.getContentLength();

            if (stream == null) {
                throw new RuntimeException("stream is null");
            }

            String name = downloader.getFileNameFromUrl(downloader.url);

            // world-readable so the package installer can open the file
            fos = downloader.context.openFileOutput(name + ".apk", Context.MODE_WORLD_READABLE);

            String filePath = downloader.context.getFilesDir().getPath();

            File file = new File(filePath, name + ".apk");

            if (!file.exists()) {
                file.mkdirs();
            }

            // The openFileOutput stream is only used to create the file with its mode; it is
            // closed and the same path is reopened for the actual write.
            fos.close();
            fos = new FileOutputStream(file);
            targetFile = file;

            byte[] buf = new byte[4096];
            int ch = -1;
            int downloadSize = 0;

            notifier.start();

            int progress = 0;
            while ((ch = stream.read(buf)) > 0) {
                downloadSize += ch;

                fos.write(buf, 0, ch);

                if (progress == 0) {
                    notifier.updateProgress(1);
                }

                int localProgress = fileSize > 0 ? (int) (downloadSize * 100L / fileSize) : 0;

                if ((localProgress - 5) > progress) {
                    progress += 5;

                    notifier.updateProgress(localProgress);
                }
            }
        } catch (Exception e) {
            error = e;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }

                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * NEW_TASK is required because the stored context need not be an Activity.
     */
    private void openApk() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        String type = CommonUtils.getMimeType(targetFile);
        intent.setDataAndType(Uri.fromFile(targetFile), type);

        downloader.context.startActivity(intent);
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Only a read-write mounted external store is used; anything else falls back to internal
        // storage.
        if (CommonUtils.isSdCardMounted()) {
            downloadToExternal();
        } else {
            downloadToInternal();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // A partly written file also counts as a failure and is deleted.
        if (error != null) {
        	Toast.makeText(downloader.context, "版本文件下载异常，请重试！", Toast.LENGTH_LONG).show();

            if (targetFile != null && targetFile.exists()) {
                targetFile.delete();
            }
        } else {
            if (targetFile != null) {
                // Completion is posted before the file is opened, so the notification can still
                // open the file later.
                notifier.complete(targetFile);

                openApk();
            }
        }
    }
}
