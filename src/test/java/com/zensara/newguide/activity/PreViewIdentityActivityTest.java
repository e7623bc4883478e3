/*
 * Checks the identity preview against stored data. The test creates the storage container and
 * uploads four PNG blobs. It posts the name, ID number and blob names to submitUserInfo, then
 * opens the screen and waits for all four photos and both text fields. The Azurite class rule
 * supplies the blob service.
 */
package com.zensara.newguide.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.zensara.newguide.AppTest;
import com.zensara.newguide.AzuriteRule;
import com.zensara.newguide.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;

public class PreViewIdentityActivityTest extends AppTest {
    @ClassRule
    public static final AzuriteRule AZURITE = new AzuriteRule();

    @Test
    public void showsStoredNameNumberAndFourPhotos() throws Exception {
        login("p1", "13800000003");
        Context app = RuntimeEnvironment.getApplication();
        // Uses the app's own resource values for the connection string and container name.
        CloudBlobContainer container = CloudStorageAccount.parse(app.getString(R.string.azure_storage_connection_string))
                .createCloudBlobClient().getContainerReference(app.getString(R.string.azure_storage_container));
        // BLOB access lets single blobs be read without credentials, and the container is created
        // only if it is absent.
        container.createIfNotExists(BlobContainerPublicAccessType.BLOB, null, null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        FormBody.Builder form = new FormBody.Builder().add("user_id", "p1")
                .add("real_name", "李四").add("idcard", "110105200002291235");
        for (String key : new String[]{"pic_face", "pic_opposite", "pic_hold", "pic_hold_fan"}) {
            container.getBlockBlobReference(key + ".png").uploadFromByteArray(png.toByteArray(), 0, png.size());
            // The form carries blob names, not URLs; each key's value names the blob just
            // uploaded.
            form.add(key, key + ".png");
        }
        new OkHttpClient().newCall(new Request.Builder().url(origin() + "/submitUserInfo").post(form.build()).build())
                .execute().close();

        PreViewIdentityActivity activity = launch(PreViewIdentityActivity.class, new Intent());
        int[] photos = {R.id.iv_front, R.id.iv_backup, R.id.iv_handle_front, R.id.iv_handle_backup};
        // The condition holds only when every slot has a drawable; a single empty slot keeps it
        // false.
        waitFor(() -> {
            for (int id : photos) {
                if (((ImageView) activity.findViewById(id)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        assertEquals("李四", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("110105200002291235", ((TextView) activity.findViewById(R.id.tv_id_card)).getText().toString());
    }
}
