/*
 * Exercises the Mine tab and the screens it opens under Robolectric against the test server.
 * mineTab logs in and selects pager page 4; entry taps an item and opens the started screen
 * through open, which keeps the ActivityController so a test can pause and resume an earlier
 * screen and see it read saved data again. Each result is checked in three places: text and toasts
 * on screen, the default MMKV store the app writes login and profile fields into, and the server's
 * record fetched fresh by profile. Failure paths replace one route with answerWith before the tap
 * that triggers it. pickPhoto feeds a generated PNG back as the gallery result and waits for the
 * upload dialog to close.
 */
package com.obsavio.brokerfindroom.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obsavio.brokerfindroom.AppTestCase;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.BrokerVoBean;
import com.obsavio.brokerfindroom.ui.activity.AccountBindWhaleActivity;
import com.obsavio.brokerfindroom.ui.activity.LoginInChooseActivity;
import com.obsavio.brokerfindroom.ui.activity.MainActivity;
import com.obsavio.brokerfindroom.ui.activity.MineAccountSettingActivity;
import com.obsavio.brokerfindroom.ui.activity.MineBrokerAttestationActivity;
import com.obsavio.brokerfindroom.ui.activity.MineBrokerUpActivity;
import com.obsavio.brokerfindroom.ui.activity.MineChangeManifestActivity;
import com.obsavio.brokerfindroom.ui.activity.MineChangeNickNameActivity;
import com.obsavio.brokerfindroom.ui.activity.MineManAttestationActivity;
import com.obsavio.brokerfindroom.ui.activity.MineMessageActivity;
import com.obsavio.brokerfindroom.ui.activity.MineMultiAttestationActivity;
import com.obsavio.brokerfindroom.ui.activity.MineServiceAdvisorActivity;
import com.obsavio.brokerfindroom.ui.activity.MineSettingChangePasswordActivity;
import com.obsavio.brokerfindroom.ui.activity.MineSettingChangePhoneActivity;
import com.obsavio.brokerfindroom.ui.fragment.MineFragment;
import com.tencent.mmkv.MMKV;

