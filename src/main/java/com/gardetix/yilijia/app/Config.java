/*
 * Holds the app's shared constants as static fields: a debug flag, server addresses, URL prefixes,
 * request and result codes, a cache folder name and an image MIME type. START_SERVER is read from
 * the yilijia.server system property once, when the URL class is first initialised. SERVER and
 * POST_VERSION are built from it at that moment, so setting the property later has no effect.
 */
package com.gardetix.yilijia.app;

public class Config {
    /**
     * 工程模式，DEBUG模式
     */
    public static final class MODE {
        public static final boolean I_ISDEBUG = true;
    }

    /**
     * 指定应用程序URL
     */
    public static final class URL {
        // 启动页(系统属性 yilijia.server 可指向别的服务器)
        public static final String START_SERVER = System.getProperty("yilijia.server", "http://203.0.113.10:8080/");
        // 服务器路径
        public static final String SERVER = START_SERVER
                + "example-web/ssgjApp/index.html";
        /* 服务器接口正式链接 */
        public static final String POST_VERSION = START_SERVER
                + "example-web/phoneInterface.do";

    }

    public static final class WEBVIEW_TYPE {
        // 拨打电话--标识
        public final static String TEL_GOTO = "tel:";
        // 微信支付--标识
        public final static String WXPAY_GOTO = "wxpay://";
        // 支付宝支付--标识
        public final static String ZPAY_GOTO = "zpay://";
        // 登录--标识
        public final static String LOGIN_GOTO = "thirdlogin://";
        // 分享--标识
        public final static String SHARE_GOTO = "share://";
        // 退出--标识
        public final static String SIGNOUT_GOTO = "signout://";
        // 上一页--标识
        public final static String GOBACK_GOTO = "goback://";
        // 编辑图片--标识
        public final static String SHOW_IMG_BTN = "updateimage://";
    }

    /**
     * 任务类型
     */
    public static final class REQUEST {
        public final static int REQUEST_FENXIANG = 1000;
        public final static int FILECHOOSER_RESULTCODE = 1001;
        public final static int REQUEST_SELECT = 1002;
        /**
         * These two result codes are defined by the app and differ from Activity.RESULT_OK (-1)
         * and RESULT_CANCELED (0), so callers must compare results against these values.
         */
        public final static int RESULT_OK = 2000;
        public final static int RESULT_ERROR = 2001;
        public final static int XIANGCE_REQUEST = 3000;
        public final static int XIANGJI_REQUEST = 3001;
        public final static int CAIJIAN_REQUEST = 3002;
    }

    /*
     * SD卡缓存文件夹
     */
    public static final String SD_CACHE_URL = "tourism";

    /**
     * MIME wildcard matching any image subtype.
     */
    public static final String IMAGE_TYPE = "image/*";
}
