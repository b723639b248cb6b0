package com.renleto.drugsprohet.constans;

/**
 * 请求接口类
 */

public class URLs {
    /**
     * These codes are compared and sent as exact lowercase text, so their spelling and case must
     * stay as written.
     */
    public static final String CoorType_GCJ02 = "gcj02";
    /**
     * This code has no suffix, while the next one adds "ll", so the two values stay distinct even
     * though they share the "bd09" prefix.
     */
    public static final String CoorType_BD09MC = "bd09";
    public static final String CoorType_BD09LL = "bd09ll";
    //微信支付的APPID
    public static final String APP_ID = "";
    //微信支付的商户号
    public static final String MCH_ID = "";
    //微信支付的API密钥
    public static final String API_KEY = "";

    /**
     * This is final, unlike most fields below, so the compiler can inline it into callers. A
     * change here only reaches code that is recompiled against it.
     */
    public static final String NIM_ACCOUNT = "appexample";

    //验证手机号
    public static String IS_PHONE_NUMBER = "[1][3456789]\\d{9}";
    /**
     * The pattern accepts eleven digits grouped 3-4-4 with hyphens, and the second digit must be
     * 3, 5, 7 or 8, so "138-1234-5678" matches and "13812345678" does not. The plain-digit pattern
     * above accepts 1 followed by any digit from 3 to 9 and nine more digits, which is also eleven
     * in total. Neither pattern has anchors, so String.matches tests the whole input but
     * Matcher.find would accept a match inside a longer string.
     */
    public static String IS_PHONE_NUMBERSS = "[1][3578]\\d{1}\\-\\d{4}\\-\\d{4}";
    //密码只能是数字或者字母的格式
    public static String PASSWORD_RULE = "[a-zA-Z0-9]{7,12}";
    /**
     * This address and the next one share the port and the "/drugs/api/" path layout of URL. No
     * endpoint in this class is built from either of them, so pointing the app at one of them
     * means changing what the endpoint fields concatenate, not just editing this value.
     */
    public static String URLSSSSSS = "http://203.0.113.10:8083/drugs/api/";
    public static String URLS = "http://203.0.113.11:8083/drugs/api/";
    //拉取网易云信
    public static String IM_LOGING = "YOUR_IM_LOGIN_KEY";
    /**
     * This is the base for nearly every endpoint below. It ends with "/", so appended paths
     * normally start without one; a path that does start with "/" produces "api//..." in the final
     * string. Java initializes static fields in textual order, so this field must stay declared
     * above every field that uses it. Because the endpoints are concatenated once at class
     * initialization, assigning a new value to URL later at runtime leaves the already-built
     * endpoint strings pointing at the old host.
     */
    public static String URL = "http://app.drugsdemo.example/drugs/api/";


    public static String LOGIN = URL + "member/login";

    /**
     * The login and create endpoints sit next to each other and use the same "member/" prefix. The
     * account read and update endpoints below add "account/" to that prefix.
     */
    public static String CREATE = URL + "member/account/create";

    //从服务器获取用户信息
    public static String SELECT_USER_INFO = URL + "member/account/getMember";

    //修改签名
    public static String UPDATE_USER_INFO = URL + "member/account/update";

    //我的家庭
    public static String MEMBERID_MYSIZE = URL + "member/mysize";

    //通过原手机号码和验证码修改手机号码
    public static String MEMBER_UPDATEPHONE = URL + "member/updphone";

    //更新第三方登入的手机号
    public static String THIRD_BIND_PHONE = URL + "member/thirdreg_2_1_0";
    //药箱增加或更新
    public static String DRUGS_BOX_ADD = URL + "drugbox/add";

    //药箱列表查询
    public static String DRUGS_BOX_LIST = URL + "drugbox/list";

    //药箱删除
    public static String DRUGS_BOX_DELECT = URL + "drugbox/del";

    /**
     * 药品相关
     */
    //相关问题 接口
    public static String RELATION_DRUGS = URL + "drug/newRellist";
    //获取专家中心数据
    public static String EXPERTS_CENTER_LIST = URL + "presAsk/expertTimeList";
    //添加会诊时间
    public static String ADDEXPERT_APPOINTMENT = URL + "presAsk/addExpertAppointment";
    //删除专家工作时间
    public static String DELETEA_PPOINTMENTPERIOD = URL + "presAsk/deleteAppointmentPeriod";
    //回复患者提问
    public static String PRESASK_REPLYASK = URL + "presAsk/replyAsk";
    //结束问题 ，更新状态
    public static String PRESASK_ENDASK = URL + "presAsk/endAsk";
    //修改专家上班通知
    public static String EXPERTS_CENTER_STATESET = URL + "memberExpertList/stateset";
    //提交保存
    public static String EXPERTS_CENTER_SAVE = URL + "memberExpertList/save";

