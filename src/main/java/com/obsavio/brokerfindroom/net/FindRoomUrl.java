/*
 * Collects the server base addresses and the relative endpoint paths the app sends requests to as
 * public string constants, plus one lookup that lets a system property replace a given address.
 * The class only stores text; it never joins a base with a path or opens a connection. Most paths
 * start with a slash and BASE_URL and DOMAIN carry no trailing slash, so appending a path to a
 * base gives a full address, for example DOMAIN followed by /app/broker/getCode. All members are
 * static, so no instance is needed.
 */
package com.obsavio.brokerfindroom.net;

/**
 * @Title: FindRoomUrl
 * @Description: 全部接口地址
 */

public class FindRoomUrl {
    /**
     * Scheme and host, with no port or trailing slash. DOMAIN below is the same host with port
     * 8083 added, so the two differ only in the port.
     */
    public static final String BASE_URL = "http://203.0.113.10";
    public static final String DOMAIN = "http://203.0.113.10:8083";

    /** System property findroom.server points the app at the replacement server; default: fixed, the code's own address. */
    public static String host(String fixed) {
        // System.getProperty returns the property when it is set and fixed otherwise, and it is
        // read on every call, so a property changed at run time applies to the next call. For
        // example, host(DOMAIN) gives DOMAIN unless findroom.server is set. The result is null
        // when fixed is null and the property is absent.
        return System.getProperty("findroom.server", fixed);
    }

    /** 上传 */
    public static final String PUT_FILE = "/putObject"; // 单图上传
    public static final String PUT_FILES = "/putObjects"; // 多图上传

    /**
     * Each path is only a relative string; the HTTP method and the parameters sent with it are
     * decided by whoever builds the request, not here.
     */
    public static final String GET_VERIFICATION_CODE="/app/broker/getCode";//获取验证码
    public static final String LOGIN_BY_VER_CODE="/app/broker/codeLogin";//经纪人通过验证码登录
    public static final String LOGIN_BY_PASSWORD="/app/broker/accountLogin";//经纪人用账号和密码登录
    public static final String GET_INFO_BY_ID="/app/broker/myDetail"; //获取经纪人个人详情接口
    public static final String VERIFY_CODE="/app/broker/verifyCode"; //判断用户是否设置过密码和个人信息
    public static final String SET_PASSWORD="/app/broker/setPassword"; //经纪人设置密码或者设置个人信息
    public static final String AREA = "/region/area"; //区接口
    public static final String PROVINCE="/region/province"; // 省 接口
    public static final String CITY="/region/city";  // 市接口
    public static final String BROKER_REAL_NAME_AUTHENTICATION="/app/broker/brokerRealNameAuthentication"; //经纪人实名认证
    public static final String BROKER_AUTHENTICATION="/app/broker/brokerAuthentication"; //经纪人认证接口
    public static final String UPDATE_PERSONAL_INFO="/app/broker/updatePersonalInformation";//经纪人更新个人信息
    public static final String WX_LOGIN="/app/broker/wxLogin"; // 微信登录

    public static final String GET_MY_HOUSE="app/yjHouse/myHouse";      //两售接口(我的房源)
    /**
     * The yjHouse paths sit under /app/yjHouse, and the rent and second-hand variants of detail
     * and update each use their own path.
     */
    public static final String POST_PUSH_EXTRANET_WHALE = "/app/yjHouse/pushExtranet";
    public static final String GET_RONG_BY_ID="/app/user/getRongInfoById";  //获取客户的融云信息
    public static final String GET_RENT_HOUSE_DETAIL_WHALE = "/app/yjHouse/yjRentHouseDetail";  //两售返佣接口（获取有加房源信息，为了内网推广）
    public static final String GET_SECOND_HOUSE_DETAIL_WHALE = "/app/yjHouse/yjSecoundHouseDetail";
    public static final String POST_UPDATE_RENT_HOUSE_WHALE = "/app/yjHouse/updateRentHouse";   //两售推送房源到C端
    public static final String POST_UPDATE_SECOND_HOUSE_WHALE = "/app/yjHouse/updateSecondHouse";

    /** 首页模块 */
    public static final String GET_QUESTION_HOMEPAGE = "/app/question/getQuestion"; //获取问答列表

