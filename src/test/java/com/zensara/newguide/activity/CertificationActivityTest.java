/*
 * Drives the identity certification screen against the test server and the Azurite blob service.
 * The first test fills the four ID photo slots from the album. A refused submit must keep the
 * screen open; a real submit must store the name and four photos that exist as blobs. The second
 * test rebuilds the screen from saved state while the camera is out, and the third walks the
 * checks that block submit and the back dialog. clickText picks dialog entries by their text.
 */
package com.zensara.newguide.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.zensara.newguide.AppTest;
import com.zensara.newguide.AzuriteRule;
import com.zensara.newguide.R;
import com.zensara.newguide.dialog.CreditBackDialog;
import com.zensara.newguide.util.QiNiuUpImageUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CertificationActivityTest extends AppTest {
    /**
     * Started once for the class; a server already on port 10000 is reused rather than started
     * again.
     */
    @ClassRule
    public static final AzuriteRule AZURITE = new AzuriteRule();

    @Test
    public void fourAlbumPhotosUploadAndSubmitOpensResult() throws Exception {
        login("c1", "13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CertificationActivity activity = launch(CertificationActivity.class, new Intent());
        File photo = new File(activity.getFilesDir(), "id.png");
        // One 8 by 8 PNG in the app's files dir serves as the album pick for all four slots.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        for (int id : new int[]{R.id.iv_id_card_positive, R.id.iv_id_card_reverse,
                R.id.iv_id_card_handle_positive, R.id.iv_id_card_handle_reverse}) {
            ImageView slot = activity.findViewById(id);
            slot.performClick();
            idleFor(500);
            // A slot's click shows a chooser dialog, and the album entry is picked by its text.
            assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册"));
            // The picked file's URI is returned as the result of the activity that the album entry
            // started.
            shadowOf(activity).receiveResult(started(activity),
                    Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            waitFor(() -> slot.getDrawable() != null);
        }
        ((EditText) activity.findViewById(R.id.et_user_name)).setText("张三 ");
        ((EditText) activity.findViewById(R.id.et_id_card)).setText("110105200002291235");
        // A submit that the network refuses leaves the screen open to try again.
        refuseRequests();
        activity.findViewById(R.id.tv_action).performClick();
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // Pointing okgo.origin back at the test server lets the same button submit again.
        System.setProperty("okgo.origin", origin());
        activity.findViewById(R.id.tv_action).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(CertificationResultActivity.class.getName(), started(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        String body = new OkHttpClient().newCall(new Request.Builder()
                .url(origin() + "/findUserInfo?user_id=c1").build()).execute().body().string();
        JsonObject info = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
        // The name was typed with a trailing space; the server is expected to hold it without one.
        assertEquals("张三", info.get("real_name").getAsString());
        for (String key : new String[]{"pic_face", "pic_opposite", "pic_hold", "pic_hold_fan"}) {
            // Each stored photo value goes through QiNiuUpImageUtil.getUrl to a blob URL, and that
            // blob must exist in storage.
            assertTrue(key, new CloudBlockBlob(new URI(QiNiuUpImageUtil.getUrl(info.get(key).getAsString()))).exists());
        }
    }

    /** The system ends the process while the camera is open; the recreated screen uploads the shot. */
    @Test
    public void cameraPhotoUploadsIntoTheRecreatedScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<CertificationActivity> controller =
                Robolectric.buildActivity(CertificationActivity.class, new Intent()).setup();
        CertificationActivity activity = controller.get();
        activity.findViewById(R.id.iv_id_card_reverse).performClick();
        idleFor(500);
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相机"));
        // The camera intent and its EXTRA_OUTPUT URI are read before the state is saved, because
        // the recreated screen must still accept that shot.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bundle state = new Bundle();
        controller.saveInstanceState(state);

        // A new activity built from the saved bundle stands for the screen recreated after the
        // process ended.
        CertificationActivity recreated = Robolectric.buildActivity(CertificationActivity.class, new Intent())
                .setup(state).get();
        // The shot is written where the test expects the output URI to point: under photos/ in
        // external storage, named by the URI's last segment.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpeg",
                new File(Environment.getExternalStorageDirectory(), "photos/" + output.getLastPathSegment()));
        // Data is null because a camera given EXTRA_OUTPUT writes to that URI instead of returning
        // it.
        recreated.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        ImageView slot = recreated.findViewById(R.id.iv_id_card_reverse);
        waitFor(() -> slot.getDrawable() != null);
    }

    @Test
    public void checksStopSubmitWithToastsAndBackAsks() {
        CertificationActivity activity = launch(CertificationActivity.class, new Intent());
        View action = activity.findViewById(R.id.tv_action);
        action.performClick();
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
        login("c2", "13800000002");
        action.performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_user_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_id_card)).setText("110105200002291234");
        action.performClick();
        // The two numbers differ only in the check digit. Under the national ID rule, the first 17
        // digits weighted 7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2 sum to 150. 150 mod 11 = 7, which
        // maps to check digit 5, so ...1235 passes and ...1234 does not.
        assertEquals("请输入合法的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_id_card)).setText("110105200002291235");
        action.performClick();
        assertEquals("请上传身份证人像面照", ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The back dialog is a CreditBackDialog fragment tagged with this activity's class name,
        // and its left button finishes the screen.
        CreditBackDialog dialog = (CreditBackDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(CertificationActivity.class.getName());
        dialog.getDialog().findViewById(R.id.btn_left).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Clicks the clickable view that holds the given text. */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Climbs from the matching text view, itself included, to the nearest view with a
            // click listener and returns that click's result.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        // Children are searched depth-first, and the first successful click ends the search. A
        // matched text with no clickable ancestor returns false, so the search goes on among its
        // siblings.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