    //新的消息
    public static String MESSAGE_NEW_LIST = URL + "memberMessage/newlist";
    //消息列表
    public static String MESSAGE_LIST_2_1_0 = URL + "memberMessage/list_2_1_0";
    //新消息条数
    public static String MESSAGE_SIZE_2_1_0 = URL + "memberMessage/messageSize_2_1_0";
    //消息详情跳转
    public static String MESSAGE_DET_LIST_2_1_0 = URL + "memberMessage/detailsList_2_1_0";
    //医院地址筛选
    public static String SELECT_HOSPITAL = URL + "hospital/hospitalList";
    //添加购药卡
    public static String SELECT_HOSPITAL_ADD_CARD = URL + "hospital/addCard";
    //获取购药卡列表
    public static String SELECT_CARD_LIST = URL + "hospital/cardList";
    //删除购药卡
    public static String GET_DROP_CARD = URL + "hospital/dropCard";
    //发送处方医院列表
    public static String GET_HOSPTIAL_LIST = URL + "prescription/hospitalList";
    //发送处方选择绑定卡地址
    public static String GET_PRESC_CARDLIST = URL + "hospital/prescCardList";
    //发送处方--获取处方模版
    public static String GET_PRESCRIPTION_PRESCRIPTIONLIST = URL + "prescription/prescriptionList";
    //我的处方主动开通提醒服务
    public static String GET_OPEN_SERVICE = URL + "prescription/startPresc";
    //我的处方--提交反应
    public static String GET_REPORT = URL + "presccomment/addPrescReaction";
    //我的处方--关闭提醒服务
    public static String GET_CLOSEPRESC = URL + "presccomment/closePresc";
    //我的处方--评论：获取评论标签
    public static String GET_TAG_URL = URL + "presccomment/getCommentLabel";
    //我的处方--评论：提交关闭服务评论
    public static String GET_CLOSEPRESCRIPTION = URL + "presccomment/addPrescComment";
    //我的处方--评论：获取处方评论
    public static String GET_COMMTENT = URL + "presccomment/getPrescComment";
    //获取剩余额度
    public static String GET_REMAINQUOTA = URL + "presAsk/getRemainQuota";
    //获取药品服用指导
    public static String GET_DRUG_GUIDE = URL + "prescription/drugGuidancedb";
    //咨询- 在线咨询：获取专家列表
    public static String CONSULTING_LIST = URL + "presAsk/expertList";
    //咨询- 在线咨询：获取过敏史配置
    public static String CONSULTING_ALLERGRY_LIST = URL + "presAsk/allergyList";
    //咨询- 在线咨询：提交问题
    public static String SUBMIT_CONSULT = URL + "presAsk/submitConsult";
    // 正在咨询
    public static String CONSULT_LIST = URL + "presAsk/consultList";
    // 有问必答：删除问题
    public static String PRESASK_DELETASK = URL + "presAsk/deleteAsk";
    //保存预约时间段
    public static String PRESASK_SETAPPOINTMENTPERIOD = URL + "presAsk/setAppointmentPeriod";
    //获得会员列表
    public static String PRESASK_MEMBERLIST = URL + "presAsk/memberList";
    //用药教育显示列表
    public static String PATIENTEDUCATION = URL + "prescription/patienteducation";
    //是否已提交咨询
    public static String ISSUBMIT_CONSULT = URL + "presAsk/isSubmitConsult";
    /**
     * This field is the first of three endpoints under "presChat/"; it is followed by message
     * saving and history lookup. Like the rest of the chat group, it is fixed to the base URL's
     * host from class load onward.
     */
    public static String STRATCHATINFO = URL + "presChat/stratChatInfo";
    //消息记录上传到服务器
    public static String CHATMESSAGESAVE = URL + "presChat/chatMessageSave";
    //历史消息记录
    public static String FINDCHATINFOLIST = URL + "presChat/findChatInfoList";
    //问题详细查看
    public static String PRESCINFO = URL + "presAsk/prescInfo";

    //获取接口版本号
    public static String INTERFACE_VERSION = URL + "versionUpdate/interfaceVersion";

    /**
     * 有关登录接口
     */
    //获取短信验证码
    public static String GET_SMS = URL + "sms/message";

