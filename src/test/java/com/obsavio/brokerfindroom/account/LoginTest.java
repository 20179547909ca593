/*
 * Drives the login and registration screens the way a user does, against the replacement server
 * that AppTestCase shares across the JVM. Each test starts a screen, types into its fields and
 * clicks. It then follows the next activity that screen starts, and finally checks what the app
 * stored in MMKV and, where it matters, the server's broker records. typeCode, sendCode and
 * answerFromWeChat repeat the steps several flows share. Because the server's store outlives a
 * single test, tests that register use freshPhone or a unique name, and changed routes are put
 * back by answerWith's bookkeeping.
 */
package com.obsavio.brokerfindroom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obsavio.brokerfindroom.AppTestCase;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.activity.AccountLoginInCompanyActivity;
import com.obsavio.brokerfindroom.ui.activity.AccountLoginInPhoneActivity;
import com.obsavio.brokerfindroom.ui.activity.AccountLoginInUserActivity;
import com.obsavio.brokerfindroom.ui.activity.GetVerificationCodeActivity;
import com.obsavio.brokerfindroom.ui.activity.LoginInChooseActivity;
import com.obsavio.brokerfindroom.ui.activity.MainActivity;
import com.obsavio.brokerfindroom.ui.activity.MineBindPasswordActivity;
import com.obsavio.brokerfindroom.ui.activity.MineBindPhoneActivity;
import com.obsavio.brokerfindroom.ui.activity.WebViewActivity;
import com.obsavio.brokerfindroom.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mmkv.MMKV;

