/*
 * Gathers the string constants a network layer uses: remote API method names, a few relative page
 * paths, request parameter names, and the member names and enumerated values of request and
 * response data. Each field is a compile-time String constant, so the compiler copies its value
 * into every class that refers to it, and a changed value takes effect in those classes only after
 * they are recompiled. Many names share a value with another name, so code that compares strings
 * cannot tell those names apart. A lookup finds a field only when spelling and letter case match
 * exactly.
 */
package com.tmall.wireless.scanner.network;

/**
 * Interface fields are implicitly public, static and final, so the modifiers written on each
 * declaration change nothing. A field here with the same name as one in the extended interface
 * hides that field when read through this type, while reading it through the parent type still
 * gives the parent's value. A class that implements this interface and also another interface
 * declaring a field of the same name cannot use that name unqualified; the compiler reports it as
 * ambiguous.
 */
public interface ITMProtocolConstants extends com.tmall.wireless.common.network.ITMProtocolConstants {
    /**
     * 扫一扫返回信息
     */
    public static final String API_METHOD_KAKA_DBARCODE4TB_SEARCH = "mtop.etao.kaka.dbarcode4tb.search";
    /**
     * Unlike the dotted service.method names around it, this value is a relative path ending in
     * .php, with no scheme, host or leading slash, so it names a full address only once joined to
     * a base URL.
     */
    public static final String API_METHOD_MAIN_TAB = "channel/rgn/tmalliphone/tabbar_1_0.php";

    /**
     * 查询订单数
     */
    public static final String API_METHOD_QUERY_ORDER_COUNT = "queryOrder.queryOrderCount";

    /** query order list */
    public static final String API_METHOD_ORDER_QUERY = "tmallOrder.query";

    // order build / create
    public static final String API_METHOD_ORDER_CREATE = "tmallOrder.create";
    /**
     * These three values carry a longer dotted prefix before the service part, while the create
     * method just above uses the short two-part form; the forms are different strings, so
     * switching between API_METHOD_ORDER_CREATE and API_METHOD_ORDER_CREATE_V3 changes which
     * remote method is named.
     */
    public static final String API_METHOD_ORDER_BUILD = "mtop.trade.buildOrder";
    public static final String API_METHOD_ORDER_ADJUST_BUILD = "mtop.trade.adjustBuildOrder";
    public static final String API_METHOD_ORDER_CREATE_V3 = "mtop.trade.createOrder";
    
    /** query periodic List  */
	public static final String API_METHOD_ORDER_PERIODIC = "queryOrder.periodicOrders";
	/** query periodic details */
	public static final String API_METHOD_ORDER_PERIODIC_ORDERBYID = "queryOrder.queryPeriodicOrderById";
	/** query sub order list */
	public static final String API_METHOD_ORDER_PERIODIC_SUBORDERS = "queryOrder.queryPeriodicSubOrdersByVirId";

    // audio API
    public static final String KEY_AUDIOS = "audios";
    public static final String KEY_LENGTH = "length";

    /**
     * Both methods share the part before the dot and differ only in the part after it, the pattern
     * most API_METHOD_ constants here follow.
     */
    public static final String API_METHOD_GUESS_LIKE = "aladdin.guessLike";
    public static final String API_METHOD_RECOMMEND_ITEMS = "aladdin.recommendItems";

    public static final String KEY_AUCTION_POINT = "auctionPoint";

    // Search related
    public static final String KEY_BRANDLIST = "brandList";
    public static final String KEY_POPBRAND = "popBrand";
    public static final String KEY_PROPPATH = "propPath";
    /**
     * These two keys, scm and acm, differ in a single letter; the compiler cannot catch a swap
     * because both are valid constants, and reading the wrong one just finds a different field or
     * none.
     */
    public static final String KEY_SCM = "scm";
    public static final String KEY_ACM = "acm";
    public static final String KEY_PAGES = "pages";
    public static final String KEY_EXT_INFO = "extInfo";
    public static final String KEY_BRAND_NEW_ARRIVAL = "brandNewArrival";
    public static final String KEY_HAS_COMBO = "hasCombo";

    // uniform detail
    public static final String API_METHOD_UNIFORM_DETAIL = "tmallClientDetail.do";
    /**
     * The three detail methods do not share one naming form: two begin with a reversed-domain
     * style prefix and one with a shorter dotted prefix, so a related new method name has to be
     * copied exactly rather than built from a pattern.
     */
    public static final String API_METHOD_GET_DETAIL_COUPON = "com.taobao.detail.getTmallClientExt";
    public static final String API_METHOD_GET_DETAIL_COMBO = "com.taobao.detail.getTmallClientCombo";
    public static final String API_METHOD_GET_DETAIL_DESC = "mtop.wdetail.getItemDescx";

    public static final String API_METHOD_GET_SHOPINFO_BY_DOMAIN = "shop.getShopInfoByDomain";

    /**
     * Holds the same string, statusTitle, as KEY_STATUS_TITLE further down, so either name reads
     * the same field; a switch over key strings could use only one of them as a case label,
     * because two equal constant labels fail to compile.
     */
    public static final String KEY_STATUTITLE = "statusTitle";
    public static final String KEY_ITEMINFO = "itemInfo";

    // payment notify delivery
    public static final String API_METHOD_NOTIFY_DELIVERY = "com.taobao.mtop.trade.notifyDelivery";
    /**
     * Not the same key as KEY_CURRENCY_CODE, whose value is currencyCode.
     */
    public static final String KEY_CURRENCY = "currency";

    public static final String API_METHOD_OBTAIN_COUPON = "com.taobao.detail.obtainCoupon";

    // flash purchase -- check mark
    public static final String API_METHOD_FLASH_PURCHASE_IS_MARK = "shakeSeckill.isMarked";

    // flash purchase -- group mark
    public static final String API_METHOD_FLASH_PURCHASE_GROUP = "shakeSeckill.accumulate";

    /**
     * Not interchangeable with KEY_MULTI_SELECT, whose value is multiSelect; here and on the next
     * line the string looked up is what counts, not the wording of the constant name.
     */
    public static final String KEY_ISMUTIPLE = "multipleSelectable";
    public static final String KEY_ISMUSTSELETED = "mustSelectService";
    public static final String API_METHOD_ALIPAY_LOGIN = "com.taobao.mtop.login.alipaySsoLogin";

    // Detail Share
    public static final String KEY_ACTION_CHECKIN_SHARE = "checkin.share";
    public static final String KEY_KEY_ID = "keyId";
    /**
     * With KEY_ACTION1 and KEY_ACTION3, declared a little further down, this makes the set
     * action1, action2, action3; the digit is part of the key, so "action" + 2 builds the same
     * string as this constant.
     */
    public static final String KEY_ACTION2 = "action2";

    // actionId:活动ID actionIdType:活动类型
    public static final String KEY_ACTION_ID = "actionId";
    /**
     * KEY_ACTIVITY_ID, declared further down, maps to activityId, a different key from the
     * actionId here.
     */
    public static final String KEY_ACTION_ID_TYPE = "actionIdType";

    public static final String KEY_ACTIONTITLE = "actionTitle";

    public static final String KEY_IS_ALL_ENABLE = "isAllEnable";
    public static final String KEY_SIGNTEXT = "signText";
    public static final String KEY_MOBILE_DESC = "mobileDesc";
    public static final String KEY_WAPURL = "wapUrl";

