package com.zensara.newguide.listener;

/**
 * Upload result and progress, both called on the main thread.
 */
public interface UploadCallback<T> {
    void onSuccess(T data);

    /**
     * @param progress 0 to 100
     */
    void onUpload(int progress);
}
