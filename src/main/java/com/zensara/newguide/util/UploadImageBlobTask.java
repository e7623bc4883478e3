package com.zensara.newguide.util;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.zensara.newguide.App;
import com.zensara.newguide.listener.UploadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Uploads one image file, given to execute(path), as a block blob with a new unique name that
 * keeps the file's extension. The container is created with public read access for blobs when
 * missing. Progress and the uploaded blob reach the callback on the main thread; a failure only
 * shows "上传失败".
 */
public class UploadImageBlobTask extends AsyncTask<String, Integer, CloudBlockBlob> {
    private final String containerName;
    private final UploadCallback<CloudBlockBlob> callback;

    public UploadImageBlobTask(String containerName, UploadCallback<CloudBlockBlob> callback) {
        this.containerName = containerName;
        this.callback = callback;
    }

    @Override
    protected CloudBlockBlob doInBackground(String... paths) {
        File file = new File(paths[0]);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String blobName = UUID.randomUUID().toString() + (dot >= 0 ? name.substring(dot) : "");
        try (InputStream in = new ProgressInputStream(new FileInputStream(file), file.length())) {
            CloudBlobContainer container = QiNiuUpImageUtil.getContainer(containerName);
            container.createIfNotExists(BlobContainerPublicAccessType.BLOB, null, null);
            CloudBlockBlob blob = container.getBlockBlobReference(blobName);
            blob.upload(in, file.length());
            return blob;
        } catch (Exception e) {
            Log.e("UploadImageBlobTask", "upload failed: " + file, e);
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callback.onUpload(values[0]);
    }

    @Override
    protected void onPostExecute(CloudBlockBlob blob) {
        if (blob != null) {
            callback.onSuccess(blob);
        } else {
            Toast.makeText(App.getContext(), "上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Publishes the share of the file read so far, in whole percents, each time it grows.
     */
    private class ProgressInputStream extends FilterInputStream {
        private final long length;
        private long read;
        private int percent = -1;

        ProgressInputStream(InputStream in, long length) {
            super(in);
            this.length = length;
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            count(b < 0 ? -1 : 1);
            return b;
        }

        @Override
        public int read(byte[] buffer, int off, int len) throws IOException {
            int n = super.read(buffer, off, len);
            count(n);
            return n;
        }

        private void count(int n) {
            if (n > 0) {
                read += n;
            }
            int now = length == 0 ? 100 : (int) (read * 100 / length);
            if (now > percent) {
                percent = now;
                publishProgress(now);
            }
        }
    }
}