    public static final String KEY_TOTAL_NEW = "totalNew";
    /**
     * Separate from KEY_SHOW_ALARM, whose value is showAlarm; reading one never yields the other.
     */
    public static final String KEY_ALARM = "alarm";

    // PV埋点
    public static final String KEY_ACTION1 = "action1";
    public static final String KEY_ACTION3 = "action3";

    public static final String KEY_INVITE_ID = "inviteId";
    public static final String KEY_INVENTORY = "inventory";

    // Super market
    public static final String KEY_SUPER_MARKET = "superMarket";
    public static final String KEY_CAN_SELL = "canSell";

    public static final String API_SHOP_VIP_CARD_INFO = "shop.info";

    public static final String KEY_SALES_VOLUME = "salesVolume";
    /**
     * Three close keys exist: limitedAmount here, limitAmount under KEY_LIMIT_AMOUNT and limitNum
     * under KEY_LIMIT_NUM; each matches only its own spelling.
     */
    public static final String KEY_LIMITED_AMOUNT = "limitedAmount";
    public static final String KEY_ITEM_TITLE = "itemTitle";
    public static final String KEY_IS_WARM_UP = "isWarmUp";
    public static final String KEY_PROMOTION_PLAN = "promotionPlan";
    public static final String KEY_ENPOINT = "enpoint";

    // Sonic
    public static final String SONIC_PREFIX = "tm";

    // PeriodicOrder
    public static final String KEY_PERIOD_ORDER = "periodicOrder";
    public static final String KEY_PERIOD_ORDER_ITEM = "periodicOrderItem";

    /**
     * Page Type
     */
    public static final String VALUE_TW_PAGE = "TW";
    /**
     * The page-type values are upper case and String.equals is case sensitive, so
     * "tw".equals(VALUE_TW_PAGE) is false, while equalsIgnoreCase would return true.
     */
    public static final String VALUE_WEAPP_PAGE = "WEAPP";
    public static final String VALUE_DYNATIVE_PAGE = "DYNATIVE";

    public static final String KEY_ITEM_MASK = "itemMask";
    public static final String KEY_SESSION_ID = "sessionId";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_SITES = "sites";
    public static final String KEY_IS_START = "isStart";
    public static final String KEY_IS_CLOSED = "isClosed";

    // ===================================================================================================

    public static final String SEARCH_KEYWORD = "q";

    /**
     * From the search keyword on, request parameters use lower-case snake_case such as page_size
     * and start_price rather than the camelCase of the keys above; a parameter built with the
     * camelCase spelling is a different name.
     */
    public static final String SEARCH_START_INDEX = "start";
    public static final String PARAM_FROM = "from";
    public static final String PARAM_COMBO = "combo";
    public static final String PARAM_CATEGORY = "cat";
    public static final String PARAM_PROP = "prop";
    public static final String PARAM_POST_FEE = "post_fee";
    /**
     * Three user-id keys differ only in spelling: user_id here, userid under KEY_ZUANZHAN_USER_ID
     * and userId under KEY_HOMEPAGE_USER_ID; each is a separate key, because comparison is exact
     * and case sensitive.
     */
    public static final String PARAM_USER_ID = "user_id";
    public static final String PARAM_PAGE_SIZE = "page_size";
    public static final String PARAM_START_PRICE = "start_price";
    public static final String PARAM_END_PRICE = "end_price";
    public static final String PARAM_AUCTION_TAG = "auction_tag";
    /**
     * The parameter actually sent under this name is sort. Among the VALUE_ORDER_BY_ codes below,
     * pd starts with p, so a startsWith test for the ascending code also matches the descending
     * one; compare the codes with equals.
     */
    public static final String PARAM_ORDER_BY = "sort";
    /**
     * The parameter is loc, while KEY_LOCATION further down is location, so the two constants name
     * different strings.
     */
    public static final String PARAM_LOCATION = "loc";
    /**
     * Same value, brand, as KEY_SHOP_8 in the sorted block below.
     */
    public static final String PARAM_BRAND = "brand";
    /**
     * Same value as PARAM_CATEGORY and KEY_CAT, all cat; putting two of them into one map keyed by
     * name leaves a single entry, because put replaces the earlier value, so only the value
     * written last survives.
     */
    public static final String PARAM_CATE_ID = "cat";
    public static final String PARAM_MIAOSHA = "miaosha";
    public static final String PARAM_VIP = "vip";
    public static final String PARAM_MANY_POINTS = "many_points";
    public static final String PARAM_SUPPORT_COD = "support_cod";
    public static final String PARAM_NSPU = "nspu";
    public static final String PARAM_WWONLINE = "wwonline";

    // search APIs
    public static final String API_TMALLSEARCH_SEARCHITEMS = "tmallSearch.searchItems";
    public static final String API_TMALLSEARCH_SEARCHSHOPS = "tmallSearch.searchShops";
    /**
     * Unlike the two searches above, this method sits under a different service name before the
     * dot, so it is not a third method of the same search service.
     */
    public static final String API_TMALLSEARCH_SEARCHSHOP_ITEMS = "shopAuctionSearch.getShopItemList";

    public static final String TOTAL_NUM = "total_results";

    /**
     * Snake_case keys continue here, such as total_results above and brand_list below, matching
     * the style of the search parameters rather than the camelCase used elsewhere.
     */
    public static final String ITEMS_SEARCH_RESPONSE = "tmall_items_search_response";

    public static final String TMALL_BRAND_LIST = "brand_list";

    public static final String TMALL_BRAND_ID = "brand_id";
    public static final String TMALL_BRAND_NAME = "brand_name";
    public static final String TMALL_MINISITE_LIST = "minisite_list";

    public static final String TMALL_CAT = "tmall_cat";
    public static final String TMALL_TMALL_BRAND = "tmall_brand";

    public static final String TMALL_SEARCH_ITEM = "tmall_search_item";
    public static final String TMALL_CAT_LIST = "cat_list";

    /**
     * Not the same key as KEY_LIST, whose value is just list.
     */
    public static final String ITEM_LIST = "item_list";

    /**
     * 图片列表排列式样
     */
    public static final String VALUE_STYEL_LIST = "list";
    /**
     * 图片列表排列式样
     */
    public static final String VALUE_STYEL_SLIDE = "slide";
    /**
     * 图片列表排列式样
     */
    public static final String VALUE_STYEL_TILE = "tile";

    /**
     * 搜索商品排序
     */
    public static final String VALUE_ORDER_BY_POPULARITY = "s";// 人气

    /**
     * 搜索商品排序
     */
    public static final String VALUE_ORDER_BY_PRICE_DESC = "pd";// 价格从高到低

    /**
     * 搜索商品排序
     */
    public static final String VALUE_ORDER_BY_PRICE_AESC = "p";// 价格从低到高

    /**
     * 搜索商品排序
     */
    public static final String VALUE_ORDER_BY_SALES = "d";// 销量

