/*
 * Collects a real name, an ID number and four ID photos, then submits them as one record. Tapping
 * a photo slot stores which slot was tapped and opens a sheet for the album or the camera, asking
 * for permissions first when needed. The chosen file is uploaded to blob storage in
 * onActivityResult; on success the blob name goes into userInfoBean, the slot's flag is set and a
 * preview is shown. The action button runs checkData and then submitUserInfo, which opens
 * CertificationResultActivity. curClickViewId and mTempPhotoPath tie each picker launch to its
 * result and are saved across recreation; back presses show CreditBackDialog instead of closing.
 */
package com.zensara.newguide.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.model.Response;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.zensara.baselib.bean.UserInfoBean;
import com.zensara.baselib.http.DcResponse;
import com.zensara.baselib.http.JsonCallBack;
import com.zensara.baselib.http.ServerApi;
import com.zensara.baselib.image.ImageLoader;
import com.zensara.newguide.R;
import com.zensara.newguide.base.BaseActivity;
import com.zensara.newguide.dialog.CreditBackDialog;
import com.zensara.newguide.listener.UploadCallback;
import com.zensara.newguide.manager.MobManager;
import com.zensara.newguide.manager.UserInfoManager;
import com.zensara.newguide.util.FileUtil;
import com.zensara.newguide.util.ObjectUtils;
import com.zensara.newguide.util.RegexUtil;
import com.zensara.newguide.util.UploadImageBlobTask;

import java.io.File;

/**
 * 实名认证绑定界面
 */
