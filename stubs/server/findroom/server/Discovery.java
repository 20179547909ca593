package findroom.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static findroom.server.FindRoomServer.answer;
import static findroom.server.FindRoomServer.fail;
import static findroom.server.FindRoomServer.ok;

/**
 * Discovery: questions, answers and their comments and likes, hot topics (articles) with comments
 * and likes, the article page, and the three message lists (question, topic, system).
 * Authors are kept as userId (C-side user) or brokerId and shown as user / brokerVo when read.
 */
class Discovery {
    private final Accounts accounts;
    private final Store store;
    private final Map<Integer, Map<String, Object>> questions = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> answers = new LinkedHashMap<>();
    private final List<Map<String, Object>> answerComments = new ArrayList<>();
    private final Map<Integer, Set<Integer>> answerAdmirers = new HashMap<>();
    private final Map<Integer, Map<String, Object>> topics = new LinkedHashMap<>();
    private final List<Map<String, Object>> topicComments = new ArrayList<>();
    private final Map<Integer, Set<Integer>> topicAdmirers = new HashMap<>();
    private final List<Map<String, Object>> systemMessages = new ArrayList<>();

    private Discovery(Accounts accounts) {
        this.accounts = accounts;
        this.store = accounts.store;
    }

    static void register(FindRoomServer server, Accounts accounts) {
        Discovery d = new Discovery(accounts);
        d.seed();
        server.route("app/question/getQuestion", req -> ok(Store.page(d.questionList(null), 1, 10)));
        server.route("app/question/getQuestionList", req ->
                ok(Store.page(d.questionList(req.str("text")), req.integer("page", 1), req.integer("limit", 10))));
        server.route("app/question/addQuestion", d::addQuestion);
        server.route("app/question/getQuestionWithAnswer", d::getQuestionWithAnswer);
        server.route("app/question/getQuestionWithAnswerList", d::getQuestionWithAnswerList);
        server.route("app/answer/addAnswer", d::addAnswer);
        server.route("app/answerAdmire/addAnswerAdmire", req -> d.admire(req, "answerId", d.answers, d.answerAdmirers, true));
        server.route("app/answerAdmire/cancleAnswerAdmire", req -> d.admire(req, "answerId", d.answers, d.answerAdmirers, false));
        server.route("app/answer/getAnswerWithComment", req -> {
            Map<String, Object> a = d.answers.get(req.integer("answerId", -1));
            return a == null ? fail("回答不存在") : ok(d.answerView(a, req.integer("brokerId", 0)));
        });
        server.route("app/answer/getAnswerCommentPageByAnswerId", req ->
                ok(Store.page(d.comments(d.answerComments, "answerId", req.integer("answerId", -1)),
                        req.integer("page", 1), req.integer("limit", 10))));
        server.route("app/answer/addAnswerCommnet", req ->
                d.addComment(req, "answerId", d.answers, d.answerComments));
        server.route("app/hotTopic/getTopicList", d::getTopicList);
        server.route("app/hotTopic/getTopicStatus", d::getTopicStatus);
        server.route("app/hotTopic/getTopicCommentList", req ->
                ok(Store.page(d.comments(d.topicComments, "hotTopicId", req.integer("hotTopicId", -1)),
                        req.integer("page", 1), req.integer("limit", 10))));
        server.route("app/hotTopic/addHotTopicComment", req ->
                d.addComment(req, "hotTopicId", d.topics, d.topicComments));
        server.route("app/hotTopicAdmire/addAnswerAdmire", req -> d.admire(req, "hotTopicId", d.topics, d.topicAdmirers, true));
        server.route("app/hotTopicAdmire/cancleHotTopicAdmire", req -> d.admire(req, "hotTopicId", d.topics, d.topicAdmirers, false));
        server.route("app/msg/question", d::questionMessages);
        server.route("app/msg/topic", req ->
                ok(Store.page(d.topicList(null), req.integer("page", 1), req.integer("limit", 10))));
        server.route("app/msg/system", req -> ok(Store.page(d.newestFirst(d.systemMessages).stream()
                .map(m -> Store.map("title", m.get("title"), "content", m.get("content"))).collect(Collectors.toList()),
                req.integer("page", 1), req.integer("limit", 10))));
        server.route("findHouse/article.html", d::article);
    }