    /**
     * detail interface
     */
    public static final String API_METHOD_DETAIL_PROGRESSIVE = "tmallDetail.progressive";
    public static final String API_METHOD_DETAIL_QUERY = "tmallDetail.query";
    public static final String API_METHOD_DETAIL_LOCATE = "tmallDetail.locate";
    /**
     * These progressive keys use short generic member names such as ratio, count, period and
     * status; the same names can appear in any object, so a constant by itself does not say which
     * object to read it from.
     */
    public static final String KEY_ITEM_DETAIL_PROGRESSIVE_PERIOD_RATIO = "ratio";
    public static final String KEY_ITEM_DETAIL_PROGRESSIVE_PERIOD_COUNT = "count";
    public static final String KEY_ITEM_DETAIL_PROGRESSIVE_PERIOD = "period";
    public static final String KEY_ITEM_DETAIL_PROGRESSIVE_PLEDGE = "pledge";
    public static final String KEY_ITEM_DETAIL_PROGRESSIVE_isTryBeforeBuy = "isTryBeforeBuy";
    public static final String KEY_ITEM_DETAIL_PROGRESSIVE_STATUS = "status";
    public static final String KEY_ITEM_DETAIL_PROGRESSIVE = "progressive";
    /**
     * progressive and isProgressive are separate keys, even though their constant names share the
     * KEY_ITEM_DETAIL_PROGRESSIVE stem.
     */
    public static final String KEY_ITEM_DETAIL_PROGRESSIVE_isProgressive = "isProgressive";
    public static final String KEY_STATUS_NAME = "statusName";
    public static final String KEY_STATUS_TITLE = "statusTitle";

    // hdc
    public static final String API_HDC_SHARE = "hdc.share";
    public static final String API_HDC_BEG = "hdc.beg";
    public static final String API_HDC_EXCHANGE = "hdc.exchange";
    public static final String API_BET_SHAKE = "bet.shake";
    /**
     * Although grouped under the hdc heading, this method and bet.shake on the line above name
     * other services, lottery and bet, as the part before each dot shows.
     */
    public static final String API_HDC_DRAW = "lottery.draw";

    /**
     * Each of the eight hdc methods, share, beg, exchange and the check, cancel and commit
     * variants, has a method of the same name on the point service below; the pairs differ only in
     * the service part before the dot.
     */
    public static final String API_HDC_BEG_CHECK = "hdc.begCheck";
    public static final String API_HDC_BEG_CANCEL = "hdc.begCancel";
    public static final String API_HDC_SHARE_CHECK = "hdc.shareCheck";
    public static final String API_HDC_SHARE_COMMIT = "hdc.shareCommit";
    public static final String API_HDC_SHARE_CANCEL = "hdc.shareCancel";

    // tmall point
    public static final String API_TMALLPOINT_BEG = "tmallPoint.beg";
    public static final String API_TMALLPOINT_EXCHANGE = "tmallPoint.exchange";
    public static final String API_TMALLPOINT_SHARE = "tmallPoint.share";
    public static final String API_TMALLPOINT_BEG_CHECK = "tmallPoint.begCheck";
    public static final String API_TMALLPOINT_BEG_CANCEL = "tmallPoint.begCancel";
    public static final String API_TMALLPOINT_SHARE_CHECK = "tmallPoint.shareCheck";
    public static final String API_TMALLPOINT_SHARE_COMMIT = "tmallPoint.shareCommit";
    public static final String API_TMALLPOINT_SHARE_CANCEL = "tmallPoint.shareCancel";
    /**
     * The point service also has list and giftPoints, which have no hdc counterpart.
     */
    public static final String API_METHOD_TMALLPOINT_LIST = "tmallPoint.list";
    public static final String API_METHOD_TMALLPOINT_GIFTPOINT = "tmallPoint.giftPoints";

    public static final String API_METHOD_USER_CARD_BLANCE = "tmallCard.getUserCardBlance";

    public static final String KEY_MONEY = "money";
    public static final String KEY_POINT = "point";
    public static final String KEY_USERTRACK = "userTrack";

    public static final String KEY_SHOW_ALARM = "showAlarm";
    public static final String KEY_SENDLIST = "sendList";

    // zhuanzhan
    public static final String KEY_ZUANZHAN_USER_ID = "userid";
    public static final String KEY_ZUANZHAN_UTDID = "utdid";

    // feed
    public static final String API_METHOD_FEED_MIX_DETAIL = "feed.detail";
    /**
     * Like the main tab constant at the top, this is a relative .php path rather than a
     * service.method name, so it needs a base URL before it can be requested.
     */
    public static final String API_METHOD_FEED_CONFIG = "channel/act/dating/feedback/questionurl.php";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_FIELD = "fileId";
    public static final String KEY_PICS = "pics";
    public static final String KEY_DIVISIONS = "divisions";
    public static final String KEY_GROUPS = "groups";
    public static final String KEY_HIDE_PRICE = "hidePrice";

    /**
     * These two belong to the same showOffPost service as the post methods declared further down,
     * though they sit apart from that block.
     */
    public static final String API_METHOD_POST_LIKE = "showOffPost.like";
    public static final String API_METHOD_POST_UNLIKE = "showOffPost.unlike";

    // CommonModule
    public static final String API_METHOD_COMMENT_LIST = "comment.list"; // 评论列表
    public static final String API_METHOD_COMMENT_RENDER = "comment.render"; // 评论渲染
    public static final String API_METHOD_COMMENT_SUBMIT = "comment.rate"; // 提交评论
    public static final String API_METHOD_COMMENT_UPLOAD_PIC = "comment.uploadPic"; // 上传评论图片
    /**
     * Unlike the four comment methods above, this one is on the rate service.
     */
    public static final String API_METHOD_RATE_TAGS = "rate.getTags"; // 标签


    public static final String API_METHOD_SHORT_URL = "misc.shorten"; // 短URL获取
    public static final String API_METHOD_TEGOU_INDEX = "tgh.index"; // 首页
    public static final String API_METHOD_TEGOU_DETAIL = "tgh.detail"; // 详情


    // Comment-MainOrder
	public static final String KEY_COMMENT_RENDER_LIST = "list";
	public static final String KEY_COMMENT_RENDER_QUERY_ALL_APPENDABLE = "queryAllAppendable";
	/**
	 * KEY_COMMENT_RENDER_MAINORDER_ID maps to orderId, while KEY_COMMENT_RENDER_MAIN_ORDER_ID and
	 * KEY_MAIN_ORDER_ID below both map to mainOrderId; only those last two are interchangeable.
	 */
	public static final String KEY_COMMENT_RENDER_MAINORDER_ID = "orderId";
	public static final String KEY_COMMENT_RENDER_DSR = "dsr";
	public static final String KEY_COMMENT_RENDER_DSR_key = "key";
	public static final String KEY_COMMENT_RENDER_DSR_ATTRNAME = "attrName";
	public static final String KEY_COMMENT_RENDER_DSR_ATTRVALUE = "attrValue";
	/**
	 * Same string as KEY_ANONY; likewise bizOrderId, auctionId, content and pics in this block
	 * equal KEY_BIZ_ORDER_ID, KEY_AUCTION_ID, KEY_CONTENT and KEY_PICS, so picking one constant or
	 * the other does not change what is sent or read.
	 */
	public static final String KEY_COMMENT_RENDER_ANONY = "anony";
	public static final String KEY_COMMENT_RENDER_SUB_BIZ_ORDER_ID = "bizOrderId";
	public static final String KEY_COMMENT_RENDER_SUB_SELLER_ID = "sellerId";
	public static final String KEY_COMMENT_RENDER_SUB_SELLER_NIKE = "sellerNick";
	public static final String KEY_COMMENT_RENDER_SUB_BUYER_ID = "buyerId";
	public static final String KEY_COMMENT_RENDER_SUB_BUYER_NIKE = "buyerNick";
	public static final String KEY_COMMENT_RENDER_SUB_AUCTION_ID = "auctionId";
	public static final String KEY_COMMENT_RENDER_SUB_AUCTION_PIC_URL = "auctionPicUrl";
	public static final String KEY_COMMENT_RENDER_SUB_AUCTION_TILE = "auctionTitle";
    /**
     * Declared among the comment render keys but without their KEY_COMMENT_RENDER_ prefix.
     */
    public static final String KEY_SCHEDULE_TIME = "scheduleTime";
    public static final String KEY_COMMENT_RENDER_SUB_BUY_AMOUNT = "buyAmount";
    public static final String KEY_COMMENT_RENDER_SUB_RATED = "rated";
    public static final String KEY_COMMENT_RENDER_SUB_RATED_CONTENT = "content";
    public static final String KEY_COMMENT_RENDER_SUB_RATED_TIME = "commentTimeStr";
    public static final String KEY_COMMENT_RENDER_SUB_RATED_PICS = "pics";
    public static final String KEY_COMMENT_RENDER_SUB_END_TIME = "endTime";
    public static final String KEY_COMMENT_RENDER_SUB_PIC_NUM = "picNum";
    public static final String KEY_COMMENT_RENDER_MODE = "mode";

