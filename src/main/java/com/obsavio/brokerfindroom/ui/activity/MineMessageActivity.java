/*
 * Shows the logged-in broker's profile from values cached in MMKV and lets the user change avatar,
 * nickname and sex. One bottom-sheet layout serves two modes, chosen by isSexPicker: camera,
 * gallery or cancel for the avatar, or three sex options. For the avatar, PhotoUtils returns a
 * cropped image, which is previewed and uploaded; the returned URL is cached as headUrl and sent
 * with editHead, then reloaded with Glide. Each onResume refreshes the nickname and avatar from
 * the cache and calls findUserById. That call only rewrites MMKV keys from the server copy, so its
 * values appear on a later resume or on the next screen open.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.BrokerVoBean;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.ui.view.CircleImageView;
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
 * Describe : 个人信息界面
 */
public class MineMessageActivity extends BaseActivity {

    /**
     * Set by showChangeBottom before the sheet is shown. In onClick it decides whether the three
     * sheet buttons mean photo actions or sex values.
     */
    private boolean isSexPicker = false;
    private MMKV mmkv;
    private AppService appService;
    private TextView mineInvite;
    private CircleImageView avatar;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * These views are filled in initView and onResume, and mineSex again when a sex option is
     * tapped.
     */
    private TextView nickName,minePhone,mineSex;
    private PhotoUtils photoUtils;
    private PhotoUtils.OnPhotoResultListener listener;
    /**
     * Read once in onCreate. A later write to userId in MMKV by findUserById does not change this
     * field until the activity is recreated.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_message);
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        mmkv = MMKV.defaultMMKV();
        userId = mmkv.decodeInt("userId");


        // A cropped image is previewed in the avatar, uploaded, and then the sheet is closed.
        // Cancel only closes the sheet, and uncropped results are ignored.
        listener = new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Uri uri) {
                avatar.setImageURI(uri);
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

        // Runs after mmkv is set, because initView reads cached profile values from it.
        initView();
    }

    /**
     * 上传文件
     * @param uri 图片的本地URI
     */
    private void uploadFileForUrl(Uri uri) {
        // uri.getPath() is treated as a local file path, so PhotoUtils must hand back a file uri.
        File file = new File(uri.getPath());
        showLoadingDialog("上传中");
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("image"), file))
                .build();

        appService.putFile(multipartBody)
                .enqueue(new Callback<Result<String>>() {
                    @Override
                    public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                        dismissLoadingDialog();
                        if (response.isSuccessful()){
                            if (response.body().isSuccess()){
                                // editHead is only enqueued here, so headUrl is written before its
                                // callback runs. That callback, delivered on the main thread after
                                // this method returns, then loads the new URL from the cache.
                                editHead(response.body().data);
                                mmkv.encode("headUrl",response.body().data);
                            }else {
                                showToast("上传失败");
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<Result<String>> call, Throwable t) {
                        // Network failure shows a retry toast and closes the dialog; a non-2xx
                        // response only closes the dialog.
                        showToast(R.string.common_network_error_and_retry_after);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 修改头像
     * @param url 头像的URL地址
     */
    private void editHead(String url) {
        // Sends the cached user id as a string together with the uploaded image URL.
        appService.editUserHead(userId + "",url).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if (response.isSuccessful()){
                    if (response.body().isSuccess()){
                        showToast("修改成功");
                        // Loads the avatar from the cached headUrl, which the upload callback
                        // already set to the new URL.
                        Glide.with(MineMessageActivity.this).load(mmkv.decodeString("headUrl")).into(avatar);
                    }else {
                        showToast("修改失败");
                    }
                }
                // Runs after every response, whether or not the HTTP status was successful.
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 修改性别
     * @param sex String类型的性别
     */
    private void editSex(String sex){
        // The mineSex label has already been changed in onClick before this call. Only on success
        // is the value cached under "sex", which initView shows the next time the screen opens.
        appService.editUserSex(userId + "",sex).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if (response.isSuccessful()){
                    if (response.body().isSuccess()){
                        showToast("修改成功");
                        mmkv.encode("sex",sex);
                    }else {
                        showToast("修改失败");
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                dismissLoadingDialog();
                showToast(R.string.common_network_error_and_retry_after);
            }
        });
    }

    /**
     * Fills the views from cached values. Sex defaults to "保密" when no value is cached, and the
     * phone is passed through KangarooUtils.missPhoneIndex before display.
     */
    private void initView() {
        ((TextView) findViewById(R.id.top_bar_title)).setText(R.string.mine_message);
        avatar = findViewById(R.id.mine_headimg);
        nickName = findViewById(R.id.mine_nickname);
        minePhone = findViewById(R.id.mine_phone);
        mineSex = findViewById(R.id.mine_sex);
        mineInvite = findViewById(R.id.mine_invite);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.mine_change_headimg).setOnClickListener(this);
        findViewById(R.id.mine_change_nickname).setOnClickListener(this);
        findViewById(R.id.mine_change_sex).setOnClickListener(this);
        nickName.setText(mmkv.decodeString("nickName"));
        // The avatar is loaded only when a headUrl is cached, leaving the layout's default image
        // otherwise.
        if (mmkv.decodeString("headUrl")!=null){
            Glide.with(this).load(mmkv.decodeString("headUrl")).into(avatar);
        }
        minePhone.setText(KangarooUtils.missPhoneIndex(mmkv.decodeString("phone")));
        mineSex.setText(mmkv.decodeString("sex","保密"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the nickname is missing or empty, the cached "name" value is shown instead;
        // findUserById fills that value from the real name.
        if (!TextUtils.isEmpty(mmkv.decodeString("nickName", null))) {
            nickName.setText(mmkv.decodeString("nickName"));
        } else {
            nickName.setText(mmkv.decodeString("name"));
        }

        if (mmkv.decodeString("headUrl")!=null){
            Glide.with(this).load(mmkv.decodeString("headUrl")).into(avatar);
        }

        // Refreshes the cache on every resume. The response does not touch the views, so new
        // values show on a later resume.
        findUserById();

    }

    @Override
    protected void onClick(View v, int viewId) {
        switch (viewId){
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.mine_change_headimg:
                // Mode 0 opens the sheet for avatar actions; mode 1 below opens it for sex
                // options.
                showChangeBottom(0);
                break;
            case R.id.mine_change_nickname:
                // Nickname editing happens in another screen; onResume re-reads the cached
                // nickname when this screen returns.
                Intent intent2Change = new Intent(this, MineChangeNickNameActivity.class);
                intent2Change.putExtra("from_this_to_next", 1);
                startActivity(intent2Change);
                break;
            case R.id.mine_change_sex:
                showChangeBottom(1);
                break;
            case R.id.bottom_one:
                // In sex mode the first button sets "保密" on the label and server; in photo mode it
                // opens the camera after a permission check.
                if (isSexPicker){
                    mineSex.setText(R.string.mine_message_sex_1);
                    editSex("保密");
                }else {
                    KangarooUtils.checkPermission(this);
                    photoUtils.takePicture(this);
                }
                bottomSheetDialog.dismiss();
                break;
            // In sex mode the second button sends "男"; otherwise it opens the gallery.
            case R.id.bottom_two:
                if (isSexPicker){
                    mineSex.setText(R.string.mine_message_sex_2);
                    editSex("男");
                    bottomSheetDialog.dismiss();
                }else {
                    KangarooUtils.checkPermission(this);
                    photoUtils.selectPicture(this);
                }
                bottomSheetDialog.dismiss();
                break;
            // In sex mode the third button sends "女"; in photo mode it is cancel and only closes
            // the sheet.
            case R.id.bottom_three:
                if (isSexPicker){
                    mineSex.setText(R.string.mine_message_sex_3);
                    editSex("女");
                    bottomSheetDialog.dismiss();
                }
                bottomSheetDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 弹出底部栏
     * @param change 传进去的数值
     *               change传0 用于修改头像
     *               change传1 用于修改性别
     */
    private void showChangeBottom(int change) {
        // 底部对话框
        bottomSheetDialog = new BottomSheetDialog(this);
        // A fresh sheet is inflated each time, and all three buttons route clicks back to onClick
        // by id.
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

        // 0 gives the photo labels and any other value gives the sex labels. The flag is set here
        // so the next button tap is read in the matching mode.
        if (change == 0){
            bottom_one.setText(R.string.mine_message_take_photo);
            bottom_two.setText(R.string.mine_message_chose_in_file);
            bottom_three.setText(R.string.mine_message_cancle);
            isSexPicker = false;
        }else {
            bottom_one.setText(R.string.mine_message_sex_1);
            bottom_two.setText(R.string.mine_message_sex_2);
            bottom_three.setText(R.string.mine_message_sex_3);
            isSexPicker = true;
        }
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results with request codes 2, 3 or 4 are handed to PhotoUtils, which then
        // calls the listener.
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

    private void findUserById() {
        // Requests the profile for the userId read in onCreate.
        appService.getInfoById(userId).enqueue(new Callback<Result<BrokerVoBean>>() {
            @Override
            public void onResponse(Call<Result<BrokerVoBean>> call, Response<Result<BrokerVoBean>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // Overwrites the cached userId with the broker id from the response;
                        // unlike the fields below, it has no null check.
                        mmkv.encode("userId", response.body().data.getBrokerId());
                        // Each remaining field is copied only when non-null, using toString for
                        // non-String values, so a missing field keeps its older cached value.
                        if (response.body().data.getSex()!=null){
                            mmkv.encode("sex", response.body().data.getSex().toString());
                        }
                        if (response.body().data.getPhone()!=null){
                            mmkv.encode("phone", response.body().data.getPhone());
                        }
                        if (response.body().data.getHead()!=null){
                            mmkv.encode("headUrl", response.body().data.getHead().toString());
                        }
                        if (response.body().data.getIsRealName()!=null){
                            mmkv.encode("isRealName", response.body().data.getIsRealName().toString());
                        }
                        if (response.body().data.getRealname()!=null){
                            mmkv.encode("name", response.body().data.getRealname().toString());
                        }
                        if (response.body().data.getCompanyName()!=null){
                            mmkv.encode("company_name",response.body().data.getCompanyName().toString());
                        }
                        if (response.body().data.getNickname()!=null){
                            mmkv.encode("nickName", response.body().data.getNickname().toString());
                        }

                        if (response.body().data.getCityCode()!=null){
                            mmkv.encode("city_code",response.body().data.getCityCode().toString());
                        }
                        if (response.body().data.getCityName()!=null){
                            mmkv.encode("city_name",response.body().data.getCityName().toString());
                        }
                        if (response.body().data.getAreaCode()!=null){
                            mmkv.encode("area_code",response.body().data.getAreaCode().toString());
                        }
                        if (response.body().data.getAreaName()!=null){
                            mmkv.encode("area_Name",response.body().data.getAreaName().toString());
                        }

                        // The broker type and the three broker level fields are cached under their
                        // own keys for use elsewhere.
                        if (response.body().data.getType()!=null){
                            mmkv.encode("broker_type",response.body().data.getType().toString());
                        }
                        if (response.body().data.getBrokerJunior()!=null){
                            mmkv.encode("broker_junior",response.body().data.getBrokerJunior().toString());
                        }
                        if (response.body().data.getBrokerIntermediate()!=null){
                            mmkv.encode("broker_intermediate",response.body().data.getBrokerIntermediate().toString());
                        }
                        if (response.body().data.getBrokerSenior()!=null){
                            mmkv.encode("broker_senior",response.body().data.getBrokerSenior().toString());
                        }
                        // The last two fields are cached under the WHALE_ID and WHALE_PHONE keys
                        // exactly as named.
                        if (response.body().data.getYjId()!=null){
                            mmkv.encode("WHALE_ID", response.body().data.getYjId().toString());
                        }
                        if (response.body().data.getYjPhone()!=null){
                            mmkv.encode("WHALE_PHONE", response.body().data.getYjPhone().toString());
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<Result<BrokerVoBean>> call, Throwable t) {

            }
        });

    }
}