    /** 推荐模块 */
    public static final String SECOND_HOUSE_RECOMMEND="/app/userSecondHouse/secondHouseRecommend";  //经纪人端推荐页面数据接口
    public static final String SEARCH_SECONDHOUSECOMMENTLIST = "/app/consultantReview/indexList"; //首页 经纪人点评
    public static final String GET_COMMENTLIST = "/app/consultantReview/reviewList"; //二手房详情页 经纪人点评
    public static final String POST_COMMENT="/app/consultantReview/postReview"; //经纪人点评
    public static final String GET_SHHDETAILMSG = "/app/userSecondHouse/brokerSecondHouseDetail"; //获取二手房点评的房源信息
    public static final String SEARCH_SHHRECOMMEND="/app/userSecondHouse/indexList";  //二手房首页和搜索接口
    public static final String ADD_SECOND_HOUSE="/app/userSecondHouse/addSecondtHouse";  //添加二手房接口
    public static final String EDIT_SECOND_HOUSE="/app/userSecondHouse/updateSecondHouse";  //编辑二手房接口
    public static final String GET_MY_SECOND_HOUSE="/app/userSecondHouse/mySecondHouse";  //个人中心获取二手房轮播图房源信息接口
    public static final String POST_OPERATION_SECOND_HOUSE="/app/userSecondHouse/operationSecondtHouse"; // 删除二手房接口
    /**
     * GET_SHHDETAILMSG and this constant hold the identical path, so a change to that endpoint
     * must update both.
     */
    public static final String GET_SECONDHOUSECOMMENTDETAIL="/app/userSecondHouse/brokerSecondHouseDetail";//获取我的房源详情

    /**
     * The rent-house paths mirror the second-hand set above (recommend, search, add, detail, edit,
     * mine, delete) under /app/rentHouse.
     */
    public static final String RENT_HOUSE_RECOMMEND="/app/rentHouse/rentHouseRecommend"; //租房列表推荐
    public static final String SEARCH_RENTHOUSERECOMMEND="/app/rentHouse/selectRentHouse"; //租房列表 条件查询(也有首页的暂时没用)
    public static final String ADD_RENT_HOUSE="/app/rentHouse/addRentHouse"; //note经纪人添加租房
    public static final String GET_RENTINGDETAILMSG="/app/rentHouse/rentHouseDetail"; //租房详情 接口
    public static final String EDIT_RENT_HOUSE="/app/rentHouse/updateRentHouse"; // 编辑租房房源 接口
    public static final String GET_MY_RENT_HOUSE="/app/rentHouse/myRentHouse"; //个人中心获取租房房源信息接口
    public static final String POST_OPERATION_RENT_HOUSE="/app/rentHouse/operationRentHouse"; // 删除租房接口

    public static final String ADD_ANSWER="/app/answer/addAnswer";//回答问题
    public static final String ADD_QUESTION="/app/question/addQuestion";//提问

    /**
     * The three message paths differ only in their last segment under /app/msg.
     */
    public static final String QUESTION_MESSAGE="/app/msg/question";  //问答消息
    public static final String SYSTEM_MESSAGE="/app/msg/system"; //系统消息
    public static final String TOPIC_MESSAGE="/app/msg/topic";  //话题消息

    public static final String GET_QUESTION_WITH_ANSWER_LIST="/app/question/getQuestionWithAnswerList";//获取我的问答列表
    public static final String GET_QUESTION_WITH_ANSWER="/app/question/getQuestionWithAnswer"; //获取问答详情
    public static final String ADD_ANSWER_COMMENT="/app/answer/addAnswerCommnet"; //发表回答
    public static final String GET_QUESTION_LIST="/app/question/getQuestionList"; //问答 --热门问题
    //回答点赞
    public static final String ADD_ANSWER_ADMIRE="/app/answerAdmire/addAnswerAdmire";  //添加赞
    public static final String CANCEL_ANSWER_ADMIRE="/app/answerAdmire/cancleAnswerAdmire"; //取消赞

    public static final String GET_TOPIC_LIST="/app/hotTopic/getTopicList"; //经纪人端获取话题列表
    public static final String ADD_HOT_TOPIC_COMMENT="/app/hotTopic/addHotTopicComment"; //话题 发表评论
    public static final String GET_TOPIC_STATUS="/app/hotTopic/getTopicStatus"; //话题 获取话题状态
    //话题点赞
    public static final String ADD_HOT_TOPIC_ADMIRE="/app/hotTopicAdmire/addAnswerAdmire"; //话题点赞添加话题点赞
    public static final String CANCEL_HOT_TOPIC_ADMIRE="/app/hotTopicAdmire/cancleHotTopicAdmire"; //取消话题点赞

    public static final String IS_BIND_WHALE = "/app/broker/isBindWhale"; //经纪人是否绑定两售
    public static final String BIND_WHALE = "/app/broker/bindWhale"; //经纪人绑定两售
    public static final String BROKER_BIND_PHONE = "/app/broker/brokerBindPhone"; //经纪人绑定手机号 换绑
    public static final String GET_ANSWER_WITH_COMMENT="/app/answer/getAnswerWithComment"; //获取问答 教学视频
    public static final String GET_ANSWER_COMMENT_PAGE_BY_ID="/app/answer/getAnswerCommentPageByAnswerId";   //获取问答的所有评论

    /**
     * Shares the /app/hotTopic prefix with ADD_HOT_TOPIC_COMMENT and GET_TOPIC_LIST.
     */
    public static final String GET_TOPIC_COMMENT_LIST="/app/hotTopic/getTopicCommentList"; //获取话题评论列表
}