    public static final String KEY_COMMENT_RENDER_MAIN_ORDER_ID = "mainOrderId";
    public static final String KEY_COMMENT_RENDER_MAIN_SUB_ORDER_ID = "subOrderId";

    public static final String KEY_SUB_ORDER_MATCH = "match";

    /**
     * KEY_MAIN_ORDER_DSR, KEY_MAIN_ORDER_KEY and KEY_MAIN_ORDER_ATTRVALUE hold the same strings as
     * KEY_COMMENT_RENDER_DSR, KEY_COMMENT_RENDER_DSR_key and KEY_COMMENT_RENDER_DSR_ATTRVALUE; the
     * render set also has attrName, which has no counterpart here.
     */
    public static final String KEY_MAIN_ORDER_DSR = "dsr";
    public static final String KEY_MAIN_ORDER_KEY = "key";
    public static final String KEY_MAIN_ORDER_ATTRVALUE = "attrValue";
    public static final String KEY_MAIN_ORDER_ID = "mainOrderId";

    //第三方互联
    public static final String API_METHOD_ALIPAY_TODO = "mtop.aop.queryAlipayTodo"; // 支付宝支付
    /**
     * The five methods from here on share the ccc service part and differ only after the dot.
     */
    public static final String API_METHOD_APPLIANCES_LAIDIAN_INIT = "ccc.init"; //初始化筛号数据接口
    public static final String API_METHOD_APPLIANCES_LAIDIAN_DRAW = "ccc.draw"; //筛号任务开奖接口
    public static final String API_METHOD_APPLIANCES_LAIDIAN_INIT_TASK = "ccc.initTask"; //加载任务数据接口
    public static final String API_METHOD_APPLIANCES_LAIDIAN_START_TASK = "ccc.startTask"; //获取答题数据接口
    public static final String API_METHOD_APPLIANCES_LAIDIAN_END_TASK = "ccc.endTask"; //上报答题结果接口

    public static final String KEY_HAS_SKU = "hasSku";

    /**
     * Same string as KEY_COMMENT_RENDER_LIST and VALUE_STYEL_LIST; the last is declared among the
     * list layout style values, yet an equals test cannot tell any of the three apart.
     */
    public static final String KEY_LIST = "list";
    public static final String KEY_SERVICE_SKUS = "serviceSkus";

    public static final String KEY_SERVICE_SKU_PRICES = "serviceSkuPrices";

    /*****
     * 发现首页
     */
    public static final String API_METHOD_HOMEPAGESETTING = "TmallClientHomePage.htm";

    /*****
     * 判断用户是否在天猫超市范围之内
     */
    public static final String API_METHOD_JUDGE_TMALL_MARKET = "oss.queryChaoshiStore";

    public static final String KEY_TMALL_POINTS = "tmallPoints";

    /**
     * Separate from KEY_ISFREE (isFree), KEY_POSTAGE (postage) and KEY_PAY_POSTAGE (payPostage);
     * each names its own field.
     */
    public static final String KEY_IS_POSTAGE_FREE = "isPostageFree";

    // delivery
    public static final String KEY_DILIVERY = "delivery";
    public static final String KEY_TRADE_INFO = "tradeInfo";
    public static final String KEY_CART_ENABLE = "cartEnable";
    public static final String KEY_BUY_ENABLE = "buyEnable";
    public static final String KEY_NEW_ARRIVALS = "newArrivals";

    /**
     * Plural gifts here and singular gift under KEY_GIFT are separate keys.
     */
    public static final String KEY_GIFTS = "gifts";

    // 购物车
    public static final String API_METHOD_CART_ADD_CART = "tmallCart.addCart";
    public static final String API_METHOD_CART_QUERY_CART_LIST = "tmallCart.queryCartList";
    public static final String API_METHOD_CART_UPDATE_CART_COUNT = "tmallCart.updateCartCount";
    public static final String API_METHOD_CART_DELCART = "tmallCart.delCart";

    public static final String KEY_DOMAINNAME = "domainName";

    public static final String KEY_VALUES = "values";

    /**
     * The value is the two-character string 01, not a number: "01".equals("1") is false while
     * Integer.parseInt("01") gives 1, so string and numeric comparisons give different results.
     */
    public static final String API_SONIC_SUPERMARKET_GROUP = "01";

    public static final String KEY_ABB_NAME = "abbName";

    // 朋友圈
    public static final String API_METHOD_FETCH_PROFILE = "showOffUser.fetchProfile";
    public static final String API_METHOD_FETCH_FOLLOWINGS = "showOffUser.fetchFollowings";
    public static final String API_METHOD_FETCH_FOLLOWERS = "showOffUser.fetchFollowers";
    public static final String API_METHOD_FETCH_LIKES = "showOffUser.fetchLikers";
    public static final String API_METHOD_FETCH_HOINERS = "showOffUser.fetchJoiners";
    public static final String API_METHOD_USER_FOLLOW = "showOffUser.follow";
    public static final String API_METHOD_USER_UNFOLLOW = "showOffUser.unfollow";

    public static final String API_METHOD_POST_GET_BY_AUTHOR = "showOffPost.getPostsByAuthor";
    public static final String API_METHOD_POST_GET_BY_LIKER = "showOffPost.getPostsLikedBy";
    /**
     * Paired with API_METHOD_POST_GET_HOT_BY_ID below: both are label-based post queries on
     * showOffPost, getPostsByLabel and getHotPostsByLabel.
     */
    public static final String API_METHOD_POST_GET_BY_ID = "showOffPost.getPostsByLabel";
    public static final String API_METHOD_POST_GET_LIKES = "showOffPost.getLikes";
    public static final String API_METHOD_POST_GET_HOT_BY_ID = "showOffPost.getHotPostsByLabel";
    /**
     * This method is on the showOffUser service, not showOffPost, though it sits with the post
     * methods; API_METHOD_UPDATE_EDIT_PROFILE below names a separate method,
     * updateTriedEditProfile.
     */
    public static final String API_METHOD_POST_EDIT_PROFILE = "showOffUser.editProfile";