    /** Adds user (C-side author) and brokerVo (broker author) to a view, each null when not that kind. */
    private void putAuthor(Map<String, Object> view, Map<String, Object> item) {
        Integer userId = (Integer) item.get("userId");
        Integer brokerId = (Integer) item.get("brokerId");
        Map<String, Object> user = userId == null ? null : accounts.users.get(userId);
        view.put("user", user == null ? null : Store.map("nickName", user.get("nickName"), "headUrl", user.get("headUrl")));
        Map<String, Object> broker = brokerId == null ? null : store.brokers.get(brokerId);
        Map<String, Object> brokerVo = null;
        if (broker != null) {
            // The public part of the broker only (no phone, token or ID number).
            brokerVo = new LinkedHashMap<>();
            for (String key : Arrays.asList("brokerId", "realname", "nickname", "head", "companyName")) {
                brokerVo.put(key, broker.get(key));
            }
        }
        view.put("brokerVo", brokerVo);
    }

    private String authorName(Map<String, Object> item) {
        Map<String, Object> view = new HashMap<>();
        putAuthor(view, item);
        if (view.get("brokerVo") != null) {
            Map<?, ?> broker = (Map<?, ?>) view.get("brokerVo");
            return String.valueOf(broker.get("realname") != null ? broker.get("realname") : broker.get("nickname"));
        }
        return view.get("user") == null ? "" : (String) ((Map<?, ?>) view.get("user")).get("nickName");
    }

    private String authorHead(Map<String, Object> item) {
        Map<String, Object> view = new HashMap<>();
        putAuthor(view, item);
        if (view.get("brokerVo") != null) {
            return (String) ((Map<?, ?>) view.get("brokerVo")).get("head");
        }
        return view.get("user") == null ? "" : (String) ((Map<?, ?>) view.get("user")).get("headUrl");
    }

