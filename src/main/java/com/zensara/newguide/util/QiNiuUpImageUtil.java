package com.zensara.newguide.util;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.zensara.newguide.App;
import com.zensara.newguide.R;

/**
 * Where the identity photos live: a blob container of the storage account named by the
 * azure_storage_connection_string setting (Azurite's development account unless changed).
 */
public class QiNiuUpImageUtil {

    /**
     * The public URL of an uploaded photo, by the blob name kept at upload.
     */
    public static String getUrl(String name) {
        try {
            return getContainer(App.getContext().getString(R.string.azure_storage_container))
                    .getBlockBlobReference(name).getUri().toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static CloudBlobContainer getContainer(String containerName) throws Exception {
        return CloudStorageAccount.parse(App.getContext().getString(R.string.azure_storage_connection_string))
                .createCloudBlobClient()
                .getContainerReference(containerName);
    }
}