    public static final String API_METHOD_FETCH_NEW_POST_PROMPT = "showOffPost.getNewPostPrompt";
    public static final String API_METHOD_FETCH_POST_SHARE = "showOffPost.fetchPostShare";
    public static final String API_METHOD_POST_DETAIL = "showOffPost.getPost";
    public static final String API_METHOD_POST_REPLIES = "showOffPost.getReplies";
    public static final String API_METHOD_POST_REPLY = "showOffPost.reply";
    public static final String API_METHOD_POST_POST = "showOffPost.post";
    public static final String API_METHOD_POST_GENERIC_POSTS = "showOffPost.getGenericPosts";
    /**
     * Declared with the post methods, but its value belongs to the tube service rather than
     * showOffPost.
     */
    public static final String API_METHOD_POST_GET_MY_MSG = "tube.rBxt";

    /**
     * Another relative .php path, not a service.method name, so it too needs a base URL.
     */
    public static final String API_METHOD_POST_HOME = "channel/rgn/mtmall/app/showoff/ihave_tab_v1.php";
    public static final String API_METHOD_POST_DELETE = "showOffPost.delete";
    public static final String API_METHOD_POST_DELETE_REPLY = "showOffPost.deleteReply";

    public static final String API_METHOD_POST_CONTEXT = "showOffPost.getNewPostContext";
    public static final String KEY_DEFAULT_PRICE = "defaultPrice";
    public static final String KEY_DEFAULT_PROMOTION = "defaultPromotion";

    public static final String API_METHOD_POST_FETCH_MY_LABELS = "showOffLabel.fetchMyLabels";
    public static final String API_METHOD_LABEL_ADD_LABEL = "showOffLabel.addLabel";
    public static final String API_METHOD_LABEL_HINT = "showOffLabel.hint";
    public static final String API_METHOD_LABEL_SEARCH = "showOffLabel.search";
    /**
     * Despite POST in its name, this method is on the showOffLabel service; the post share method
     * is API_METHOD_FETCH_POST_SHARE.
     */
    public static final String API_METHOD_POST_LABEL_SHARE = "showOffLabel.fetchLabelShare";

    public static final String API_METHOD_UPDATE_EDIT_PROFILE = "showOffUser.updateTriedEditProfile";
    public static final String KEY_TRICK = "trick";
    public static final String KEY_STYLE = "style";
    public static final String KEY_VALID_TIME = "validTime";
    /**
     * Not the same key as KEY_AREA_CODE, whose value is areaCode.
     */
    public static final String KEY_AREAID = "areaId";
    public static final String KEY_ENIN = "enIn";

    public static final String KEY_CHANNEL_NAME = "channelName";
    public static final String KEY_CHANNEL_LOGO = "channelLogo";
    public static final String KEY_CHANNEL_TYPE = "channelType";

    /**
     * This one is a showOffPost method, while the recent-items method further down,
     * API_METHOD_POST_GET_BUYER_RECENT_ITEMS, is on showOffMisc.
     */
    public static final String API_METHOD_FETCH_LABELABLE_PRODUCTS = "showOffPost.getBuyerItemsForLabel";
    public static final String API_METHOD_SEARCH_USER = "showOffUser.searchUser";

    public static final String API_METHOD_POST_GET_ACTIVITY_LIST = "showOffLabel.fetchGenericLabels";
    public static final String API_METHOD_POST_GET_ACTIVITY_DETAIL = "showOffLabel.fetchActivityByLabelId";
    public static final String API_METHOD_POST_GET_LABEL_DETAIL = "showOffLabel.fetchLabelByLabelId";
    public static final String API_METHOD_POST_REPORT = "showOffPost.report";
    public static final String API_METHOD_POST_REPORT_REPLY = "showOffPost.reportReply";
    public static final String API_METHOD_POST_REPORT_REASON = "showOffPost.getAllReportReasons";
    public static final String API_METHOD_POST_PIN_LABEL = "showOffLabel.pinLabel";
    public static final String API_METHOD_POST_UNPIN_LABEL = "showOffLabel.unpinLabel";
    public static final String KEY_HOMEPAGE_USER_ID = "userId";
    public static final String KEY_HOMEPAGE_USER_NICK = "userNick";

    public static final String API_METHOD_POST_GET_BUYER_RECENT_ITEMS = "showOffMisc.getBuyerRecentItems";

    public static final String KEY_ROOM_NUM = "roomNum";
    public static final String KEY_ROOM_OWNER_ID = "ownerId";
    public static final String KEY_ROOM_OWNER_NICK = "ownerNick";

    public static final String KEY_IS_BETWEEN_LARGE_CALE_SP = "isBetweenLargeScaleSP";
    public static final String KEY_LARGE_SCALE_SP_PERIOD = "largeScaleSPPeriod";
    public static final String KEY_LARGE_SCALE_SP_START_TIME = "largeScaleSPStartTime";
    public static final String KEY_LARGE_SCALE_SP_END_TIME = "largeScaleSPEndTime";
    /**
     * The official, unofficial and half-price flags are three separate keys; nothing here links
     * them, so each must be read on its own.
     */
    public static final String KEY_IS_LARGE_SCALE_SP_OFFICIAL = "isLargeScaleSPOfficial";
    public static final String KEY_IS_LARGE_SCALE_SP_UNOFFICIAL = "isLargeScaleSPUnofficial";
    public static final String KEY_IS_LARGE_SCALE_SP_HALF_PRICE = "isLargeScaleSPHalfPrice";

    // for awardId in Flash sale
    public static final String KEY_AWARD_ID = "awardId";

    /**
     * All five methods here share the cloth service, although their constant names vary between
     * MY_NEW, BRAND_NEW, TOPIC_NEW and SHOP_NEW_PRODUCT.
     */
    public static final String API_METHOD_MY_NEW = "cloth.my";
    public static final String API_METHOD_BRAND_NEW = "cloth.getBrands";
    public static final String API_METHOD_TOPIC_NEW_KEYS = "cloth.getKeys";
    public static final String API_METHOD_TOPIC_NEW_GET_ITEMS = "cloth.getItemsByKey";
    public static final String API_METHOD_SHOP_NEW_PRODUCT = "cloth.getShop";

    public static final String KEY_SHOW_WARM_UP_TEXT = "showWarmUpText";
    public static final String KEY_SHOW_TAG_PRICE_TIP = "showTagPriceTip";
    public static final String KEY_LIMIT_NUM = "limitNum";

    /**
     * pic_file is the only snake_case key in this short group; the others are single lower-case
     * words.
     */
    public static final String KEY_PIC_FILE = "pic_file";
    public static final String KEY_PATH = "path";
    public static final String KEY_IP = "ip";
    public static final String KEY_ZIP = "zip";
    public static final String KEY_TS = "ts";

    public static final String KEY_REPLACE_PRICE_TITLE = "replacePriceTitle";
    public static final String KEY_REPLACE_PROM_PRICE_TITLE = "replacePromPriceTitle";