    private List<Map<String, Object>> newestFirst(java.util.Collection<Map<String, Object>> items) {
        List<Map<String, Object>> list = new ArrayList<>(items);
        list.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("createTime")).reversed());
        return list;
    }

    private Map<String, Object> existingBroker(Req req) {
        return store.brokers.get(req.integer("brokerId", -1));
    }

    private int answerNum(int questionId) {
        int n = 0;
        for (Map<String, Object> a : answers.values()) {
            if ((Integer) a.get("questionId") == questionId) {
                n++;
            }
        }
        return n;
    }

    private Map<String, Object> questionView(Map<String, Object> q) {
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("title", q.get("title"));
        view.put("content", q.get("content"));
        view.put("createTime", q.get("createTime"));
        view.put("browseNum", q.get("browseNum"));
        putAuthor(view, q);
        view.put("userQuestion", null);
        return view;
    }

    /** Questions, newest first, whose title or content holds the text (all when text is empty). */
    private List<Map<String, Object>> questionList(String text) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> q : newestFirst(questions.values())) {
            if (text == null || text.isEmpty() || ((String) q.get("title")).contains(text)
                    || String.valueOf(q.get("content")).contains(text)) {
                list.add(Store.map("questionId", q.get("questionId"), "title", q.get("title"),
                        "answerNum", answerNum((Integer) q.get("questionId")), "browseNum", q.get("browseNum")));
            }
        }
        return list;
    }

    private Object addQuestion(Req req) {
        Map<String, Object> broker = existingBroker(req);
        String title = req.str("title");
        if (broker == null) {
            return fail("请先登录");
        }
        if (title == null || title.trim().isEmpty()) {
            return fail("请输入问题标题");
        }
        int id = store.nextId();
        questions.put(id, question(id, title, req.str("content"), null, (Integer) broker.get("brokerId"), Store.now(), 0));
        return answer(0, "提问成功", String.valueOf(id));
    }

    /** One question; each read counts as a view. */
    private Object getQuestionWithAnswer(Req req) {
        Map<String, Object> q = questions.get(req.integer("questionId", -1));
        if (q == null) {
            return fail("问题不存在");
        }
        q.put("browseNum", (Integer) q.get("browseNum") + 1);
        return ok(questionView(q));
    }

    private Map<String, Object> answerView(Map<String, Object> a, int viewerId) {
        Map<String, Object> view = new LinkedHashMap<>();
        int answerId = (Integer) a.get("answerId");
        Set<Integer> admirers = answerAdmirers.computeIfAbsent(answerId, k -> new HashSet<>());
        view.put("answerId", answerId);
        view.put("answerContent", a.get("answerContent"));
        view.put("createTime", a.get("createTime"));
        view.put("isAdmire", admirers.contains(viewerId) ? "1" : "0");
        view.put("admireNum", admirers.size());
        putAuthor(view, a);
        return view;
    }

    private Object getQuestionWithAnswerList(Req req) {
        int questionId = req.integer("questionId", -1);
        int viewer = req.integer("brokerId", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : newestFirst(answers.values())) {
            if ((Integer) a.get("questionId") == questionId) {
                list.add(answerView(a, viewer));
            }
        }
        return ok(Store.page(list, req.integer("page", 1), req.integer("limit", 10)));
    }

    private Object addAnswer(Req req) {
        Map<String, Object> broker = existingBroker(req);
        Map<String, Object> q = questions.get(req.integer("questionId", -1));
        String content = req.str("answerContent");
        if (broker == null) {
            return fail("请先登录");
        }
        if (q == null) {
            return fail("问题不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return fail("请输入回答内容");
        }
        int id = store.nextId();
        answers.put(id, answerItem(id, (Integer) q.get("questionId"), content, null, (Integer) broker.get("brokerId"), Store.now()));
        return answer(0, "回答成功", String.valueOf(id));
    }

    /** Like (add) or unlike an answer or a topic, once per broker. */
    private Object admire(Req req, String idName, Map<Integer, Map<String, Object>> items,
                          Map<Integer, Set<Integer>> admirers, boolean add) {
        Map<String, Object> broker = existingBroker(req);
        int id = req.integer(idName, -1);
        if (broker == null) {
            return fail("请先登录");
        }
        if (!items.containsKey(id)) {
            return fail("内容不存在");
        }
        Set<Integer> set = admirers.computeIfAbsent(id, k -> new HashSet<>());
        if (add) {
            set.add((Integer) broker.get("brokerId"));
        } else {
            set.remove(broker.get("brokerId"));
        }
        return answer(0, add ? "点赞成功" : "已取消", String.valueOf(set.size()));
    }

    /** Comments on one answer or topic, newest first, with their author. */
    private List<Map<String, Object>> comments(List<Map<String, Object>> all, String idName, int id) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : newestFirst(all)) {
            if ((Integer) c.get(idName) == id) {
                Map<String, Object> view = Store.map("content", c.get("content"), "createTime", c.get("createTime"));
                putAuthor(view, c);
                list.add(view);
            }
        }
        return list;
    }

    private Object addComment(Req req, String idName, Map<Integer, Map<String, Object>> items,
                              List<Map<String, Object>> comments) {
        Map<String, Object> broker = existingBroker(req);
        int id = req.integer(idName, -1);
        String content = req.str("content");
        if (broker == null) {
            return fail("请先登录");
        }
        if (!items.containsKey(id)) {
            return fail("内容不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return fail("请输入评论内容");
        }
        comments.add(comment(idName, id, content, null, (Integer) broker.get("brokerId"), Store.now()));
        return answer(0, "评论成功", null);
    }

    private Map<String, Object> topicView(Map<String, Object> t) {
        Map<String, Object> view = new LinkedHashMap<>();
        for (String key : Arrays.asList("hotTopicId", "title", "tag", "isStick", "author", "browseNum", "thumbImg")) {
            view.put(key, t.get(key));
        }
        return view;
    }

    /** Topics, pinned first then newest, whose title or tag holds the text. */
    private List<Map<String, Object>> topicList(String text) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : newestFirst(topics.values())) {
            if (text == null || text.isEmpty() || ((String) t.get("title")).contains(text)
                    || String.valueOf(t.get("tag")).contains(text)) {
                list.add(topicView(t));
            }
        }
        list.sort(Comparator.comparing((Map<String, Object> t) -> !"1".equals(t.get("isStick"))));
        return list;
    }

    private Object getTopicList(Req req) {
        return ok(Store.page(topicList(req.str("text")), req.integer("page", 1), req.integer("limit", 10)));
    }

    private Object getTopicStatus(Req req) {
        int id = req.integer("hotTopicId", -1);
        if (!topics.containsKey(id)) {
            return fail("话题不存在");
        }
        Set<Integer> admirers = topicAdmirers.computeIfAbsent(id, k -> new HashSet<>());
        return ok(Store.map("isAdmire", admirers.contains(req.integer("brokerId", 0)) ? "1" : "0"));
    }

    /** findHouse/article.html?topicId=: the topic's title and HTML content; each load counts as a view. */
    private Object article(Req req) {
        Map<String, Object> t = topics.get(req.integer("topicId", -1));
        String body;
        if (t == null) {
            body = "<h2>文章不存在</h2>";
        } else {
            t.put("browseNum", (Integer) t.get("browseNum") + 1);
            body = "<h2>" + escape((String) t.get("title")) + "</h2>\n<p class=\"meta\">" + escape((String) t.get("author"))
                    + " · " + escape((String) t.get("createTime")) + "</p>\n" + t.get("content");
        }
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + (t == null ? "" : escape((String) t.get("title"))) + "</title>"
                + "<style>body{font-family:sans-serif;color:#333333;padding:0 12px;line-height:1.6}"
                + ".meta{color:#999999;font-size:13px}img{max-width:100%}</style></head>\n<body>\n"
                + body + "\n</body></html>\n";
        return new FindRoomServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Question messages for a broker: questions asked by others (the asker shown), and answers by
     * others to the broker's own questions (the answerer shown), newest first.
     */
    private Object questionMessages(Req req) {
        Integer me = req.integer("brokerId", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> q : questions.values()) {
            if (!me.equals(q.get("brokerId"))) {
                list.add(questionMessage(q, q));
            }
        }
        for (Map<String, Object> a : answers.values()) {
            Map<String, Object> q = questions.get((Integer) a.get("questionId"));
            if (me.equals(q.get("brokerId")) && !me.equals(a.get("brokerId"))) {
                list.add(questionMessage(q, a));
            }
        }
        return ok(Store.page(newestFirst(list), req.integer("page", 1), req.integer("limit", 10)));
    }

    private Map<String, Object> questionMessage(Map<String, Object> q, Map<String, Object> from) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("questionId", q.get("questionId"));
        m.put("title", q.get("title"));
        m.put("createTime", from.get("createTime"));
        m.put("nickName", authorName(from));
        m.put("headImg", authorHead(from));
        return m;
    }

    private static Map<String, Object> question(int id, String title, String content, Integer userId, Integer brokerId,
                                                String time, int browseNum) {
        return Store.map("questionId", id, "title", title, "content", content, "createTime", time,
                "browseNum", browseNum, "userId", userId, "brokerId", brokerId);
    }

    private static Map<String, Object> answerItem(int id, int questionId, String content, Integer userId, Integer brokerId,
                                                  String time) {
        return Store.map("answerId", id, "questionId", questionId, "answerContent", content, "createTime", time,
                "userId", userId, "brokerId", brokerId);
    }

    private Map<String, Object> comment(String idName, int id, String content, Integer userId, Integer brokerId,
                                        String time) {
        return Store.map("commentId", store.nextId(), idName, id, "content", content, "createTime", time,
                "userId", userId, "brokerId", brokerId);
    }

    private void topic(int id, String title, String tag, String isStick, String author, int browseNum, int rgb,
                       String time, String content) {
        topics.put(id, Store.map("hotTopicId", id, "title", title, "tag", tag, "isStick", isStick, "author", author,
                "browseNum", browseNum, "thumbImg", store.seedImage("topic_" + id, rgb), "createTime", time,
                "content", content));
    }

    private void systemMessage(int id, String title, String content, String time) {
        systemMessages.add(Store.map("id", id, "title", title, "content", content, "createTime", time));
    }

    private void seed() {
        questions.put(21, question(21, "郑州金水区买二手房首付要几成？", "第一次在郑州买房，看中金水区一套90平的二手房，想知道首付比例和需要准备的材料。",
                11, null, "2024-04-20 10:15:00", 36));
        questions.put(22, question(22, "租房合同要注意哪些条款？", "准备在二七区租一套两居室，签合同前应该重点看哪些内容？押金一般怎么退？",
                12, null, "2024-04-22 19:40:00", 18));
        questions.put(23, question(23, "公积金贷款额度怎么计算？", "夫妻双方都有公积金，买二手房能贷多少？",
                13, null, "2024-04-25 08:30:00", 25));
        questions.put(24, question(24, "二手房过户一般需要多长时间？", "客户问得比较多，想请教同行一般的流程和时间。",
                null, 3, "2024-04-28 15:05:00", 9));

        answers.put(31, answerItem(31, 21, "首套房商贷首付一般是三成，需要准备身份证、户口本、婚姻证明和收入证明。", null, 1, "2024-04-20 11:02:00"));
        answers.put(32, answerItem(32, 21, "我去年买的，首付三成，银行审批大概两周。", 12, null, "2024-04-21 09:12:00"));
        answers.put(33, answerItem(33, 22, "重点看租期、租金支付方式、押金退还条件和维修责任，家具家电最好列清单拍照。", null, 1, "2024-04-23 08:50:00"));
        answers.put(34, answerItem(34, 23, "额度和缴存余额、缴存基数有关，双方缴存可以合并计算，具体以公积金中心测算为准。", null, 3, "2024-04-25 12:20:00"));
        answers.put(35, answerItem(35, 23, "可以先在公积金中心的公众号里测算一下。", 14, null, "2024-04-26 17:45:00"));
        answers.put(36, answerItem(36, 24, "资料齐全的话，网签、缴税、过户一般一到两周，有贷款的再加上银行审批时间。", null, 1, "2024-04-28 16:30:00"));
        answerAdmirers.put(31, new HashSet<>(Arrays.asList(2, 3)));
        answerAdmirers.put(33, new HashSet<>(Arrays.asList(3)));
        answerAdmirers.put(36, new HashSet<>(Arrays.asList(3)));
        answerComments.add(comment("answerId", 31, "讲得很清楚，谢谢！", 11, null, "2024-04-20 12:00:00"));
        answerComments.add(comment("answerId", 31, "补充一下，二套房首付比例更高。", null, 3, "2024-04-21 10:00:00"));
        answerComments.add(comment("answerId", 34, "感谢解答。", 13, null, "2024-04-25 13:00:00"));

        topic(41, "郑州发布新一轮楼市支持政策", "政策", "1", "找房资讯", 1280, 0x1565C0, "2024-04-18 09:00:00",
                "<p>郑州近日发布楼市支持政策，首套房公积金贷款额度上调，二手房交易流程进一步简化。</p>"
                        + "<p>经纪人可以提醒客户及时了解最新的贷款政策和契税优惠。</p>");
        topic(42, "二手房带看的五个小技巧", "经验", "0", "安居房产", 856, 0x2E7D32, "2024-04-24 14:00:00",
                "<p>1. 提前了解房源周边配套；2. 控制带看时间；3. 准备好房源资料；"
                        + "4. 记录客户关注点；5. 带看后及时回访。</p>");
        topic(43, "租房旺季来临，这些区域最受欢迎", "市场", "0", "找房资讯", 642, 0xEF6C00, "2024-04-27 10:30:00",
                "<p>毕业季临近，金水区、二七区靠近地铁的小户型房源咨询量明显上升。</p>");
        topic(44, "如何写出吸引人的房源介绍", "经验", "0", "家和地产", 377, 0x6A1B9A, "2024-04-29 16:00:00",
                "<p>好的房源介绍要突出户型、采光、交通和学区等卖点，配上清晰的实拍图片。</p>");
        topicAdmirers.put(41, new HashSet<>(Arrays.asList(2, 3)));
        topicAdmirers.put(42, new HashSet<>(Arrays.asList(1)));
        topicComments.add(comment("hotTopicId", 41, "政策利好，客户咨询多了不少。", null, 2, "2024-04-18 11:20:00"));
        topicComments.add(comment("hotTopicId", 41, "公积金额度上调很实用。", 12, null, "2024-04-19 08:45:00"));
        topicComments.add(comment("hotTopicId", 42, "学到了，回访很重要。", null, 3, "2024-04-25 09:30:00"));

        systemMessage(51, "欢迎使用找房经纪人", "欢迎加入！完善个人资料并完成实名认证后，即可发布房源、回答问题。", "2024-04-01 09:00:00");
        systemMessage(52, "实名认证说明", "实名认证需要上传证件正反面照片，审核通过后会在个人资料中显示已认证。", "2024-04-10 10:00:00");
        systemMessage(53, "平台规则更新", "为保证房源真实有效，发布的房源须为真实在售或在租房源，虚假房源将被下架。", "2024-04-26 18:00:00");
    }
}