import findroom.server.Accounts;
import findroom.server.FindRoomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** The Mine tab and the screens it opens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends AppTestCase {
    /**
     * The default MMKV store the app persists into. Tests read userId from it to find the
     * logged-in broker's server id, and check the fields the app saved or cleared.
     */
    private final MMKV mmkv = MMKV.defaultMMKV();

    @Test
    public void mineTabShowsTheBrokerAndOpensEachScreen() throws Exception {
        // The company01 account is broker 1 on the server, as the id shown in account settings
        // below confirms.
        ActivityController<MainActivity> main = mineTab("company01");
        View tab = mineFragment(main).getView();
        assertEquals("张经理", ((TextView) tab.findViewById(R.id.mine_name)).getText().toString());
        assertEquals("安居房产", ((TextView) tab.findViewById(R.id.mine_company)).getText().toString());
        assertEquals("已实名认证", ((TextView) tab.findViewById(R.id.mine_real_name)).getText().toString());
        // entries and screens are parallel arrays of nine each; the tap at index i must start the
        // screen at index i.
        int[] entries = {R.id.mine_message, R.id.mine_account_setting, R.id.mine_broker_attestation, R.id.mine_man_attestation,
                R.id.mine_broker_up, R.id.mine_manifest, R.id.mine_service_advisor, R.id.mine_change_password, R.id.mine_change_phone};
        Class<?>[] screens = {MineMessageActivity.class, MineAccountSettingActivity.class, MineBrokerAttestationActivity.class,
                MineManAttestationActivity.class, MineBrokerUpActivity.class, MineChangeManifestActivity.class,
                MineServiceAdvisorActivity.class, MineSettingChangePasswordActivity.class, MineSettingChangePhoneActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // A tap only records a started intent and nextStarted pops it, so the loop checks
            // every entry without opening any screen.
            tab.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(main.get()).getComponent().getClassName());
        }

        // The account settings show the broker's id, phone (then no longer tappable), WeChat id and cloud phone.
        tab.findViewById(R.id.mine_account_setting).performClick();
        MineAccountSettingActivity settings = follow(main.get(), MineAccountSettingActivity.class);
        assertEquals("1", text(settings, R.id.mine_id_number));
        assertEquals("13800000001", text(settings, R.id.mine_binded));
        // Once a phone is bound, its row no longer accepts taps.
        assertFalse(settings.findViewById(R.id.mine_bind_phone).isClickable());
        assertEquals("zhangwei_fc", text(settings, R.id.mine_bind_wechat_text));
        assertEquals("13900000001", text(settings, R.id.mine_bind_cloud_text));
    }

    @Test
    public void accountSettingsBindWechatIdAndLogOut() throws Exception {
        ActivityController<MineAccountSettingActivity> settings = entry(mineTab("company02"), R.id.mine_account_setting,
                MineAccountSettingActivity.class);
        assertEquals("2", text(settings.get(), R.id.mine_id_number));
        assertEquals("未绑定", text(settings.get(), R.id.mine_bind_wechat_text));

        // The WeChat binding reuses the nickname screen, with a different hint and its tag hidden.
        click(settings.get(), R.id.mine_bind_wechat);
        MineChangeNickNameActivity wechat = follow(settings.get(), MineChangeNickNameActivity.class);
        assertEquals("请输入微信号", ((EditText) wechat.findViewById(R.id.mine_message_change_nickname)).getHint().toString());
        assertEquals(View.GONE, wechat.findViewById(R.id.tag).getVisibility());
        // An empty submit only shows a toast, and the screen stays open.
        click(wechat, R.id.top_bar_right);
        waitForToast("输入内容不能为空");
        type(wechat, R.id.mine_message_change_nickname, "jiahe_2024");
        click(wechat, R.id.top_bar_right);
        waitForToast("绑定成功");
        assertTrue(wechat.isFinishing());
        // Pausing and resuming the settings screen makes it show the newly bound id read back on
        // resume.
        settings.pause().resume();
        assertEquals("jiahe_2024", text(settings.get(), R.id.mine_bind_wechat_text));
        assertEquals("jiahe_2024", profile(2).getWx());

        click(settings.get(), R.id.mine_bind_cloud);
        assertEquals(AccountBindWhaleActivity.class.getName(), nextStarted(settings.get()).getComponent().getClassName());

        click(settings.get(), R.id.mine_setting_login_out);
        // In the logout confirmation dialog, bottom_two confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_two).performClick();
        Intent out = nextStarted(settings.get());
        assertEquals(LoginInChooseActivity.class.getName(), out.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set so that no logged-in screen stays on the back
        // stack.
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Logout clears the stored login flag, user id and WeChat id.
        assertFalse(mmkv.decodeBool("login_State"));
        assertEquals(0, mmkv.decodeInt("userId"));
        assertEquals(null, mmkv.decodeString("wx"));
    }

    @Test
    public void bindCloudWhaleAccount() throws Exception {
        ActivityController<MineAccountSettingActivity> settings = entry(mineTab("company02"), R.id.mine_account_setting,
                MineAccountSettingActivity.class);
        click(settings.get(), R.id.mine_bind_cloud);
        AccountBindWhaleActivity bind = follow(settings.get(), AccountBindWhaleActivity.class);
        type(bind, R.id.mine_phone, "13900000002");
        click(bind, R.id.get_code);
        // The code button is disabled right after the tap, before the server answers.
        assertFalse(bind.findViewById(R.id.get_code).isEnabled());
        waitForToast("获取成功");
        // The code request already stores the cloud account id the server returned for this phone.
        assertEquals("9002", mmkv.decodeString("WHALE_ID"));

        String code = Accounts.lastCode("13900000002");
        // Builds a wrong code of the same length: drop the first digit and append one that differs
        // from it. For example 1234 becomes 2342, and 1111 becomes 1112, so it never equals the
        // real code.
        type(bind, R.id.input_code, code.substring(1) + (code.charAt(0) == '1' ? "2" : "1"));
        click(bind, R.id.upload);
        waitForToast("验证失败");
        type(bind, R.id.input_code, code);
        click(bind, R.id.upload);
        // The screen finishes only after the server accepts the code.
        waitFor("the bind", bind::isFinishing);
        assertEquals("13900000002", mmkv.decodeString("WHALE_PHONE"));
        assertEquals("9002", profile(2).getYjId());
        settings.pause().resume();
        assertEquals("13900000002", text(settings.get(), R.id.mine_bind_cloud_text));
    }

    @Test
    public void brokerWithoutCompanyOrAreaGetsTheirToasts() throws Exception {
        // newBroker gives an account with no company and no area. Binding WeChat then only toasts
        // the no_company string, and binding the cloud phone starts nothing.
        ActivityController<MainActivity> main = mineTab(newBroker());
        MineAccountSettingActivity settings = entry(main, R.id.mine_account_setting, MineAccountSettingActivity.class).get();
        click(settings, R.id.mine_bind_wechat);
        waitForToast(settings.getString(R.string.no_company));
        click(settings, R.id.mine_bind_cloud);
        assertNoScreenStarted(settings);

        // Its city has no areas on record: no area to pick, so the listing is refused.
        MineBrokerUpActivity up = entry(main, R.id.mine_broker_up, MineBrokerUpActivity.class).get();
        ViewGroup tags = up.findViewById(R.id.tfl_content);
        // All ten service tags arrive from the server before any can be picked.
        waitFor("the service tags", () -> tags.getChildCount() == 10);
        tags.getChildAt(0).performClick();
        type(up, R.id.company_manifest, "用心服务");
        click(up, R.id.mine_change_area);
        // With no areas for this city, the area tap shows only the loading toast and no picker.
        waitForToast("加载中");
        click(up, R.id.upload);
        waitForToast("请选择服务区域");
    }

    @Test
    public void personalInfoRefreshesAndSavesAvatarAndSex() throws Exception {
        ActivityController<MainActivity> main = mineTab(newBroker());
        int id = mmkv.decodeInt("userId");
        // The nickname is changed on the server before the screen opens, so only the screen's
        // myDetail refresh can copy it into MMKV.
        await(service().editUserNickName(id + "", "后台改名"));
        MineMessageActivity info = entry(main, R.id.mine_message, MineMessageActivity.class).get();
        waitFor("the profile from myDetail", () -> "后台改名".equals(mmkv.decodeString("nickName")));

        pickPhoto(info, R.id.mine_change_headimg);
        waitForToast("修改成功");
        String head = profile(id).getHead();
        // The uploaded avatar is served from the test server's /files/ path, and the same URL is
        // saved locally.
        assertTrue(head, head.startsWith(server.url() + "/files/"));
        assertEquals(head, mmkv.decodeString("headUrl"));
        waitFor("the new avatar", () -> ((android.widget.ImageView) info.findViewById(R.id.mine_headimg)).getDrawable() != null);

        click(info, R.id.mine_change_sex);
        // In the sex dialog, bottom_two picks 男. The label changes at once, while MMKV and the
        // server are checked after the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_two).performClick();
        assertEquals("男", text(info, R.id.mine_sex));
        waitFor("the sex saved", () -> "男".equals(mmkv.decodeString("sex")));
        assertEquals("男", profile(id).getSex());
    }

    @Test
    public void personalInfoRefusalsAndAProfileWithoutAvatar() throws Exception {
        ActivityController<MainActivity> main = mineTab(newBroker());
        // A profile without avatar or real-name flag, carrying a password (not to be kept on the device).
        Map<String, Object> vo = new HashMap<>(server.store.brokers.get(mmkv.decodeInt("userId")));
        vo.put("head", null);
        vo.put("isRealName", null);
        vo.put("password", "123456");
        answerWith("app/broker/myDetail", FindRoomServer.ok(vo));
        MineMessageActivity info = entry(main, R.id.mine_message, MineMessageActivity.class).get();
        // settle lets myDetail's answer be handled; the password it carried must not be written to
        // MMKV.
        settle();
        assertNull(mmkv.decodeString("password"));

        // The file upload answers with HTTP 500. pickPhoto returns only once the loading dialog
        // closes, so this checks that the dialog closes on that error too.
        answerWith("putObject", new FindRoomServer.Refused(500, FindRoomServer.fail("服务器错误")));
        pickPhoto(info, R.id.mine_change_headimg);
        // The profile update is refused, so the sex change ends with the failure toast.
        answerWith("app/broker/updatePersonalInformation", FindRoomServer.fail("修改太频繁"));
        click(info, R.id.mine_change_sex);
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_two).performClick();
        waitForToast("修改失败");
    }

    @Test
    public void nicknameSavedAndShown() throws Exception {
        ActivityController<MineMessageActivity> info = entry(mineTab(newBroker()), R.id.mine_message, MineMessageActivity.class);
        click(info.get(), R.id.mine_change_nickname);
        MineChangeNickNameActivity edit = follow(info.get(), MineChangeNickNameActivity.class);
        // Whitespace-only input counts as empty.
        type(edit, R.id.mine_message_change_nickname, "   ");
        click(edit, R.id.top_bar_right);
        waitForToast("输入内容不能为空");
        type(edit, R.id.mine_message_change_nickname, "王小明");
        click(edit, R.id.top_bar_right);
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        info.pause().resume();
        assertEquals("王小明", text(info.get(), R.id.mine_nickname));
        assertEquals("王小明", profile(mmkv.decodeInt("userId")).getNickname());
    }

    @Test
    public void manifestoCounterAndSave() throws Exception {
        MineChangeManifestActivity manifesto = entry(mineTab(newBroker()), R.id.mine_manifest, MineChangeManifestActivity.class).get();
        assertEquals("取消", text(manifesto, R.id.top_bar_right));
        type(manifesto, R.id.content, "诚信为本，专业高效");
        // The counter counts characters: the nine-character text shows 9/40, and the right button
        // turns into Save while the text is within the limit.
        assertEquals("9/40", text(manifesto, R.id.number));
        assertEquals("保存", text(manifesto, R.id.top_bar_right));
        // Forty-one repeated characters exceed the limit; the counter shows 41/40 and the button
        // reverts to Cancel.
        type(manifesto, R.id.content, new String(new char[41]).replace('\0', '好'));
        assertEquals("41/40", text(manifesto, R.id.number));
        assertEquals("取消", text(manifesto, R.id.top_bar_right));

        type(manifesto, R.id.content, "诚信为本，专业高效");
        // After retyping a text within the limit, the right button saves.
        click(manifesto, R.id.top_bar_right);
        waitForToast("设置成功");
        assertTrue(manifesto.isFinishing());
        assertEquals("诚信为本，专业高效", profile(mmkv.decodeInt("userId")).getServiceManifesto());
    }

    @Test
    public void brokerListingWithAreaTagsAndManifesto() throws Exception {
        MineBrokerUpActivity up = entry(mineTab("company02"), R.id.mine_broker_up, MineBrokerUpActivity.class).get();
        ViewGroup tags = up.findViewById(R.id.tfl_content);
        waitFor("the service tags", () -> tags.getChildCount() == 10);
        assertEquals("家和地产", text(up, R.id.company_name));
        click(up, R.id.mine_change_area);
        waitFor("the areas", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog areas = ShadowDialog.getLatestDialog();
        ViewGroup list = areas.findViewById(R.id.tfl_dialog);
        // This broker's city has five areas, and the fifth is the one chosen. The dialog's text
        // sits in the first child of each row.
        assertEquals(5, list.getChildCount());
        assertEquals("惠济区", ((TextView) ((ViewGroup) list.getChildAt(4)).getChildAt(0)).getText().toString());
        list.getChildAt(4).performClick();
        areas.findViewById(R.id.done_select).performClick();
        assertEquals("惠济区", text(up, R.id.mine_area));

        type(up, R.id.company_manifest, "中原区老经纪人，熟悉周边小区");
        click(up, R.id.upload);
        // A listing with an area and manifesto but no service tags is refused.
        waitForToast("请选择增值服务");
        // Tags at positions 2 and 6 are picked. The server then stores them comma-joined in that
        // order, along with the chosen area's code.
        tags.getChildAt(2).performClick();
        tags.getChildAt(6).performClick();
        click(up, R.id.upload);
        waitForToast("提交成功");
        waitFor("the listing saved", up::isFinishing);
        BrokerVoBean broker = profile(2);
        assertEquals("惠济区", broker.getAreaName());
        assertEquals("410108", broker.getAreaCode());
        assertEquals("贷款咨询,专车接送", broker.getValueAddedService());
        assertEquals("中原区老经纪人，熟悉周边小区", broker.getServiceManifesto());
        // The chosen area name is also saved locally once the listing is accepted.
        assertEquals("惠济区", mmkv.decodeString("area_Name"));
    }

    @Test
    public void brokerListingRefusedAndProfileWithoutCompany() throws Exception {
        ActivityController<MainActivity> main = mineTab("company02");
        // No company, and an area name without its code, as in BrokerVoBean's sample record.
        Map<String, Object> vo = new HashMap<>(server.store.brokers.get(2));
        vo.put("companyName", null);
        vo.put("areaCode", null);
        answerWith("app/broker/myDetail", FindRoomServer.ok(vo));
        MineBrokerUpActivity up = entry(main, R.id.mine_broker_up, MineBrokerUpActivity.class).get();
        ViewGroup tags = up.findViewById(R.id.tfl_content);
        settle();
        tags.getChildAt(0).performClick();
        type(up, R.id.company_manifest, "用心服务");
        click(up, R.id.upload);
        waitForToast("请选择服务区域");
        click(up, R.id.mine_change_area);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.tfl_dialog)).getChildAt(4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.done_select).performClick();

        // The locally saved area before the refused upload. A refusal must leave it and the screen
        // unchanged.
        String area = mmkv.decodeString("area_Name");
        answerWith("app/broker/updatePersonalInformation", FindRoomServer.fail("服务区域已满"));
        click(up, R.id.upload);
        waitForToast("服务区域已满");
        assertFalse(up.isFinishing());
        assertEquals(area, mmkv.decodeString("area_Name"));
    }

    @Test
    public void brokerCertificationGoesUnderReview() throws Exception {
        ActivityController<MineBrokerAttestationActivity> levels = entry(mineTab(newBroker()), R.id.mine_broker_attestation,
                MineBrokerAttestationActivity.class);
        // The first level opens the junior certification screen.
        click(levels.get(), R.id.one);
        MineMultiAttestationActivity junior = follow(levels.get(), MineMultiAttestationActivity.class);
        assertEquals("初级认证", text(junior, R.id.top_bar_title));
        pickPhoto(junior, R.id.image_x);
        pickPhoto(junior, R.id.image_y);
        click(junior, R.id.upload);
        // Both photos without the agreement checkbox are refused.
        waitForToast("请先同意《合同》");
        ((CheckBox) junior.findViewById(R.id.checkbox)).setChecked(true);
        click(junior, R.id.upload);
        waitForToast("提交成功");
        waitFor("the certification sent", junior::isFinishing);
        // Status 1 after submitting means under review. Re-entering the level then only toasts and
        // opens nothing.
        assertEquals("1", mmkv.decodeString("broker_junior"));
        BrokerVoBean broker = profile(mmkv.decodeInt("userId"));
        assertEquals("1", broker.getBrokerJunior());
        assertTrue(broker.getJuniorUrl().toString().startsWith(server.url() + "/files/"));

        // Resuming makes the levels screen use the new status on the next tap.
        levels.pause().resume();
        click(levels.get(), R.id.one);
        waitForToast("审核中");
        assertNoScreenStarted(levels.get());
    }

    @Test
    public void realNameVerification() throws Exception {
        ActivityController<MainActivity> main = mineTab(newBroker());
        MineManAttestationActivity realName = entry(main, R.id.mine_man_attestation, MineManAttestationActivity.class).get();
        type(realName, R.id.customer_name, "李明");
        // Selection 1 is the passport type (the server record shows it below). The short number
        // 41010 fails the name and number check, while E12345678 passes.
        type(realName, R.id.customer_number, "41010");
        ((Spinner) realName.findViewById(R.id.spinner)).setSelection(1);
        click(realName, R.id.top_bar_right);
        // The privacy agreement is checked before the photos, and the name and number are
        // validated after them.
        waitForToast("请先同意《鲸鱼找房APP隐私政策》");
        ((CheckBox) realName.findViewById(R.id.checkbox)).setChecked(true);
        pickPhoto(realName, R.id.take_photo_x);
        pickPhoto(realName, R.id.take_photo_y);
        click(realName, R.id.top_bar_right);
        waitForToast("请检查您的姓名和身份证号");

        type(realName, R.id.customer_number, "E12345678");
        click(realName, R.id.top_bar_right);
        waitForToast("提交成功");
        waitFor("the verification sent", realName::isFinishing);
        assertEquals("1", mmkv.decodeString("isRealName"));
        BrokerVoBean broker = profile(mmkv.decodeInt("userId"));
        assertEquals("护照", broker.getRealNameType());
        assertEquals("E12345678", broker.getIdNumber());
        main.pause().resume();
        assertEquals("已实名认证", ((TextView) mineFragment(main).getView().findViewById(R.id.mine_real_name)).getText().toString());
    }

    @Test
    public void certificationRefusalsAreShown() throws Exception {
        ActivityController<MainActivity> main = mineTab(newBroker());
        MineBrokerAttestationActivity levels = entry(main, R.id.mine_broker_attestation, MineBrokerAttestationActivity.class).get();
        click(levels, R.id.one);
        MineMultiAttestationActivity junior = follow(levels, MineMultiAttestationActivity.class);
        pickPhoto(junior, R.id.image_x);
        pickPhoto(junior, R.id.image_y);
        ((CheckBox) junior.findViewById(R.id.checkbox)).setChecked(true);
        answerWith("app/broker/brokerAuthentication", FindRoomServer.fail("名片不清晰"));
        click(junior, R.id.upload);
        waitForToast("名片不清晰");
        assertFalse(junior.isFinishing());
        // A refused certification leaves the stored status at 0 and the screen open.
        assertEquals("0", mmkv.decodeString("broker_junior"));

        MineManAttestationActivity realName = entry(main, R.id.mine_man_attestation, MineManAttestationActivity.class).get();
        type(realName, R.id.customer_name, "李明");
        type(realName, R.id.customer_number, "E12345678");
        ((CheckBox) realName.findViewById(R.id.checkbox)).setChecked(true);
        pickPhoto(realName, R.id.take_photo_x);
        pickPhoto(realName, R.id.take_photo_y);
        answerWith("app/broker/brokerRealNameAuthentication", FindRoomServer.fail("证件号码不符"));
        click(realName, R.id.top_bar_right);
        waitForToast("证件号码不符");
        assertFalse(realName.isFinishing());
        assertEquals("0", mmkv.decodeString("isRealName"));

        // A refused photo upload closes its loading dialog too.
        answerWith("putObject", FindRoomServer.fail("文件过大"));
        pickPhoto(realName, R.id.take_photo_y);
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceAdvisorDialsTheServiceNumber() {
        MineServiceAdvisorActivity advisor = start(MineServiceAdvisorActivity.class);
        click(advisor, R.id.call_us);
        Intent dial = nextStarted(advisor);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The service number is only put into a dial intent; nothing is called.
        assertEquals("tel:10000000000", dial.getDataString());
    }

    @Test
    public void changePasswordAndPhoneCodeButtonsCountDown() {
        countsDown(start(MineSettingChangePasswordActivity.class), R.id.get_code);
        countsDown(start(MineSettingChangePhoneActivity.class), R.id.get_mine_phone_code);
    }

    /**
     * Checks a code button's 60-second countdown on the paused main looper. The label reads 60 at
     * once; after 30 seconds it reads 30 or 29 depending on where the tick falls; after 61 seconds
     * in all, it is reset and enabled again.
     */
    private static void countsDown(Activity screen, int button) {
        click(screen, button);
        assertFalse(screen.findViewById(button).isEnabled());
        assertEquals("60秒后重新获取", text(screen, button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(text(screen, button), text(screen, button).matches("(30|29)秒后重新获取"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取", text(screen, button));
        assertTrue(screen.findViewById(button).isEnabled());
    }

    // ---- steps -------------------------------------------------------------------------------

    private static BrokerVoBean profile(int brokerId) {
        // Fetches the broker's current record from the server, so assertions see what was saved
        // rather than what the app shows.
        return await(service().getInfoById(brokerId)).body().data;
    }

    /** Logs in through the password screen (password 123456) and shows the Mine tab. */
    private static ActivityController<MainActivity> mineTab(String account) throws Exception {
        ActivityController<MainActivity> main = controller(logIn(account, "123456"));
        ((ViewPager) main.get().findViewById(R.id.home_viewpager)).setCurrentItem(4, false);
        // Running pending main-looper work lets the tab's fragment create its view before tests
        // look it up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static MineFragment mineFragment(ActivityController<MainActivity> main) {
        // Returns the first MineFragment attached, and fails the test if there is none.
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return (MineFragment) fragment;
            }
        }
        throw new AssertionError("no Mine tab");
    }

    /** No screen of the app was started (permission requests go to the system's dialog). */
    private static void assertNoScreenStarted(Activity from) {
        // Drains every started intent. Permission requests are tolerated, but any other start
        // fails the assertion.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next.getAction());
        }
    }

    /** Taps an entry of the Mine tab and opens the screen it starts. */
    private static <T extends Activity> ActivityController<T> entry(ActivityController<MainActivity> main, int id, Class<T> screen) {
        mineFragment(main).getView().findViewById(id).performClick();
        return open(main.get(), screen);
    }

    /** Like follow, but keeps the controller, so the screen can be brought back after the next one closes. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the new screen through create, start and resume with the started intent,
        // as the app would.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Taps the photo view, chooses 从相册选择 and hands the screen what the system picker returns: a
     * file Uri of a small PNG made here. Waits until the upload that follows is done.
     */
    private static void pickPhoto(Activity screen, int photoView) throws Exception {
        click(screen, photoView);
        // In the photo source dialog, bottom_two is the album choice, which must start
        // ACTION_PICK.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_two).performClick();
        Intent pick = nextStarted(screen);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A solid 48 by 32 image is enough for the app to read and upload.
        BufferedImage pixels = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 32; y++) {
                pixels.setRGB(x, y, Color.ORANGE.getRGB());
            }
        }
        // The nanoTime suffix keeps two picks in one test from overwriting each other's file.
        File image = new File(screen.getFilesDir(), "album_" + System.nanoTime() + ".png");
        ImageIO.write(pixels, "png", image);
        // receiveResult delivers the picker result to the screen's onActivityResult with a file
        // Uri, as a gallery would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Taken right after the result, the latest dialog is the loading dialog of the upload that
        // the result started.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the photo uploaded", () -> !loading.isShowing());
    }
}