    //账号绑定
    public static String BIND = URL + "member/bind";

    //解绑账号
    public static String UNBIND = URL + "member/unbind";

    //第三方登录 绑定手机号码
    public static String BIND_PHONE = URL + "member/thirdreg";

    //第三方登录
    public static String LOGIN_OTHER = URL + "member/thirdlogin";

    //找回密码
    public static String FIND_PASS = URL + "member/getpassword";

    //修改密码
    public static String CHANGE_PASS = URL + "member/changepassword";

    //药品查询 药品名称查询
    public static String DRUG_LIST = URL + "drug/list";

    //药品详情
    public static String DRUG_DETAIL = URL + "drug/detail";
    //搜索
    public static String DRUG_SEARCH = URL + "drug/select";

    //药品TOP
    public static String DRUG_TOP = URL + "drug/top";

    //商品查询
    public static String PRODUCT_LIST = URL + "product/list";

    //商品详情
    public static String PRODUCT_DETAIL = URL + "product/detail";

    //取商品TOP5
    public static String PRODUCT_TOP_5_LIST = URL + "product/top";

    //热点搜索
    public static String HOT_QUERY_RANKING = URL + "search/hotQueryRanking";

    //热门评价
    public static String HOT_EVALUATE = URL + "evaluate/hotEvaluate";

    //热点搜索词清单
    public static String HOT_SEARCH_WORD = URL + "search/hotQueryTerms";

    //用户历史搜索记录清单
    public static String HOT_SEARCH_HISTORY = URL + "search/hotQueryHis";

    /**
     * 族群
     */
    //查询族群
    public static String FIND_GROUPS = URL + "ethnicgroups/ethnicgroupsList";

    //取全族群ID
    public static String GET_ALL_GROUP_ID = URL + "ethnicgroups/allgroupicd";

    /**
     * 获取身体部位列表
     */
    public static String BODY_PART = URL + "bodypart/sysbodyList";

    /**
     * 评价
     */
    //患者评价
    public static String MEMBER_EVALUATE = URL + "evaluate/memberEvaluate";

    //用药评价
    public static String MEDICATION_EVALUATE = URL + "evaluate/medicationEvaluate";

    //商品评价
    public static String PRODUCTEVALUATELISE = URL + "evaluate/productEvaluate";

    //评价详情
    public static String EVALUATE_DETAIL = URL + "evaluate/evaluateDetail";

    /**
     * 咨询
     */
    //专家团队列表
    public static String EXPERT_TEAM_LIST = URL + "expertTeamList";

    //发起问诊
    public static String MEMBER_ASK = URL + "memberAsk";

    //有问必答,提问获取电话
    public static String GET_PHONE = URL + "expertList/phone";

    //我的提问列表--药品
    public static String ASK_DRUGS_LIST = URL + "memberAsk/drugsList";

    //我的提问列表--商品
    public static String ASK_PRODUCT_LIST = URL + "memberAsk/prodList";

    //提问回复
    public static String ASK_REPLY = URL + "/memberAsk/reply";

    //我的专家列表
    public static String EXPERT_LIST = URL + "expertList";

    //咨询评论信息
    public static String DOC_REVIEW_INFO = URL + "memberAsk/expert/replyList";

    /**
     * 消息
     */
    public static String MESSAGE_LIST = URL + "memberMessage/list";

    /**
     * 我的收藏
     */
    //获取用户收藏的产品
    public static String PRODUCT_COLLECTION_LIST = URL + "memberFavorite/prod";

    //通过收藏id获取收藏信息
    public static String COLLECTION_INFO = URL + "memberFavorite/info";

    //获取用户收藏的药品
    public static String DRUG_COLLECTION_LIST = URL + "memberFavorite/drugs";

    //获取用户收藏的文章
    public static String ART_COLLECTION_LIST = URL + "memberFavorite/article";

    //删除某条收藏
    public static String COLLECTION_DEL = URL + "memberFavorite/del";

    /**
     * UGC
     */
    //我的评论信息
    public static String MY_REVIEW = URL + "ugc/list";

    /**
     * 专家UGC
     */
    //我的患者评论列表
    public static String EXP_LIST = URL + "expertUgc/list";

    //通过信息
    public static String DOC_ACCESS = URL + "expertUgc/access";

    //专家拒绝
    public static String DOC_REFUSE = URL + "expertUgc/refuse";

    /**
     * 文章
     */
    //文章列表
    public static String ARTICLE_LIST = URL + "article/list";