    /**
     * These two values run to several dotted segments, so the method is the last segment, brand or
     * item, rather than the part after a single dot.
     */
    public static final String API_METHOD_NEW_ARRIVALS_BRAND = "mtop.taobao.aladdin.service.AldRecommendService.brand";
    public static final String API_METHOD_NEW_ARRIVALS_ITEM = "mtop.taobao.aladdin.service.AldRecommendService.item";

    public static final String KEY_PORTAL = "portal";
    public static final String KEY_SPECIALOFFER = "specialOffer";
    public static final String KEY_NIGHT_BUY = "nightBuy";
    public static final String KEY_POSTAGE = "postage";
    public static final String KEY_USE_WAP = "useWap";
    public static final String KEY_NOT_SHOW_ZENG = "notShowZeng";

    // group discount
    public static final String API_METHOD_GROUP_DISCOUNT_DRAW = "discount.draw";
    /**
     * With the draw method just above, all six group discount methods share the discount service.
     */
    public static final String API_METHOD_GROUP_DISCOUNT_CREATOR = "discount.createGroup";
    public static final String API_METHOD_GROUP_DISCOUNT_GET_INFO = "discount.groupInfo";
    public static final String API_METHOD_GROUP_DISCOUNT_JOIN = "discount.joinGroup";
    public static final String API_METHOD_GROUP_DISCOUNT_LEAVE = "discount.leaveGroup";
    public static final String API_METHOD_GROUP_DISCOUNT_DESTROY = "discount.destroyGroup";

    public static final String KEY_LIMIT_TIMES = "limitTimes";
    public static final String KEY_REMAIN_TIMES = "remainTimes";

    public static final String KEY_NEED_COUNT = "needCount";
    public static final String KEY_CURRENT_AMOUNT = "currentAmount";
    public static final String KEY_CURRENT_USER_AMOUNT = "currentUserAmount";
    public static final String KEY_GROUP_LIMIT = "groupLimit";
    public static final String KEY_IS_APPEND_ITEM_TITLE = "isAppendItemTitle";
    public static final String KEY_IS_WAP_SECKILL = "isWapSecKill";

    public static final String KEY_GUIDE_ENABLE = "guideEnable";
    public static final String KEY_GUIDE_TITLE = "guideTitle";
    public static final String KEY_GUIDE_TARGET = "guideTarget";
    public static final String KEY_IS_TMALL_CART_SUPPORT = "isTmallCartSupport";

    public static final String KEY_SKU_PRICE_MAP = "skuPriceMap";
    public static final String KEY_SERVICE_NEW = "serviceNew";
    public static final String KEY_SKU_DELIVERY_MAP = "skuDeliveryMap";
    /**
     * Maps to serviceItems, the same string as KEY_SERVICE_ITEMS, not to a key containing sku; the
     * sku-prefixed key is skuServiceItems on the next line.
     */
    public static final String KEY_SKU_SERVICE_LIST_MAP = "serviceItems";
    public static final String KEY_SKU_SERVICE_LIST_MAP_NEW = "skuServiceItems";
    /**
     * The value is skuServiceListMap; choose among these SKU constants by the string each holds,
     * since the names do not follow their values word for word.
     */
    public static final String KEY_SKU_SERVICE_LIST_PIRCE_MAP = "skuServiceListMap";
    public static final String KEY_SKU_RESTRICTION_MAP = "skuRestrictionMap";

    public static final String KEY_TMALL_COLLECTION = "tmallCollection";
    public static final String KEY_IS_TF_CART_SUPPORT = "isTfCartSupport";

    public static final String KEY_SUPPORT = "support";

    public static final String API_METHOD_TMS_CONTENT = "oss.tmsContent";

    // 母婴
    public static final String API_METHOD_MOTHER_BABY_BABY_INFO = "momBaby.babyInfo";

    public static final String KEY_MOTHER_BABY_BABY_INFO_BABY = "baby";
    public static final String KEY_MOTHER_BABY_BABY_INFO_TB_TOKEN = "tbToken";
    public static final String KEY_MOTHER_BABY_BABY_INFO_PROMOTION_LIST = "promotionItemList";
    public static final String KEY_MOTHER_BABY_BABY_INFO_IS_LOGIN = "isLogin";
    public static final String KEY_MOTHER_BABY_BABY_INFO_IS_JOIN = "isJoin";
    public static final String KEY_MOTHER_BABY_BABY_INFO_AGE_RANGE_KEY = "ageRangeKey";
    public static final String KEY_MOTHER_BABY_BABY_INFO_TIP = "tip";