public class CertificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult, kept apart from the RC_ permission request codes
     * further down so onActivityResult and onRequestPermissionsResult never see each other's
     * codes.
     */
    private static final int REQ_ALBUM = 101;
    private static final int REQ_TAKE_PHOTO = 100;
    /**
     * Authority given to FileProvider.getUriForFile on API 24 and up; it has to match a
     * FileProvider authority declared for the app or getUriForFile throws.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.example.doudqdyb.fileProvider";
    private QMUITopBar mTopBar;
    private EditText mEtUserName;
    private EditText mEtIdCard;
    private ImageView mIvIdCardPositive;
    private ImageView mIvIdCardReverse;
    private TextView mTvAction;
    /**
     * Filled piece by piece: name and ID number by checkData, the four blob names by upload
     * callbacks; submitUserInfo sends it whole.
     */
    private UserInfoBean userInfoBean;
    private CreditBackDialog creditBackDialog;
    private ImageView mIvIdCardHandlePositive;
    private ImageView mIvIdCardHandleReverse;
    /**
     * Target file of the current camera capture, set in openCamera before the camera starts and
     * read back as the upload source for REQ_TAKE_PHOTO.
     */
    private String mTempPhotoPath;
    private Uri mOutputUri;
    /**
     * One value for all four slots, so an upload result always lands in the slot tapped last.
     */
    private int curClickViewId;
    /**
     * Set only when an upload succeeds; checkData refuses to submit until all four are true.
     */
    private boolean isFront = false;
    private boolean isBackup = false;
    private boolean isHandleFront = false;
    private boolean isHandleBackup = false;
    private static final int RC_CHOOSE_PHOTO = 10;
    private static final int RC_TAKE_CAMERA = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        initView();
        initSet();
        // Restores the picker state only when the screen is being recreated, so a camera or album
        // result arriving afterwards still finds its file and slot.
        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
            curClickViewId = savedInstanceState.getInt("curClickViewId");
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for a camera result that comes back to a recreated screen.
        outState.putString("mTempPhotoPath", mTempPhotoPath);
        outState.putInt("curClickViewId", curClickViewId);
    }

    private void initView() {
        mTopBar = findViewById(R.id.topBar);
        mEtUserName = findViewById(R.id.et_user_name);
        mEtIdCard = findViewById(R.id.et_id_card);
        mIvIdCardPositive = findViewById(R.id.iv_id_card_positive);
        mIvIdCardReverse = findViewById(R.id.iv_id_card_reverse);
        mTvAction = findViewById(R.id.tv_action);
        userInfoBean = new UserInfoBean();
        mIvIdCardHandlePositive = findViewById(R.id.iv_id_card_handle_positive);
        mIvIdCardHandleReverse = findViewById(R.id.iv_id_card_handle_reverse);
    }

    private void initSet() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mTopBar.setTitle("实名认证");
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            showCreditDialog();
        });
        mIvIdCardPositive.setOnClickListener(this);
        mIvIdCardReverse.setOnClickListener(this);
        mIvIdCardHandlePositive.setOnClickListener(this);
        mIvIdCardHandleReverse.setOnClickListener(this);
        mTvAction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_id_card_positive:
            case R.id.iv_id_card_reverse:
            case R.id.iv_id_card_handle_positive:
            case R.id.iv_id_card_handle_reverse:
                // Stored before the sheet opens because the upload callback reads it much later to
                // pick the slot.
                curClickViewId = v.getId();
                showActionDialog();
                break;
            case R.id.tv_action:
                if (!UserInfoManager.getInstance().isLogin()) {
                    // Not logged in: open the login screen. A later LOGIN_RESULT_CODE in
                    // onActivityResult runs the same check and submit.
                    startActivityForResult(LoginActivity.createIntent(CertificationActivity.this, CertificationActivity.class.getName()), 0x1001);
                    return;
                }
                MobManager.getInstance().onEvent(CertificationActivity.this, "my_auth_save",false);
                // The submit is asynchronous; this screen closes only once it has succeeded, so a
                // failure toast leaves the entered data here to submit again.
                if (checkData()) {
                    submitUserInfo();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showCreditDialog();
    }

    private void showCreditDialog() {
        // Created once and reused, so repeated back presses show the same dialog instance.
        if (creditBackDialog == null) {
            creditBackDialog = CreditBackDialog.newInstance();
        }
        creditBackDialog.showNow(getSupportFragmentManager(), CertificationActivity.class.getName());
    }

    private void submitUserInfo(){
        // Sends the accumulated userInfoBean with the logged-in user's id and a fixed "2" as the
        // third argument.
        ServerApi.submitUserInfo(userInfoBean, UserInfoManager.getInstance().getUserId(), String.valueOf(2), new JsonCallBack<DcResponse<String>>() {
            @Override
            public void onSuccess(Response<DcResponse<String>> response) {
                Intent intent = new Intent(CertificationActivity.this,CertificationResultActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Response<DcResponse<String>> response) {
                toast("上传失败");
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast. Name and ID
     * number are written into userInfoBean as they pass, so a later failure (for example a missing
     * photo) still leaves them set. The ID number is validated as typed but stored trimmed.
     */
    private boolean checkData() {
        if (ObjectUtils.isEmpty(mEtUserName.getText().toString())) {
            toast("用户名不能为空");
            return false;
        }
        userInfoBean.setReal_name(mEtUserName.getText().toString().trim());
        if (!RegexUtil.isIDNumber(mEtIdCard.getText().toString())) {
            toast("请输入合法的身份证号码");
            return false;
        }
        userInfoBean.setIdcard(mEtIdCard.getText().toString().trim());

        if (!isFront) {
            toast("请上传身份证人像面照");
            return false;
        }
        if(!isBackup){
            toast("请上传身份证国徽面照");
            return false;
        }
        if(!isHandleFront){
            toast("请上传手持身份证人像面照");
            return false;
        }
        if(!isHandleBackup){
            toast("请上传手持身份证国徽面照");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns before super for a cancelled picker, camera or login, so nothing is uploaded and
        // no slot changes.
        if(resultCode == RESULT_CANCELED){
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            String filePath = null;
            if (requestCode == REQ_TAKE_PHOTO) {
                // The camera writes straight to the file chosen in openCamera, so the path comes
                // from the field rather than from the result Intent.
                filePath = mTempPhotoPath;
            } else if (requestCode == REQ_ALBUM) {
                // 相册选择
                if (data == null) {
                    return;
                }

                Uri uri = data.getData();
                // The album hands back a content Uri; FileUtil turns it into a file path the
                // upload task can read.
                filePath = FileUtil.getRealFilePath(this, uri);
            }
            showProgressDialog("上传中...");
            // Effectively final copy so the anonymous callback can load the local file as the
            // preview.
            String finalPath = filePath;
            // Uploads the file given to execute with "yimg" as the task argument; onSuccess
            // receives the created blob, and only its name is kept.
            new UploadImageBlobTask("yimg", new UploadCallback<CloudBlockBlob>() {
                @Override
                public void onSuccess(CloudBlockBlob data) {
                    disMissProgressDialog();
                    // 界面显示处理
                    if (curClickViewId == R.id.iv_id_card_positive) {
                        isFront = true;
                        userInfoBean.setPic_face(data.getName());
                        ImageLoader.loadImage(CertificationActivity.this, finalPath, mIvIdCardPositive);
                    } else if (curClickViewId == R.id.iv_id_card_reverse) {
                        isBackup = true;
                        userInfoBean.setPic_opposite(data.getName());
                        ImageLoader.loadImage(CertificationActivity.this, finalPath, mIvIdCardReverse);
                    } else if (curClickViewId == R.id.iv_id_card_handle_positive) {
                        isHandleFront = true;
                        userInfoBean.setPic_hold(data.getName());
                        ImageLoader.loadImage(CertificationActivity.this, finalPath, mIvIdCardHandlePositive);
                    } else if (curClickViewId == R.id.iv_id_card_handle_reverse) {
                        isHandleBackup = true;
                        userInfoBean.setPic_hold_fan(data.getName());
                        ImageLoader.loadImage(CertificationActivity.this, finalPath, mIvIdCardHandleReverse);
                    }
                    // 清除图片缓存文件
                    PictureFileUtils.deleteCacheDirFile(CertificationActivity.this);
                }

                @Override
                public void onUpload(int progress) {
                    // Progress is only logged; the progress dialog shows no percentage.
                    Log.i("progress:", String.valueOf(progress));
                }
            }).execute(filePath);
        } else if (resultCode == LoginActivity.LOGIN_RESULT_CODE) {
            if(checkData()) {
                submitUserInfo();
            }
        }
        // Runs for every result except a cancel, which returned above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case RC_CHOOSE_PHOTO:
                // The album is opened for this request code without looking at grantResults.
                openAlbum();
                break;
            case RC_TAKE_CAMERA:
                // The camera request asks for write storage and camera together, so both of the
                // two results must be granted before the camera opens.
                if (grantResults.length == 2 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    openCamera();
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showActionDialog() {
        new QMUIBottomSheet.BottomListSheetBuilder(this)
                .addItem("相册")
                .addItem("相机")
                .addItem("取消")
                .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    // Position 0 is the album, 1 the camera; 2 (cancel) only falls through to
                    // dismiss.
                    if (position == 0) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, RC_CHOOSE_PHOTO);
                        } else {
                            openAlbum();
                        }
                    }else if(position == 1){
                        // Either permission missing triggers a request for both, matching the
                        // two-result check in onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                    RC_TAKE_CAMERA);
                        } else {
                            openCamera();
                        }
                    }
                    // Dismissed for every item, including after starting a permission request.
                    dialog.dismiss();
                })
                .build()
                .show();
    }

    private void openCamera() {
        // 创建存放拍照目标文件的对象
        File tempFile = new File(Environment.getExternalStorageDirectory() + File.separator + "photos" + File.separator);

        //判断文件夹是否存在,如果不存在就创建
        if (!tempFile.exists()) {
            //创建文件夹
            tempFile.mkdirs();
        }
        // 保存到photos目录
        File file = new File(tempFile, System.currentTimeMillis() + ".jpeg");
        // Saved before the camera starts so onActivityResult and onSaveInstanceState can find the
        // file.
        mTempPhotoPath = file.getAbsolutePath();

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, file);
        } else {
            uri = Uri.fromFile(file);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQ_TAKE_PHOTO);
    }

    /**
     * 打开相册
     */
    public void openAlbum() {
        // ACTION_PICK on external image content lets the user choose one image; the result is read
        // as REQ_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQ_ALBUM);
    }
}