    //文章详情
    public static String ARTICLE_INFO = URL + "article/info";

    /**
     * 意见反馈
     */
    //意见回复
    public static String FEEDBACK_INFO = URL + "feedback/info";

    /**
     * 关于与帮助
     */
    public static String APP_INFO = URL + "copywirte/getAppInfo";

    /**
     * 上传图片
     */
    public static String UP_LOAD_IMG = URL + "uploadFile";

    /**
     * 版本
     */
    //获取最新版本
    public static String CHECK_VERSION = URL + "versionUpdate/version";

    /**
     * 搜索首页
     */
    //查询大数据内容
    public static String SEARCH_CONTENT = URL + "copywirte/getBigDataDoc";

    /**
     * 城市大数据
     */
    //获取城市配置
    public static String CITY_BIGDATE = URL + "areaShow/config";

    //统计文章被阅读数量
    public static String READING_SIZE = URL + "article/readingsize";

    /**
     * 药店端接口
     */
    //百度OCR识别接口
    public static String BAIDU_OCR = "http://apis.baidu.com/idl_baidu/baiduocrpay/idlocrpaid";
    //条形码查询
    public static String BAR_DATA = "http://api.juheapi.com/jhbar/bar";

    //药店订单列表
    public static String AUDIT_ORDER_LIST = URL + "presccheck/listInfo";

    //查看处方详情
    public static String AUDIT_ORDER_DETAIL = URL + "presccheck/detailsInfo";

    //药店端不通过原因
    public static String AUDIT_ORDER_REJECT_REASON = URL + "presccheck/prescCheckRefuse";

    //提交审核
    public static String AUDIT_ORDER_SUBMIT = URL + "presccheck/submitCheckGYB";

    //获取服务器上的时间
    public static String GET_CURRENT_TIME = URL + "versionUpdate/getCurrentTime";

    //获取用户信息
    public static String GET_USER_INFO = URL + "member/getUserInfo";


    //获取云信相关的内容接口
    public static String GET_REGISTER_INFO = URL + "presChat/chatRegisterTest";

    //添加处方药品的接口
    public static String ADD_PRESC_INFO = URL + "prescription/addPrescInfo";

    //查询药品和商品名称列表的接口
    public static String FIND_DRUG_PRODUCTINOF_LIST = URL + "prescription/findDrugOrProductInfo";

    //处方药品或产品删除接口
    public static String PRODUCTINOF_DELETE_PRESCINFO = URL + "prescription/deletePrescInfo";

    //OCR内容识别后提交处方信息的接口
    public static String GET_OCR_INFO = URL + "prescription/ocrPrescInfo";

    //获取日/次/天选择器的内容
    public static String GET_SELECTER_INFO = URL + "prescription/addFrequency";

    //家庭版绑定账号的接口
    public static String FAMILY_BIND = URL + "member/bind";

    //家庭版解绑账号的接口
    public static String FAMILY_UN_BIND = URL + "member/unbind";

    //家庭版绑定账号列表
    public static String FAMILY_BINDLIST = URL + "member/bindList";

    //更新专家在岗状态
    public static String EXPERT_STATE = URL + "/presAsk/setExpertOnduty";

    //签到列表（会员签到）
    public static String SIGN_IN_LIST = URL + "/prescription/signinList";

    //签到
    public static String SIGN_IN_URL = URL + "/prescription/signin";

    //设置处方状态
    public static String SET_PRESCMIND_STATUS = URL + "prescription/setPrescStatus";

    //设置提醒查询处方对应的商品
    public static String SET_PRESCMIND_PRESCPRODUCTI_LIST = URL + "prescription/prescProductList";

    //患者管理列表
    public static String PATIENT_MANAGE_LIST = URL + "prescription/prescListRepay";

    //患者管理-回复患者
    public static String PATIENT_REPAY_CONSULT = URL + "/presAsk/repayConsult";

    /**
     * The five values rise from 0.1 to 0.8. The field and its array are both mutable shared state,
     * so any caller can replace the array or overwrite an element, and every other reader will
     * then see the changed values.
     */
    public static float[] EARTH_WEIGHT = new float[]{0.1f, 0.2f, 0.4f, 0.6f, 0.8f};

    /**
     * This endpoint uses the path "version/version", which differs from CHECK_VERSION's
     * "versionUpdate/version". The two fields therefore reach different server paths and cannot be
     * swapped for each other without checking which one the server expects.
     */
    public static String UPDATE = URL + "version/version";


}
