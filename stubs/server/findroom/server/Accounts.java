/*
 * No outside SMS, WeChat or cloud-whale service is called. Codes are made and checked in this
 * class, and WeChat's sign-in exchange is answered by two routes of this same server. The only
 * cloud-whale accounts are the two added by seed.
 */
package findroom.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static findroom.server.FindRoomServer.answer;
import static findroom.server.FindRoomServer.fail;
import static findroom.server.FindRoomServer.ok;

/**
 * Broker accounts (SMS codes, logins, profile, certification, cloud-whale binding), C-side users,
 * the WeChat sign-in exchange stand-in, regions and uploads. Discovery and messages: see Discovery.
 */
public class Accounts {
    /** Digits of an SMS code (the app's VerificationCodeInput box count). */
    public static final int CODE_LENGTH = 6;
    static final long CODE_TTL_MS = 5 * 60 * 1000L;
    static final long VERIFIED_TTL_MS = 10 * 60 * 1000L;

    /** Every BrokerVoBean field, in its order (Object-typed ones are kept as strings or null). */
    static final List<String> BROKER_KEYS = Arrays.asList("brokerId", "phone", "account", "token", "password",
            "head", "provinceCode", "provinceName", "cityCode", "cityName", "areaCode", "areaName",
            "valueAddedService", "serviceManifesto", "companyId", "provinceCompanuId", "type", "creatTime",
            "delFlag", "status", "nickname", "sex", "openId", "wx", "brokerJunior", "juniorUrl",
            "brokerIntermediate", "intermediateUrl", "brokerSenior", "seniorUrl", "isRealName", "idNumber",
            "realNameType", "realnameUrlOne", "realnameUrlTwo", "realname", "collectionNum", "juniorUrlTwo",
            "intermediateUrlTwo", "seniorUrlTwo", "companyName", "provinceCompanyName", "valueAddedServices",
            "years", "attentionType", "yjId", "yjPhone");
    /** Keys the raw wxLogin caller reads with org.json: they must be present as strings. */
    static final List<String> WX_KEYS = Arrays.asList("token", "sex", "head", "realname", "isRealName",
            "companyId", "provinceCode", "provinceName", "cityCode", "cityName", "areaCode", "areaName",
            "nickname", "type", "brokerJunior", "brokerIntermediate", "brokerSenior", "wx", "phone", "openId");

    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    /** The last SMS code sent to this phone by any server in this process (for tests), or null. */
    public static String lastCode(String phone) {
        return LAST_CODES.get(phone);
    }

    private static class Code {
        final String code;
        final long time;

        Code(String code, long time) {
            this.code = code;
            this.time = time;
        }
    }

    final Store store;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Code> codes = new HashMap<>();
    /** Phone -> time of its last successful verifyCode. */
    private final Map<String, Long> verified = new HashMap<>();
    private final Map<Integer, String> passwords = new HashMap<>();
    /** C-side users by id: id, nickName, headUrl. */
    final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>();
    /** Cloud-whale accounts: whaleUserId, phone. */
    private final List<Map<String, Object>> whales = new ArrayList<>();
    /** WeChat users of the sign-in stand-in, by openid: openid, nickname, headimgurl. */
    private final Map<String, Map<String, Object>> wxUsers = new HashMap<>();
    /** Districts by cityCode: areaCode, areaName. */
    private final Map<String, List<Map<String, Object>>> areas = new HashMap<>();

    private Accounts(Store store) {
        this.store = store;
    }