import findroom.server.Accounts;
import findroom.server.FindRoomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Registration, the four ways to log in, and the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestCase {
    /** Types the code into the six boxes of the code screen, as the user does. */
    private static void typeCode(GetVerificationCodeActivity screen, String code) {
        // The code screen's six single-digit boxes, read by child index.
        ViewGroup boxes = screen.findViewById(R.id.verification_code);
        // Emptying every box first lets a second code typed on the same screen replace the first;
        // brokerLogsInWithSmsCode relies on this.
        for (int i = boxes.getChildCount() - 1; i >= 0; i--) {
            ((TextView) boxes.getChildAt(i)).setText("");
        }
        // One character per box, so a six-digit code fills all six boxes. No button is clicked
        // afterwards, because the tests follow straight to the next screen once the boxes are
        // filled.
        for (int i = 0; i < code.length(); i++) {
            ((TextView) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    /** Gets a code for the phone on the given screen and types it into the code screen it opens. */
    private static GetVerificationCodeActivity sendCode(Activity screen, String phone) throws Exception {
        type(screen, R.id.bind_phone, phone);
        click(screen, R.id.upload);
        GetVerificationCodeActivity code = follow(screen, GetVerificationCodeActivity.class);
        // The code screen must name the phone the code went to, which shows that the phone passed
        // between the screens.
        assertEquals("已向" + phone + "发送了一个验证码", text(code, R.id.send_verification));
        return code;
    }

    /** Hands WXEntryActivity the sign-in answer the WeChat app would send for this code. */
    private static void answerFromWeChat(String code) {
        // Built as the WeChat app would build it. errCode ERR_OK sends onResp down the sign-in
        // path.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // A fresh WXEntryActivity gets the answer directly, skipping handleIntent. Its sign-in
        // thread then calls the test server and posts the profile event to the login screen that
        // is already open.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
    }

    private static void waitForAnswer(String what) {
        // The login screens show a dialog while a call is out; it closing means the answer has
        // been handled.
        waitFor(what, () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void individualBrokerRegistersAndLogsIn() throws Exception {
        LoginInChooseActivity choose = start(LoginInChooseActivity.class);
        click(choose, R.id.man_click);
        MineBindPhoneActivity bind = follow(choose, MineBindPhoneActivity.class);
        // Seven digits is not a mobile number, so the screen only shows a toast and sends nothing.
        type(bind, R.id.bind_phone, "1380000");
        click(bind, R.id.upload);
        waitForToast("请输入正确的手机号");

        // A new number on each run, because earlier tests in this JVM may already have registered
        // others on the shared server.
        String phone = freshPhone();
        GetVerificationCodeActivity code = sendCode(bind, phone);
        // Accounts.lastCode gives the code the server last sent to this phone, so the right code
        // is typed.
        typeCode(code, Accounts.lastCode(phone));
        MineBindPasswordActivity setPassword = follow(code, MineBindPasswordActivity.class);
        type(setPassword, R.id.bind_password, "pw2468");
        click(setPassword, R.id.upload);
        AccountLoginInUserActivity login = follow(setPassword, AccountLoginInUserActivity.class);
        // The success toast is shown before the screen moves on to the login screen.
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The login screen arrives already filled in with the new account and password.
        assertEquals(phone, text(login, R.id.username));
        assertEquals("pw2468", text(login, R.id.password));

        click(login, R.id.upload);
        follow(login, MainActivity.class);
        MMKV mmkv = MMKV.defaultMMKV();
        assertTrue(mmkv.decodeBool("login_State"));
        assertEquals(brokerWithPhone(phone).get("brokerId"), mmkv.decodeInt("userId"));
        assertEquals(phone, mmkv.decodeString("phone"));
        // The nickname is the phone with its middle four digits hidden: 13500012345 gives
        // 135****2345.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), mmkv.decodeString("nickName"));
        // Type 0 marks an individual broker; companyWithPhoneLogsIn expects 1.
        assertEquals("0", mmkv.decodeString("broker_type"));
        assertEquals("0", mmkv.decodeString("broker_junior"));
    }

    @Test
    public void passwordIsSetOnlyForAVerifiedPhone() {
        // Started directly with an unverified phone, skipping the code screen, so the server
        // refuses the password.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineBindPasswordActivity.class);
        MineBindPasswordActivity setPassword = Robolectric.buildActivity(MineBindPasswordActivity.class,
                intent.putExtra("phone", freshPhone())).setup().get();
        type(setPassword, R.id.bind_password, "pw2468");
        click(setPassword, R.id.upload);
        waitForAnswer("the refused password");
        // A refusal here shows no toast and opens no screen.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setPassword).getNextStartedActivity());
    }

    @Test
    public void brokerLogsInWithPassword() throws Exception {
        // Broker 3 is seeded on the server with this phone and password.
        logIn("13800000003", "123456");
        MMKV mmkv = MMKV.defaultMMKV();
        assertEquals(3, mmkv.decodeInt("userId"));
        assertEquals("小刘", mmkv.decodeString("nickName"));
        assertEquals("410100", mmkv.decodeString("city_code"));
        assertEquals("二七区", mmkv.decodeString("area_Name"));
        // the chat token the server gave, kept for connecting to the chat service
        assertEquals(server.store.brokers.get(3).get("token"), mmkv.decodeString("token"));
        // account and password go in a POST body, not in the URL that servers and proxies log
        okhttp3.Request request = service().loginByPassword("0", "13800000003", "123456").request();
        // request() only builds the call; nothing is sent.
        assertEquals("POST", request.method());
        assertNull(request.url().queryParameter("password"));
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAndWrongPassword() {
        AccountLoginInUserActivity login = start(AccountLoginInUserActivity.class);
        // With both fields empty, the toast appears before any call is made.
        click(login, R.id.upload);
        waitForToast("请检查账号或者密码");

        type(login, R.id.username, "13800000003");
        type(login, R.id.password, "654321");
        click(login, R.id.upload);
        waitForToast("账号或密码错误");
        // The wrong-password refusal must also close the progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(MMKV.defaultMMKV().decodeBool("login_State"));

        // A refusal in the body of a 2xx answer shows the server's reason.
        answerWith("app/broker/accountLogin", FindRoomServer.fail("账号已停用"));
        click(login, R.id.upload);
        waitForToast("账号已停用");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void companyWithPhoneLogsIn() throws Exception {
        LoginInChooseActivity choose = start(LoginInChooseActivity.class);
        click(choose, R.id.company_click);
        // The company button leads to the company login screen rather than the individual one.
        AccountLoginInCompanyActivity login = follow(choose, AccountLoginInCompanyActivity.class);
        type(login, R.id.username, "company01");
        type(login, R.id.password, "123456");
        click(login, R.id.upload);
        follow(login, MainActivity.class);
        MMKV mmkv = MMKV.defaultMMKV();
        assertEquals(1, mmkv.decodeInt("userId"));
        // Type 1 marks a company account.
        assertEquals("1", mmkv.decodeString("broker_type"));
        assertEquals("安居房产", mmkv.decodeString("company_name"));
        assertEquals("9001", mmkv.decodeString("WHALE_ID"));
        assertEquals("13800000001", mmkv.decodeString("phone"));
    }

    @Test
    public void companyWithoutPhoneBindsOneFirst() throws Exception {
        // The server is shared by every test of this JVM: company02 starts without a phone here.
        server.store.brokers.get(2).put("phone", null);
        AccountLoginInCompanyActivity login = start(AccountLoginInCompanyActivity.class);
        type(login, R.id.username, "company02");
        type(login, R.id.password, "123456");
        click(login, R.id.upload);
        // Without a phone on record the login goes to phone binding instead of the main screen.
        MineBindPhoneActivity bind = follow(login, MineBindPhoneActivity.class);
        assertEquals("绑定手机号后才能使用", ShadowToast.getTextOfLatestToast());

        String phone = freshPhone();
        GetVerificationCodeActivity code = sendCode(bind, phone);
        typeCode(code, Accounts.lastCode(phone));
        // After the code, the bound company goes straight to the main screen with no password
        // step, and the server's record now holds the phone.
        follow(code, MainActivity.class);
        assertEquals(2, MMKV.defaultMMKV().decodeInt("userId"));
        assertEquals(phone, MMKV.defaultMMKV().decodeString("phone"));
        assertEquals(phone, server.store.brokers.get(2).get("phone"));
    }

    @Test
    public void companyLoginRefusalClosesItsDialog() {
        AccountLoginInCompanyActivity login = start(AccountLoginInCompanyActivity.class);
        type(login, R.id.username, "company01");
        type(login, R.id.password, "654321");
        click(login, R.id.upload);
        // The same refusal checks as passwordLoginRefusesEmptyFieldsAndWrongPassword, on the
        // company screen.
        waitForToast("账号或密码错误");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());

        answerWith("app/broker/accountLogin", FindRoomServer.fail("账号已停用"));
        click(login, R.id.upload);
        waitForToast("账号已停用");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void brokerLogsInWithSmsCode() throws Exception {
        AccountLoginInUserActivity account = start(AccountLoginInUserActivity.class);
        click(account, R.id.login_by_phone_code);
        AccountLoginInPhoneActivity login = follow(account, AccountLoginInPhoneActivity.class);
        // A malformed number is not sent.
        type(login, R.id.bind_phone, "1380000000");
        click(login, R.id.upload);
        assertNull(shadowOf(login).getNextStartedActivity());

        // Broker 3's phone, so the code login finds an existing account.
        GetVerificationCodeActivity code = sendCode(login, "13800000003");
        String sent = Accounts.lastCode("13800000003");
        // Only the first digit is changed, so the typed code always differs from the sent one:
        // 482913 becomes 982913, and 912345 becomes 012345.
        typeCode(code, (sent.charAt(0) == '9' ? "0" : "9") + sent.substring(1));
        waitForToast("验证失败");
        assertNull(shadowOf(code).getNextStartedActivity());

        // typeCode empties the boxes first, so the right code replaces the wrong one on the same
        // screen.
        typeCode(code, sent);
        follow(code, MainActivity.class);
        assertEquals(3, MMKV.defaultMMKV().decodeInt("userId"));
        assertEquals("小刘", MMKV.defaultMMKV().decodeString("nickName"));
    }

    @Test
    public void profileWithoutRealNameFlagStillLogsIn() throws Exception {
        // A copy, so broker 3's record in the shared store keeps its isRealName for the other
        // tests.
        Map<String, Object> broker = new HashMap<>(server.store.brokers.get(3));
        broker.put("isRealName", null);
        // With verifyCode always answering success, any typed code passes.
        answerWith("app/broker/verifyCode", FindRoomServer.ok(null));
        answerWith("app/broker/codeLogin", FindRoomServer.answer(0, "登录成功", broker));
        answerWith("app/broker/wxLogin", FindRoomServer.answer(0, "登录成功", broker));
        // 1: login by SMS code; 4: WeChat login once the phone is verified
        for (int status : new int[] {1, 4}) {
            // from_this_to_next picks which login call the code screen makes once the code is
            // verified.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetVerificationCodeActivity.class)
                    .putExtra("from_this_to_next", status).putExtra("phone", "13800000003");
            GetVerificationCodeActivity code = start(intent);
            typeCode(code, "123456");
            follow(code, MainActivity.class);
            assertEquals(3, MMKV.defaultMMKV().decodeInt("userId"));
        }
    }

    @Test
    public void knownWeChatUserLogsIn() throws Exception {
        AccountLoginInUserActivity login = start(AccountLoginInUserActivity.class);
        click(login, R.id.wechat_login);
        // The test device has no WeChat app, so the button only shows this toast; the answer is
        // then delivered directly.
        waitForToast("您还没有安装微信");
        // The test server answers code wx_X with openid openid_X, here one linked to broker 1.
        answerFromWeChat("wx_zhangwei");
        follow(login, MainActivity.class);
        MMKV mmkv = MMKV.defaultMMKV();
        assertEquals("openid_zhangwei", mmkv.decodeString("WX_OPEN_ID"));
        assertEquals(1, mmkv.decodeInt("userId"));
        assertEquals("张经理", mmkv.decodeString("nickName"));
        assertEquals("1", mmkv.decodeString("company_id"));
    }

    @Test
    public void newWeChatUserBindsAPhone() throws Exception {
        // A unique code gives an openid no broker has, whatever earlier runs in this JVM
        // registered.
        String name = "wx_li" + System.nanoTime();
        AccountLoginInUserActivity login = start(AccountLoginInUserActivity.class);
        answerFromWeChat(name);
        // An unknown openid sends the user to bind a phone.
        MineBindPhoneActivity bind = follow(login, MineBindPhoneActivity.class);
        String phone = freshPhone();
        GetVerificationCodeActivity code = sendCode(bind, phone);
        typeCode(code, Accounts.lastCode(phone));
        follow(code, MainActivity.class);
        Map<String, Object> broker = brokerWithPhone(phone);
        assertEquals("openid_" + name.substring(3), broker.get("openId"));
        // the new broker takes the WeChat nickname and head image
        assertEquals(name.substring(3), broker.get("nickname"));
        // The head image URL points at the test server, which stands in for WeChat's answer.
        assertTrue(((String) broker.get("head")).startsWith(server.url()));
        assertEquals(broker.get("brokerId"), MMKV.defaultMMKV().decodeInt("userId"));
        assertEquals(phone, MMKV.defaultMMKV().decodeString("phone"));
    }

    @Test
    public void agreementPagesShowUnderTheirTitles() throws Exception {
        AccountLoginInUserActivity login = start(AccountLoginInUserActivity.class);
        int[] links = {R.id.user, R.id.layer};
        // Each link's expected title and the asset page the web screen must load, in the same
        // order as links.
        String[][] pages = {{"用户服务协议", "user.html"}, {"用户许可协议", "layer.html"}};
        for (int i = 0; i < links.length; i++) {
            String[] page = pages[i];
            click(login, links[i]);
            WebViewActivity web = follow(login, WebViewActivity.class);
            assertEquals(page[0], text(web, R.id.top_bar_title));
            WebView view = web.findViewById(R.id.webview);
            // The pages are loaded from the app's bundled assets, not from the network.
            assertEquals("file:///android_asset/" + page[1], shadowOf(view).getLastLoadedUrl());
        }
    }
}