    public static final String KEY_MOTHER_BABY_PROMOTION_DISCOUNT_RATE = "discountRate";
    public static final String KEY_MOTHER_BABY_PROMOTION_AGE_RANGE = "ageRange";
    public static final String KEY_MOTHER_BABY_PROMOTION_DISCOUNT_PRICE = "discountPrice";
    public static final String KEY_MOTHER_BABY_PROMOTION_REMAIN_TIME = "promotionRemainTime";
    public static final String KEY_MOTHER_BABY_PROMOTION_ITEM_PRICE = "itemPrice";
    public static final String KEY_MOTHER_BABY_PROMOTION_ITEM_ID = "itemId";
    /**
     * Same string as KEY_ITEM_TITLE near the top.
     */
    public static final String KEY_MOTHER_BABY_PROMOTION_ITEM_TITLE = "itemTitle";
    public static final String KEY_MOTHER_BABY_PROMOTION_PIC_URL = "picUrl";
    public static final String KEY_MOTHER_BABY_PROMOTION_ITEM_URL = "itemUrl";
    // 母婴 VIP
    public static final String API_METHOD_MOTHER_BABY_FOR_VIP = "momBaby.forVip";
    /**
     * The VIP keys repeat the baby-info and promotion keys above value for value (isLogin, isJoin,
     * discountRate, ageRange, discountPrice, promotionRemainTime, itemPrice, itemId, itemTitle,
     * picUrl, itemUrl); only items is new, where the baby-info set uses promotionItemList.
     */
    public static final String KEY_MOTHER_BABY_FOR_VIP_IS_LOGIN = "isLogin";
    public static final String KEY_MOTHER_BABY_FOR_VIP_IS_JOIN = "isJoin";
    public static final String KEY_MOTHER_BABY_FOR_VIP_ITEMS = "items";
    public static final String KEY_MOTHER_BABY_FOR_VIP_DISCOUNT_RATE = "discountRate";
    public static final String KEY_MOTHER_BABY_FOR_VIP_AGE_RANGE = "ageRange";
    public static final String KEY_MOTHER_BABY_FOR_VIP_DISCOUNT_PRICE = "discountPrice";
    public static final String KEY_MOTHER_BABY_FOR_VIP_PROMOTION_REMAIN_TIME = "promotionRemainTime";
    public static final String KEY_MOTHER_BABY_FOR_VIP_ITEM_PRICE = "itemPrice";
    public static final String KEY_MOTHER_BABY_FOR_VIP_ITEM_ID = "itemId";
    public static final String KEY_MOTHER_BABY_FOR_VIP_ITEM_TITLE = "itemTitle";
    public static final String KEY_MOTHER_BABY_FOR_VIP_PIC_URL = "picUrl";
    public static final String KEY_MOTHER_BABY_FOR_VIP_ITEM_URL = "itemUrl";
    //母婴发现首页请求接口
    public static final String KEY_MOTHER_BABY_GROW_FIND_ROOT_DATA = "data";
    public static final String KEY_MOTHER_BABY_GROW_FIND_TABS="tabs";
    public static final String KEY_MOTHER_BABY_GROW_FIND_TMS_ID="tmsid";
    /**
     * Same string, data, as KEY_MOTHER_BABY_GROW_FIND_ROOT_DATA two lines up; the key alone cannot
     * tell two objects apart, so the caller has to look it up on the right object.
     */
    public static final String KEY_MOTHER_BABY_GROW_FIND_TAB_CUSTOM="data";
    public static final String KEY_MOTHER_BABY_GROW_FIND_TAB_TITLE="title";
    /**
     * Same string as KEY_IMG in the sorted block below.
     */
    public static final String KEY_MOTHER_BABY_GROW_FIND_PIC_URL = "img";
    public static final String KEY_MOTHER_BABY_GROW_FIND_ACTION_URL = "href";
    //母婴发现页的首页显示接口
    public static final String KEY_MOTHER_BABY_HOME_BANNER = "banners";
    /**
     * The home banner keys use imgUrl and linkUrl where the find-page keys above use img and href;
     * they are not interchangeable.
     */
    public static final String KEY_MOTHER_BABY_HOME_BANNER_PIC_URL = "imgUrl";
    public static final String KEY_MOTHER_BABY_HOME_BANNER_ACTION_URL = "linkUrl";
    public static final String KEY_MOTHER_BABY_HOME_BABY_PLAY = "joinbabyplan";//宝贝计划
    public static final String KEY_MOTHER_BABY_HOME_PARENTS_BUY = "parentsbuying";
    //母婴发现页的首页显示接口的宝贝信息
    public static final String KEY_MOTHER_BABY_BABY_ARCHIVE_ID = "id";
    public static final String KEY_MOTHER_BABY_BABY_ARCHIVE_NAME = "name";
    public static final String KEY_MOTHER_BABY_BABY_ARCHIVE_GENDER = "gender";
    public static final String KEY_MOTHER_BABY_BABY_ARCHIVE_BIRTHDAY = "birthday";
    public static final String KEY_MOTHER_BABY_BABY_ARCHIVE_AVATAR_URL= "avatarUrl";
    public static final String KEY_MOTHER_BABY_BABY_ARCHIVE_AGEDETAIL= "ageDetail";
    public static final String KEY_MOTHER_BABY_BABY_TOTAL_COUNT="totalCount";
    //母婴宝贝计划请求接口
    public static final String API_METHOD_BABY_PLAN = "momBaby.babyPlan";
    //宝贝计划接口  宝宝修改
    public static final String KEY_MOTHER_BABY_BABY_ARCHIVE_MODIFY_TIMES = "modifyTimes";
    public static final String KEY_MOTHER_BABY_BABY_ARCHIVE_BRAND_IDS = "brandIds";
    public static final String KEY_MOTHER_BABY_TIP_WEIGHT_RANGE ="weightRange";
    public static final String KEY_MOTHER_BABY_TIP_hEIGHT_RANGE ="heightRange";
    /**
     * Same string, tip, as KEY_MOTHER_BABY_BABY_INFO_TIP.
     */
    public static final String KEY_MOTHER_BABY_TIP_TIP = "tip";

    public static final String KEY_IS_UNLOGIN_SHOP_VIP = "isUnloginShopVip";
    public static final String KEY_IS_UNLOGIN_TB_VIP = "isUnloginTbvip";
    public static final String KEY_VIPCARD = "vipcard";

    public static final String KEY_IS_TMALL_MARKET = "isTmallMarket";
    public static final String KEY_PICTURE_URL = "pictureUrl";
    public static final String KEY_JUDGE_NET_STATE = "judgeNetState";
    public static final String KEY_QUESTION_ID = "questionId";
    public static final String KEY_BIZ_TYPE = "bizType";

    public static final String KEY_SELF_PERCENT = "selfPercent";
    public static final String KEY_TOTAL_PERCENT = "totalPercent";
    public static final String KEY_REFUND = "refund";
    public static final String KEY_CAN_HOME_DELIVERY = "canHomeDelivery";
    public static final String KEY_HIGH_GAP = "highGap";

    public static final String KEY_RN = "rn";

    // shake
    public static final String KEY_SHAKE_DISCOUNT_API_METHOD = "shake.welcome";
    /**
     * Though prefixed KEY_, this and the line above hold remote method names on the shake service
     * rather than data keys; the three shake keys after them are ordinary member names.
     */
    public static final String KEY_SHAKE_DISCOUNT_SHAKE_SHAKE_API_METHOD = "shake.shake";
    public static final String KEY_SHAKE_COUNT = "shakeCount";
    public static final String KEY_SHAKE_NO = "shakeNo";
    public static final String KEY_SHAKE_SAMPLE = "shakeSample";