    static void register(FindRoomServer server) {
        Accounts a = new Accounts(server.store);
        a.seed();
        server.route("app/broker/getCode", a::getCode);
        server.route("app/broker/verifyCode", a::verifyCode);
        server.route("app/broker/codeLogin", a::codeLogin);
        server.route("app/broker/accountLogin", a::accountLogin);
        server.route("app/broker/setPassword", a::setPassword);
        server.route("app/broker/wxLogin", a::wxLogin);
        server.route("app/broker/brokerBindPhone", a::brokerBindPhone);
        server.route("app/broker/isBindWhale", a::isBindWhale);
        server.route("app/broker/bindWhale", a::bindWhale);
        server.route("app/broker/myDetail", req -> {
            Map<String, Object> broker = a.broker(req, "brokerId");
            return broker == null ? fail("用户不存在") : ok(brokerVo(broker));
        });
        server.route("app/broker/updatePersonalInformation", a::updatePersonalInformation);
        server.route("app/broker/brokerAuthentication", a::brokerAuthentication);
        server.route("app/broker/brokerRealNameAuthentication", a::brokerRealNameAuthentication);
        server.route("app/user/getRongInfoById", a::getRongInfoById);
        server.route("sns/oauth2/access_token", a::wxAccessToken);
        server.route("sns/userinfo", a::wxUserInfo);
        server.route("region/area", req -> ok(a.areas.getOrDefault(req.str("cityCode"), new ArrayList<>())));
        server.route("putObject", req -> {
            for (Req.Part part : req.parts) {
                if ("file".equals(part.name)) {
                    return ok(a.store.saveFile(part.filename, part.bytes));
                }
            }
            return fail("没有上传文件");
        });
        server.route("putObjects", req -> {
            List<String> urls = new ArrayList<>();
            for (Req.Part part : req.parts) {
                if ("files".equals(part.name)) {
                    urls.add(a.store.saveFile(part.filename, part.bytes));
                }
            }
            return urls.isEmpty() ? fail("没有上传文件") : ok(urls);
        });
        Discovery.register(server, a);
    }

    /** The broker as BrokerVoBean JSON: a copy, password left out (null). */
    static Map<String, Object> brokerVo(Map<String, Object> broker) {
        Map<String, Object> vo = new LinkedHashMap<>();
        for (String key : BROKER_KEYS) {
            vo.put(key, broker.get(key));
        }
        vo.put("password", null);
        return vo;
    }

    /** The broker for wxLogin: the WX_KEYS as "" where null. */
    static Map<String, Object> wxBrokerVo(Map<String, Object> broker) {
        Map<String, Object> vo = brokerVo(broker);
        for (String key : WX_KEYS) {
            if (vo.get(key) == null) {
                vo.put(key, "");
            }
        }
        return vo;
    }

    Map<String, Object> broker(Req req, String name) {
        return store.brokers.get(req.integer(name, -1));
    }

