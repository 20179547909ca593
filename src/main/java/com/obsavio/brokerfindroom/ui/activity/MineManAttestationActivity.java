/*
 * Collects a broker's real name, ID number, document type and two document photos, then submits
 * them as a real-name request. Tapping a photo slot records which slot in img_status and opens a
 * bottom sheet for camera, gallery or cancel. The picked image comes back through onActivityResult
 * to PhotoUtils, whose listener previews it in that slot and uploads it. The server's reply string
 * is kept in imageA or imageB, again chosen by img_status. Save checks consent and the inputs,
 * then sends everything with the userId cached in MMKV; on success it writes isRealName as "1" and
 * closes.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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

/**
 * Describe : 个人实名认证（经纪人）
 */
public class MineManAttestationActivity extends BaseActivity {
    private PhotoUtils photoUtils;
    /**
     * Rebuilt on every showChangeBottom call; the photo listener and the sheet buttons dismiss
     * whichever instance is current.
     */
    private BottomSheetDialog bottomSheetDialog;
    private AppService appService;

    private Spinner spinner;
    private ImageView image_x;
    private ImageView image_y;

    private CheckBox checkBox;
    private EditText customer_name;
    private EditText customer_number;

    /**
     * Photo slot selector: 0 means image_x and imageA, 1 means image_y and imageB. It is set on
     * tap and read again both when the preview is shown and when the upload response arrives.
     */
    private int img_status = 0;
    /**
     * Upload results for the two slots; they stay null until an upload succeeds, and Save refuses
     * to submit while either is null.
     */
    private String imageA;
    private String imageB;
    /**
     * Document type sent with the request, taken from the spinner's current item.
     */
    private String authentication;
    private MMKV mmkv = MMKV.defaultMMKV();
    private PhotoUtils.OnPhotoResultListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_man_attestation);
        // Created before any click handler runs, because both upload and submit go through
        // appService.
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        initView();
        initListener();
    }

    private void initView() {
        TextView topBarRight = findViewById(R.id.top_bar_right);
        topBarRight.setText("保存");
        topBarRight.setTextColor(getResources().getColor(R.color.color_black_text));
        // The right top-bar text acts as the Save button; this click and the others registered
        // with this are handled by view id in the onClick override.
        topBarRight.setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.to_webview).setOnClickListener(this);

        customer_number = findViewById(R.id.customer_number);
        customer_name = findViewById(R.id.customer_name);

        checkBox = findViewById(R.id.checkbox);

        image_x = findViewById(R.id.take_photo_x);
        image_x.setOnClickListener(this);
        image_y = findViewById(R.id.take_photo_y);
        image_y.setOnClickListener(this);

        spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The string form of the selected spinner item is sent to the server unchanged.
                authentication = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Fallback document type when the spinner reports no selection.
                authentication = "身份证";
            }
        });
    }

    /**
     * 图片裁剪监听
     */
    private void initListener() {
        // Cropped results are previewed in the slot picked by img_status and then uploaded. Cancel
        // only closes the sheet, and uncropped results are ignored.
        listener = new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Uri uri) {
                if (img_status == 0) {
                    image_x.setImageURI(uri);
                } else {
                    image_y.setImageURI(uri);
                }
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

    @Override
    protected void onClick(View v, int viewId) {
        super.onClick(v, viewId);
        switch (viewId) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.to_webview:
                Intent intent2web = new Intent(this, WebViewActivity.class);
                intent2web.putExtra("from_this_to_next", 2);
                startActivity(intent2web);
                break;
            case R.id.take_photo_x:
                img_status = 0;
                showChangeBottom();
                break;
            case R.id.take_photo_y:
                img_status = 1;
                showChangeBottom();
                break;

            case R.id.top_bar_right:

                // Consent is checked first, then the inputs. The name must be non-empty, the
                // number must be 6 to 18 characters long, and both images must be uploaded. For
                // example, an 18-character number passes, while 5 or 19 characters shows the
                // name/ID toast.
                if (checkBox.isChecked()) {
                    if (customer_name.getText().toString().length() > 0 &&
                            customer_number.getText().toString().length() > 5 &&
                            customer_number.getText().toString().length() < 19 &&
                            imageA != null && imageB != null) {
                        uploadManInfo(
                                customer_name.getText().toString(),
                                customer_number.getText().toString()
                        );
                    } else {
                        showToast("请检查您的姓名和身份证号");
                    }
                } else {
                    showToast("请先同意《鲸鱼找房APP隐私政策》");
                }
                break;
            case R.id.bottom_one:
                // Checks permission, then launches the camera through PhotoUtils; the image
                // returns later via onActivityResult.
                KangarooUtils.checkPermission(this);
                photoUtils.takePicture(this);
                bottomSheetDialog.dismiss();
                break;
            case R.id.bottom_two:
                KangarooUtils.checkPermission(this);
                // 从相册选择
                photoUtils.selectPicture(this);
                bottomSheetDialog.dismiss();
                break;
            // Third sheet button is cancel here and only closes the sheet.
            case R.id.bottom_three:
                bottomSheetDialog.dismiss();
                break;
        }
    }

    /**
     * 上传文件
     *
     * @param uri uri
     */
    private void uploadFileForUrl(Uri uri) {
        // uri.getPath() is used as a filesystem path, so the uri from PhotoUtils must point at a
        // local file.
        File file = new File(uri.getPath());
        showLoadingDialog("正在处理");
        // Single multipart form part named "file", carrying the file's own name and media type
        // "image".
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("image"), file))
                .build();
        appService.putFile(multipartBody)
                .enqueue(new Callback<Result<String>>() {
                    @Override
                    public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                        // The loading dialog is closed on every response and in onFailure.
                        dismissLoadingDialog();
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                // The slot is chosen from img_status as it is when the response
                                // arrives.
                                if (img_status == 0) {
                                    imageA = response.body().data;
                                } else if (img_status == 1) {
                                    imageB = response.body().data;
                                }
                            } else {
                                // Only a business-level failure shows a toast; a non-2xx HTTP
                                // response ends silently once the dialog is closed.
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

    /**
     * 弹出底部框事件
     */
    private void showChangeBottom() {
        // 底部对话框
        bottomSheetDialog = new BottomSheetDialog(this);
        // A new sheet is inflated each time. Its three buttons register this activity as their
        // click listener, so taps reach onClick as bottom_one, bottom_two or bottom_three.
        @SuppressLint("InflateParams")
        // 绑定布局
                View bottomSheetView = View.inflate(this, R.layout.mine_message_bottom_dialog, null);
        // 拍照
        TextView bottom_one = bottomSheetView.findViewById(R.id.bottom_one);
        bottom_one.setOnClickListener(this);
        // 从相册选择
        TextView bottom_two = bottomSheetView.findViewById(R.id.bottom_two);
        bottom_two.setOnClickListener(this);
        // 取消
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
        // Only RESULT_OK results are forwarded, and only for request codes 2, 3 and 4. PhotoUtils
        // then calls the listener.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                case 3:
                case 4:
                    photoUtils.onActivityResult(this, requestCode, resultCode, data);
                    break;
            }
        }
    }

    private void uploadManInfo(String realName, String cardId) {
        // The cached int userId is turned into a string by concatenation. The document type and
        // both image strings come from the fields filled in earlier.
        appService.brokerRealNameAuthentication(
                mmkv.decodeInt("userId") + "",
                realName,
                cardId,
                authentication,
                imageA,
                imageB).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("提交成功");
                        // Writes the string "1" under isRealName before closing the screen.
                        mmkv.encode("isRealName","1");
                        finish();
                    } else {
                        // The server's own message is shown when the request is rejected.
                        showToast(response.body().msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                // No loading dialog is shown for this request, so failure only shows a toast.
                showToast(R.string.common_network_error_and_retry_after);
            }
        });
    }
}