    // item / trade keys
    public static final String KEY_ACTIVITY_DOUBLE_11 = "c2c_activity";
    /**
     * From here to the end, constants are sorted by name in ASCII order, where an underscore sorts
     * after upper-case letters: KEY_ISFREE and KEY_ISSUCCESS come before KEY_IS_AREA_SOLD, and
     * KEY_SKUS before KEY_SKU_INVERNTORY_MAP. Most values are camelCase; c2c_activity on the line
     * above and prop_list further down are snake_case.
     */
    public static final String KEY_ACTIVITY_ID = "activityId";
    public static final String KEY_ACTIVITY_PRICE = "activityPrice";
    public static final String KEY_ADD = "add";
    public static final String KEY_ANONY = "anony";
    public static final String KEY_AREA_CODE = "areaCode";
    /**
     * Same value as KEY_COMMENT_RENDER_SUB_AUCTION_ID.
     */
    public static final String KEY_AUCTION_ID = "auctionId";
    public static final String KEY_BIZ_ORDER_ID = "bizOrderId";
    public static final String KEY_BOUTIQUE = "boutique";
    public static final String KEY_BUYER_AMOUNT = "buyerAmount";
    public static final String KEY_CAMPAIGN_INFOS = "campaignInfos";
    public static final String KEY_CART_TYPE = "cartType";
    public static final String KEY_CAT = "cat";
    public static final String KEY_CENT = "cent";
    public static final String KEY_CLUB = "club";
    public static final String KEY_COMMENTS = "comments";
    public static final String KEY_COMMENTSCOUNT = "commentsCount";
    public static final String KEY_CONSUMER_PROTECTION = "consumerProtection";
    public static final String KEY_CURRENCY_CODE = "currencyCode";
    public static final String KEY_DELIVERY_ADDRESS = "deliveryAddress";
    public static final String KEY_DELIVERY_TIMES = "deliveryTimes";
    public static final String KEY_DELIVERY_UNIT = "deliveryUnit";
    public static final String KEY_DESTINATION = "destination";
    public static final String KEY_ENDDATE = "endDate";
    public static final String KEY_EVALUATE_ITEMS = "evaluateItems";
    public static final String KEY_FESTIVAL_ITEM_TYPE = "festivalItemType";
    public static final String KEY_FESTIVAL_STATE = "festivalState";
    public static final String KEY_FINAL_PAYMENT = "finalPayment";
    public static final String KEY_FIRST_ORDER_PRICE = "firstOrderPrice";
    public static final String KEY_FIXED_PRICE = "fixedPrice";
    public static final String KEY_GEO_LAT = "geoLat";
    public static final String KEY_GEO_LNG = "geoLng";
    public static final String KEY_GIFT = "gift";
    public static final String KEY_HIGHLIGHT = "highlight";
    /**
     * The value ends in a hyphen: "extend-" + "1" gives extend-1, while used alone it matches only
     * a member named exactly extend-.
     */
    public static final String KEY_HOME_EXTEND = "extend-";
    public static final String KEY_ICON_8 = "iconPic";
    public static final String KEY_IMG = "img";
    public static final String KEY_ISFREE = "isFree";
    public static final String KEY_ISFULL_PAYMENT = "isFullPayment";
    /**
     * Distinct from KEY_SUCCESS (success) and KEY_OK (ok); the three are separate fields.
     */
    public static final String KEY_ISSUCCESS = "isSuccess";
    public static final String KEY_IS_AREA_SOLD = "isAreaSold";
    public static final String KEY_IS_LIMIT_PROM = "isLimitProm";
    public static final String KEY_IS_MARKED = "isMarked";
    public static final String KEY_IS_SHOP_HALF_PRICE = "isShopHalfPrice";
    public static final String KEY_IS_WAIT_FOR_START = "isWaitForStart";
    public static final String KEY_JHS = "jhs";
    public static final String KEY_LIMIT_AMOUNT = "limitAmount";
    public static final String KEY_LIMIT_TIME = "limitTime";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_LOCATIONID = "locationId";
    public static final String KEY_MARKET_PRICE = "marketPrice";
    public static final String KEY_MAX_AMOUNT = "maxAmount";
    public static final String KEY_MAX_PER_DELIVERY = "maxPerDelivery";
    public static final String KEY_MEMBERS = "members";
    public static final String KEY_MEMBER_CNT = "memberCnt";
    public static final String KEY_MEMBER_ID = "memberId";
    public static final String KEY_MIN_PER_DELIVERY = "minPerDelivery";
    public static final String KEY_MONTHLY_SALES = "monthlySales";
    public static final String KEY_MONTH_SELL_NUM = "monthSellNum";
    public static final String KEY_MULTI_SELECT = "multiSelect";
    public static final String KEY_NEEDAREADECIDE = "needAreaDecide";
    public static final String KEY_OK = "ok";
    public static final String KEY_ONLINE_END_TIME = "onlineEndTime";
    public static final String KEY_ONLINE_START_TIME = "onlineStartTime";
    public static final String KEY_OTHER_SERVICES = "otherServices";
    public static final String KEY_PAY_POSTAGE = "payPostage";
    public static final String KEY_PHASE_COUNTS = "phaseCounts";
    public static final String KEY_PHASE_PRICES = "phasePrices";
    public static final String KEY_PLACE_HOLDER = "placeholder";
    public static final String KEY_PLACE_OF_ORIGIN = "placeOfOrigin";
    public static final String KEY_PRESALE = "presale";
    public static final String KEY_PRODUCE_TIME = "produceTime";
    public static final String KEY_PROMOTIONS = "promotions";
    public static final String KEY_PROMOTION_LIST = "promotionList";
    public static final String KEY_PROMOTION_PRICE = "promotionPrice";
    public static final String KEY_PROMTEXT = "promText";
    public static final String KEY_PROMTYPE = "promType";
    public static final String KEY_PROPS = "props";
    /**
     * Snake_case prop_list differs from KEY_PROPS (props), PARAM_PROP (prop) and KEY_PROPPATH
     * (propPath).
     */
    public static final String KEY_PROP_LIST = "prop_list";
    public static final String KEY_QUERY = "query";
    public static final String KEY_RATED_UID = "ratedUid";
    public static final String KEY_RATESCORE = "rateScore";
    public static final String KEY_RECOMMENDED = "recommended";
    public static final String KEY_REFUND_CONFIG = "refundConfig";
    public static final String KEY_REGULATION_FORMAT = "regulationFormat";
    public static final String KEY_REMAIN_AMOUNT = "remainAmount";
    public static final String KEY_RESTRICTION = "restriction";
    public static final String KEY_RESULT_VALUE = "resultValue";
    public static final String KEY_RULE = "rule";
    public static final String KEY_SALES_TERRITORY = "salesTerritory";
    /**
     * The secKill keys keep a capital K in their values; a lookup spelled seckillPrice would not
     * match KEY_SECKILL_PRICE, because member names are case sensitive.
     */
    public static final String KEY_SECKILL_DISPLAY_PRICE = "secKillDisplayPrice";
    public static final String KEY_SECKILL_LIMIT = "secKillLimit";
    public static final String KEY_SECKILL_POINT = "secKillPoint";
    public static final String KEY_SECKILL_POINT_NAME = "secKillPointName";
    public static final String KEY_SECKILL_PRICE = "secKillPrice";
    public static final String KEY_SECURE = "secure";
    public static final String KEY_SELLER_LOC = "sellerLoc";
    public static final String KEY_SERVICE = "service";
    public static final String KEY_SERVICETYPE = "serviceType";
    /**
     * Same value as KEY_SKU_SERVICE_LIST_MAP.
     */
    public static final String KEY_SERVICE_ITEMS = "serviceItems";
    public static final String KEY_SHOPICON = "shopIcon";
    /**
     * The value is brand, the same as PARAM_BRAND, although the constant name says shop.
     */
    public static final String KEY_SHOP_8 = "brand";
    public static final String KEY_SHOW_TAG_PRICE = "showTagPrice";
    public static final String KEY_SHOW_UNDER_FIFITY_P_OFF = "showUnderFiftyPOff";
    public static final String KEY_SKU = "sku";
    public static final String KEY_SKUS = "skus";
    public static final String KEY_SKU_INVERNTORY_MAP = "skuInventoryMap";
    public static final String KEY_SOLD_COUNT = "soldCount";
    public static final String KEY_STAGE = "stage";
    public static final String KEY_STATUSTEXT = "statusText";
    public static final String KEY_SUBTITLE = "subtitle";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_SUGGESTIVE_PROMOTION_LIST = "suggestivePromotionList";
    public static final String KEY_TAG = "tag";
    /**
     * tagPrice here, showTagPrice under KEY_SHOW_TAG_PRICE and showTagPriceTip under
     * KEY_SHOW_TAG_PRICE_TIP are three separate keys.
     */
    public static final String KEY_TAG_PRICE = "tagPrice";
    public static final String KEY_TAG_TEXT = "tagText";
    public static final String KEY_TASK_CODE = "taskCode";
    public static final String KEY_TO = "to";
    public static final String KEY_TOTAL_QUANTITY = "totalQuantity";
    public static final String KEY_TRADE_ID = "tradeId";
    public static final String KEY_TUBEAPI = "tubeApi";
    public static final String KEY_TUBEDATA = "tubeData";
    public static final String KEY_TXT = "txt";
    public static final String KEY_TYPE_8 = "typeName";
    public static final String KEY_UNIT_COUNT = "unitCount";
    public static final String KEY_WEIGHT = "weight";
    /**
     * Before adding a key anywhere in this interface, search for its string: many values already
     * exist under another name, such as serviceItems, and a second constant with the same value
     * adds a name, not a new field.
     */
    public static final String KEY_XIAOER = "xiaoer";
}