    Map<String, Object> brokerByPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (Map<String, Object> broker : store.brokers.values()) {
            if (phone.equals(broker.get("phone"))) {
                return broker;
            }
        }
        return null;
    }

    private Object getCode(Req req) {
        String phone = req.str("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            code.append(random.nextInt(10));
        }
        codes.put(phone, new Code(code.toString(), System.currentTimeMillis()));
        LAST_CODES.put(phone, code.toString());
        // No SMS is sent. The code only goes to standard output and to lastCode, where tests can
        // read it.
        System.out.println("[sms] phone=" + phone + " code=" + code);
        return answer(0, "验证码已发送", null);
    }

    private boolean codeMatches(String phone, String code) {
        Code sent = phone == null ? null : codes.get(phone);
        return sent != null && sent.code.equals(code) && System.currentTimeMillis() - sent.time < CODE_TTL_MS;
    }

    /** A successful verifyCode for this phone within VERIFIED_TTL_MS. */
    private boolean recentlyVerified(String phone) {
        Long time = phone == null ? null : verified.get(phone);
        return time != null && System.currentTimeMillis() - time < VERIFIED_TTL_MS;
    }

    private Object verifyCode(Req req) {
        String phone = req.str("phone");
        if (!codeMatches(phone, req.str("code"))) {
            return fail("验证码错误或已过期");
        }
        // The code stays valid: codeLogin sends it again right after.
        verified.put(phone, System.currentTimeMillis());
        return answer(0, "验证成功", null);
    }

    private Object codeLogin(Req req) {
        String phone = req.str("phone");
        if (!codeMatches(phone, req.str("code"))) {
            return fail("验证码错误或已过期");
        }
        codes.remove(phone);
        Map<String, Object> broker = brokerByPhone(phone);
        if (broker == null) {
            broker = newBroker(phone);
        }
        return answer(0, "登录成功", brokerVo(broker));
    }

    private Object accountLogin(Req req) {
        String account = req.field("account");
        String password = req.field("password");
        boolean company = "1".equals(req.field("type"));
        if (account != null && password != null) {
            for (Map<String, Object> broker : store.brokers.values()) {
                boolean named = account.equals(broker.get("account")) || account.equals(broker.get("phone"));
                if (named && (!company || "1".equals(broker.get("type")))
                        && password.equals(passwords.get((Integer) broker.get("brokerId")))) {
                    return answer(0, "登录成功", brokerVo(broker));
                }
            }
        }
        // A refusal comes as HTTP 401: the login screens toast 账号或密码错误 only for a non-2xx reply.
        return new FindRoomServer.Refused(401, fail("账号或密码错误"));
    }

    private Object setPassword(Req req) {
        String phone = req.field("phone");
        String password = req.field("password");
        if (!recentlyVerified(phone)) {
            return fail("请先验证手机号");
        }
        if (password == null || password.isEmpty()) {
            return fail("请输入密码");
        }
        verified.remove(phone);
        Map<String, Object> broker = brokerByPhone(phone);
        if (broker == null) {
            broker = newBroker(phone);
        }
        passwords.put((Integer) broker.get("brokerId"), password);
        return answer(0, "设置成功", String.valueOf(broker.get("brokerId")));
    }

    /**
     * Known openId: signs in. Otherwise, without a phone: code 1 (bind a phone first); with a
     * verified phone: links the openId to that phone's broker (made when new).
     */
    private Object wxLogin(Req req) {
        String openId = req.str("openId");
        String phone = req.str("phone");
        if (openId != null && !openId.isEmpty()) {
            for (Map<String, Object> broker : store.brokers.values()) {
                if (openId.equals(broker.get("openId"))) {
                    return answer(0, "登录成功", wxBrokerVo(broker));
                }
            }
        }
        if (phone == null || phone.isEmpty()) {
            return answer(1, "请绑定手机号", null);
        }
        if (!recentlyVerified(phone)) {
            return fail("请先验证手机号");
        }
        verified.remove(phone);
        Map<String, Object> broker = brokerByPhone(phone);
        boolean created = broker == null;
        if (created) {
            broker = newBroker(phone);
        }
        if (openId != null && !openId.isEmpty()) {
            broker.put("openId", openId);
        }
        String nickName = req.str("nickName");
        if (nickName != null && !nickName.isEmpty() && created) {
            broker.put("nickname", nickName);
        }
        String headUrl = req.str("headUrl");
        if (headUrl != null && !headUrl.isEmpty() && "".equals(broker.get("head"))) {
            broker.put("head", headUrl);
        }
        return answer(0, "登录成功", wxBrokerVo(broker));
    }

    /** A new individual broker (type "0") for a phone. */
    private Map<String, Object> newBroker(String phone) {
        Map<String, Object> broker = emptyBroker(store.nextId());
        broker.put("phone", phone);
        broker.put("account", phone);
        broker.put("nickname", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
        broker.put("creatTime", Store.now());
        store.brokers.put((Integer) broker.get("brokerId"), broker);
        return broker;
    }

    private static Map<String, Object> emptyBroker(int id) {
        Map<String, Object> broker = new LinkedHashMap<>();
        for (String key : BROKER_KEYS) {
            broker.put(key, null);
        }
        broker.put("brokerId", id);
        // The chat stand-in takes the chat user id (the brokerId) from before the first ':'.
        broker.put("token", id + ":rongtoken");
        broker.put("head", "");
        broker.put("type", "0");
        broker.put("sex", "保密");
        broker.put("companyName", "");
        broker.put("brokerJunior", "0");
        broker.put("brokerIntermediate", "0");
        broker.put("brokerSenior", "0");
        broker.put("isRealName", "0");
        broker.put("collectionNum", "0");
        return broker;
    }

    private Object brokerBindPhone(Req req) {
        Map<String, Object> broker = broker(req, "brokerId");
        String phone = req.str("phone");
        if (broker == null) {
            return fail("用户不存在");
        }
        if (!recentlyVerified(phone)) {
            return fail("请先验证手机号");
        }
        Map<String, Object> owner = brokerByPhone(phone);
        if (owner != null && owner != broker) {
            return fail("该手机号已被其他账号绑定");
        }
        verified.remove(phone);
        broker.put("phone", phone);
        return answer(0, "绑定成功", null);
    }

    private Map<String, Object> whaleByPhone(String phone) {
        for (Map<String, Object> whale : whales) {
            if (whale.get("phone").equals(phone)) {
                return whale;
            }
        }
        return null;
    }

    /** Whether the phone has a cloud-whale account; data = its whaleUserId. */
    private Object isBindWhale(Req req) {
        Map<String, Object> whale = whaleByPhone(req.str("phone"));
        return whale == null ? fail("该手机号未注册云鲸账号") : answer(0, "已找到云鲸账号，验证码已发送", whale.get("whaleUserId"));
    }

    private Object bindWhale(Req req) {
        Map<String, Object> broker = broker(req, "brokerId");
        String phone = req.str("phone");
        Map<String, Object> whale = whaleByPhone(phone);
        if (broker == null) {
            return fail("用户不存在");
        }
        if (whale == null || !whale.get("whaleUserId").equals(req.str("whaleUserId"))) {
            return fail("云鲸账号不存在");
        }
        if (!recentlyVerified(phone)) {
            return fail("请先验证手机号");
        }
        verified.remove(phone);
        broker.put("yjId", whale.get("whaleUserId"));
        broker.put("yjPhone", phone);
        return answer(0, "绑定成功", whale.get("whaleUserId"));
    }

    /** Changes only the parameters present. */
    private Object updatePersonalInformation(Req req) {
        Map<String, Object> broker = broker(req, "brokerId");
        if (broker == null) {
            return fail("用户不存在");
        }
        for (String key : Arrays.asList("nickname", "sex", "head", "serviceManifesto", "wx", "areaCode", "areaName",
                "valueAddedService")) {
            if (req.has(key)) {
                broker.put(key, req.str(key));
            }
        }
        return answer(0, "修改成功", null);
    }

    /** type "0"/"1"/"2": junior/intermediate/senior; the level goes to "1" (under review). */
    private Object brokerAuthentication(Req req) {
        Map<String, Object> broker = broker(req, "brokerId");
        int type = req.integer("type", -1);
        if (broker == null) {
            return fail("用户不存在");
        }
        if (type < 0 || type > 2) {
            return fail("认证类型错误");
        }
        String level = new String[] {"junior", "intermediate", "senior"}[type];
        String flag = "broker" + Character.toUpperCase(level.charAt(0)) + level.substring(1);
        broker.put(flag, "1");
        broker.put(level + "Url", req.str("url"));
        broker.put(level + "UrlTwo", req.str("urlTwo"));
        return answer(0, "提交成功，等待审核", null);
    }

    private Object brokerRealNameAuthentication(Req req) {
        Map<String, Object> broker = broker(req, "brokerId");
        if (broker == null) {
            return fail("用户不存在");
        }
        String realname = req.str("realname");
        String idNumber = req.str("idNumber");
        if (realname == null || realname.isEmpty() || idNumber == null || idNumber.isEmpty()) {
            return fail("请填写姓名和证件号");
        }
        broker.put("realname", realname);
        broker.put("idNumber", idNumber);
        broker.put("realNameType", req.str("realNameType"));
        broker.put("realnameUrlOne", req.str("realnameUrlOne"));
        broker.put("realnameUrlTwo", req.str("realnameUrlTwo"));
        broker.put("isRealName", "1");
        return answer(0, "认证成功", null);
    }

    /** A chat partner: a C-side user, else a broker, as {id, nickName, headUrl}. */
    private Object getRongInfoById(Req req) {
        int id = req.integer("id", -1);
        Map<String, Object> info = new LinkedHashMap<>();
        if (users.containsKey(id)) {
            info.put("id", String.valueOf(id));
            info.put("nickName", users.get(id).get("nickName"));
            info.put("headUrl", users.get(id).get("headUrl"));
        } else if (store.brokers.containsKey(id)) {
            Map<String, Object> broker = store.brokers.get(id);
            info.put("id", String.valueOf(id));
            info.put("nickName", broker.get("nickname"));
            info.put("headUrl", broker.get("head"));
        } else {
            return fail("用户不存在");
        }
        return ok(info);
    }

    /**
     * WeChat's sign-in exchange, in plain JSON like WeChat's own: code "wx_<name>" -> {access_token,
     * openid "openid_<name>"}.
     */
    private Object wxAccessToken(Req req) {
        // WeChat's endpoint also needs appid, secret and grant_type, and it returns expires_in,
        // refresh_token and scope. This one reads only the code, accepts any code of the form
        // wx_<name>, and makes that WeChat user on first use.
        String code = req.str("code");
        if (code == null || !code.matches("wx_\\w+")) {
            return Store.map("errcode", 40029, "errmsg", "invalid code");
        }
        String name = code.substring(3);
        String openId = "openid_" + name;
        if (!wxUsers.containsKey(openId)) {
            wxUser(name, 0x4CAF50);
        }
        return Store.map("access_token", "wxtoken_" + name, "openid", openId);
    }

    /**
     * WeChat's userinfo reply also carries sex, province, city, country and privilege. This map
     * holds only openid, nickname and headimgurl, and the token passes only if it equals wxtoken_
     * followed by the part of the openid after openid_.
     */
    private Object wxUserInfo(Req req) {
        String openId = req.str("openid");
        Map<String, Object> user = openId == null ? null : wxUsers.get(openId);
        if (user == null || !("wxtoken_" + openId.substring(7)).equals(req.str("access_token"))) {
            return Store.map("errcode", 40003, "errmsg", "invalid openid");
        }
        return user;
    }

    private Map<String, Object> wxUser(String name, int rgb) {
        Map<String, Object> user = Store.map("openid", "openid_" + name, "nickname", name,
                "headimgurl", store.seedImage("wx_" + name, rgb));
        wxUsers.put("openid_" + name, user);
        return user;
    }

    private void seed() {
        area("410105", "金水区");
        area("410102", "中原区");
        area("410103", "二七区");
        area("410104", "管城回族区");
        area("410108", "惠济区");

        company(1, "安居房产", "company01", 0x1E88E5, "安居房产扎根郑州十余年，提供二手房买卖、租赁和贷款咨询服务。");
        company(2, "家和地产", "company02", 0xE53935, "家和地产专注中原区住宅交易，门店遍布主要社区。");

        Map<String, Object> b1 = seedBroker(1, "company01", "13800000001", "张伟", "张经理", "男", 0x3949AB);
        b1.put("type", "1");
        b1.put("companyId", "1");
        b1.put("companyName", "安居房产");
        region(b1, "410105", "金水区");
        b1.put("isRealName", "1");
        b1.put("realNameType", "身份证");
        b1.put("idNumber", "410105198801011234");
        b1.put("brokerJunior", "2");
        b1.put("serviceManifesto", "真诚服务，让每位客户安心找房");
        b1.put("valueAddedService", "免费看房,贷款咨询");
        b1.put("wx", "zhangwei_fc");
        b1.put("years", "8");
        b1.put("openId", "openid_zhangwei");
        b1.put("yjId", "9001");
        b1.put("yjPhone", "13900000001");
        wxUser("zhangwei", 0x8E24AA);

        Map<String, Object> b2 = seedBroker(2, "company02", null, null, "家和地产", "保密", 0xF4511E);
        b2.put("type", "1");
        b2.put("companyId", "2");
        b2.put("companyName", "家和地产");
        region(b2, "410102", "中原区");

        Map<String, Object> b3 = seedBroker(3, "13800000003", "13800000003", null, "小刘", "女", 0x00897B);
        region(b3, "410103", "二七区");

        whale("9001", "13900000001");
        whale("9002", "13900000002");

        user(11, "李女士", 0xFFB300);
        user(12, "王先生", 0x43A047);
        user(13, "赵同学", 0x5E35B1);
        user(14, "小陈", 0x6D4C41);
    }

    /** A district of 郑州市, the seeded brokers' city. */
    private void area(String code, String name) {
        areas.computeIfAbsent("410100", k -> new ArrayList<>()).add(Store.map("areaCode", code, "areaName", name));
    }

    /** Sets the broker's district, in 郑州市 (河南省). */
    private void region(Map<String, Object> broker, String areaCode, String areaName) {
        broker.putAll(Store.map("provinceCode", "410000", "provinceName", "河南省", "cityCode", "410100",
                "cityName", "郑州市", "areaCode", areaCode, "areaName", areaName));
    }

    private void company(int id, String name, String account, int rgb, String intro) {
        store.companies.put(id, Store.map("companyId", String.valueOf(id), "companyName", name, "account", account,
                "companyLogo", store.seedImage("company_logo_" + id, rgb), "companyIntro", intro));
    }

    private Map<String, Object> seedBroker(int id, String account, String phone, String realname, String nickname,
                                           String sex, int rgb) {
        Map<String, Object> broker = emptyBroker(id);
        broker.put("account", account);
        broker.put("phone", phone);
        broker.put("realname", realname);
        broker.put("nickname", nickname);
        broker.put("sex", sex);
        broker.put("head", store.seedImage("broker_head_" + id, rgb));
        broker.put("creatTime", "2024-03-01 09:00:00");
        store.brokers.put(id, broker);
        passwords.put(id, "123456");
        return broker;
    }

    private void whale(String id, String phone) {
        whales.add(Store.map("whaleUserId", id, "phone", phone));
    }

    private void user(int id, String nickName, int rgb) {
        users.put(id, Store.map("id", id, "nickName", nickName, "headUrl", store.seedImage("user_head_" + id, rgb)));
    }
}
