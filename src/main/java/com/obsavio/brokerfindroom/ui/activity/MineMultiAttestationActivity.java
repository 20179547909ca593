/*
 * Runs the broker certification screen for one of three levels, picked by the integer extra
 * "from_this_to_next" (1 to 3) read in onCreate. Tapping either image slot records the active slot
 * in img_status and opens a camera/gallery bottom sheet. PhotoUtils then hands back a Uri through
 * the listener, which shows the image in that slot and uploads it, and the upload callback stores
 * the returned string in imageA or imageB. The upload button submits both strings with the level's
 * type code only when the agreement box is checked and all three values are set, then writes a
 * per-level flag to MMKV and closes the screen.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.utils.KangarooUtils;
import com.obsavio.brokerfindroom.utils.PhotoUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineMultiAttestationActivity extends BaseActivity{

    private TextView title,content;
    private ImageView image_x,image_y;
    private PhotoUtils photoUtils;
    private PhotoUtils.OnPhotoResultListener listener;
    private BottomSheetDialog bottomSheetDialog;
    private MMKV mmkv = MMKV.defaultMMKV();
    /**
     * status is the level from the intent, 0 when the extra is absent; brokerId is the "userId"
     * int from MMKV, which decodeInt returns as 0 when the key is missing.
     */
    private int status, brokerId;
    /**
     * Selects the slot: 0 means image_x and imageA, 1 means image_y and imageB. The photo listener
     * and the upload callback each read it when they run, not when the sheet was opened.
     */
    private int img_status = 0;
    private CheckBox checkBox;
    /**
     * Strings taken from the data field of the putFile response; each stays null until its slot's
     * upload succeeds, and submission needs both.
     */
    private String imageA,imageB;
    /**
     * Server type code "0", "1" or "2" for status 1, 2 or 3; it stays null for status 0, so the
     * upload button never submits in that case.
     */
    private String attestationType;
    private AppService appService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_multi_attestation);
        appService=HttpClientManager.getInstance(this).getClient().createService
                (AppService.class);
        brokerId = mmkv.decodeInt("userId");
        // initView must run before initText, since initText writes into title and content, which
        // initView looks up.
        initView();
        status = getIntent().getIntExtra("from_this_to_next", 0);
        initText();
        // photoUtils is created only here, so it exists before any bottom sheet button can call
        // takePicture or selectPicture.
        initListener();
    }

    private void initView() {
        title = findViewById(R.id.top_bar_title);
        content = findViewById(R.id.content);

        findViewById(R.id.to_webview).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.upload).setOnClickListener(this);

        image_x = findViewById(R.id.image_x);
        image_y = findViewById(R.id.image_y);
        image_y.setOnClickListener(this);
        image_x.setOnClickListener(this);

        checkBox = findViewById(R.id.checkbox);
    }

    private void initListener() {
        listener =  new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Uri uri) {
                if(img_status == 0){
                    image_x.setImageURI(uri);
                }else {
                    image_y.setImageURI(uri);
                }
                // The upload starts right after the preview is shown; the stored string arrives
                // later in uploadFileForUrl's callback.
                uploadFileForUrl(uri);
                bottomSheetDialog.dismiss();
            }

            @Override
            public void onPhotoCancel() {
                bottomSheetDialog.dismiss();
            }

            @Override
            public void onPhotoNoCropResult(Uri uri) {
            }
        };

        photoUtils = new PhotoUtils(listener, "Kangaroo");
    }

    private void initText() {
        // Status 0, or any value above 3, leaves the layout's default texts in place and
        // attestationType unset.
        switch (status){
            case 0:
                break;
            case 1:
                title.setText("初级认证");
                attestationType="0";
                content.setText("名片、营业执照（二选一）");
                break;
            case 2:
                title.setText("中级认证");
                attestationType="1";
                content.setText("协理证、经纪人证（二选一）");
                break;
            case 3:
                title.setText("高级认证");
                attestationType="2";
                content.setText("房产律师证");
                break;
        }
    }

    @Override
    protected void onClick(View view, int viewId) {
        super.onClick(view, viewId);
        switch (viewId){
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.image_x:
                img_status = 0;
                showChangeBottom();
                break;
            case R.id.image_y:
                img_status = 1;
                showChangeBottom();
                break;
            case R.id.upload:
                // The agreement checkbox is tested first, so an unchecked box shows the agreement
                // toast even when images are missing.
                if(checkBox.isChecked()){
                    if(imageA!=null && imageB!=null && attestationType !=null){
                        brokerAttestation();
                    }else {
                        showToast("请先选择图片");
                    }
                }else {
                    showToast("请先同意《合同》");
                }
                break;

            case R.id.bottom_one:
                // The permission check runs before PhotoUtils launches the camera; the sheet is
                // closed at once, and the listener dismisses it again when the result comes back.
                KangarooUtils.checkPermission(this);
                photoUtils.takePicture(this);
                bottomSheetDialog.dismiss();
                break;
            case R.id.bottom_two:
                KangarooUtils.checkPermission(this);
                photoUtils.selectPicture(this);
                bottomSheetDialog.dismiss();
                break;
            case R.id.bottom_three:
                bottomSheetDialog.dismiss();
                break;

            case R.id.to_webview:
                Intent intent = new Intent(this,WebViewActivity.class);
                // Passes 1 to WebViewActivity under the same extra key this screen reads its own
                // level from.
                intent.putExtra("from_this_to_next",1);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * Sends the picked image as one multipart form part named "file" with media type "image",
     * built from the Uri's path. A loading dialog covers the request and is dismissed in both
     * callbacks.
     */
    private void uploadFileForUrl(Uri imageUri) {
        File imageFile = new File(imageUri.getPath());
        showLoadingDialog("正在处理");
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", imageFile.getName(), RequestBody.create(MediaType.parse("image"), imageFile))
                .build();
        appService.putFile(body)
                .enqueue(new Callback<Result<String>>() {
                    @Override
                    public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                        dismissLoadingDialog();
                        // A non-2xx HTTP response only closes the dialog. A 2xx response whose
                        // Result is not successful shows the failure toast and leaves the slot's
                        // string unchanged.
                        if (response.isSuccessful()){
                            if (response.body().isSuccess()){
                                if(img_status == 0){
                                    imageA= response.body().data;
                                }else if(img_status == 1){
                                    imageB= response.body().data;
                                }
                            }else {
                                showToast("上传失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<String>> call, Throwable t) {
                        dismissLoadingDialog();
                    }
                });
    }

    private void brokerAttestation(){
        // brokerId is sent as text, so 42 becomes "42", together with the type code and both image
        // strings.
        appService.brokerAuthentication(""+brokerId,attestationType,imageA,imageB)
            .enqueue(new Callback<Result<String>>(){
                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if(response.isSuccessful()){
                        if(response.body().isSuccess()){
                            showToast("提交成功");
                            // The flag key depends on the level: status 1 writes "broker_junior",
                            // 2 "broker_intermediate", 3 "broker_senior", each with value "1". The
                            // screen finishes only after a successful Result; otherwise the
                            // server's msg is shown and the screen stays open.
                            switch (status){
                                case 0:
                                    break;
                                case 1:
                                    mmkv.encode("broker_junior","1");
                                    break;
                                case 2:
                                    mmkv.encode("broker_intermediate","1");
                                    break;
                                case 3:
                                    mmkv.encode("broker_senior","1");
                                    break;
                            }
                            finish();
                        }else {
                            showToast(response.body().msg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    showToast(R.string.common_network_error_and_retry_after);
                }
            });
    }

    private void showChangeBottom(){
        // Each call builds a new dialog and replaces the field, so the click handlers dismiss
        // whichever sheet was shown last.
        bottomSheetDialog = new BottomSheetDialog(this);
        View bottomSheetView = View.inflate(this, R.layout.mine_message_bottom_dialog,null);

        TextView bottom_one = bottomSheetView.findViewById(R.id.bottom_one);
        bottom_one.setOnClickListener(this);

        TextView bottom_two = bottomSheetView.findViewById(R.id.bottom_two);
        bottom_two.setOnClickListener(this);

        TextView bottom_three = bottomSheetView.findViewById(R.id.bottom_three);
        bottom_three.setOnClickListener(this);

        bottom_one.setText(R.string.mine_message_take_photo);
        bottom_two.setText(R.string.mine_message_chose_in_file);
        bottom_three.setText(R.string.mine_message_cancle);

        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach PhotoUtils; for any other result code this method passes
        // nothing on.
        if (resultCode == Activity.RESULT_OK) {
            // request codes used by PhotoUtils for camera, gallery and crop
            switch (requestCode) {
                case 2:
                case 3:
                case 4:
                    photoUtils.onActivityResult(this, requestCode, resultCode, data);
                    break;
                default:
                    break;
            }
        }
    }
}
