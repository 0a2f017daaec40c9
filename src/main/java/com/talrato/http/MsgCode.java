/*
 * Maps numeric result codes to user-facing Chinese messages in one process-wide SparseArray,
 * filled in a static block and extendable through setCustErrDesc. Three ranges share the table:
 * client-side codes 1001–1005 just above CUSTOM_ERR_CODE_BASE, server business codes from 3 down
 * to -21, and HTTP statuses 400–503, so the ranges do not overlap. The nested constant classes
 * name these codes for callers such as EfitRestClient.
 */
package com.talrato.http;

import android.util.SparseArray;

public class MsgCode {

    /**
     * put replaces any earlier entry with the same key, so the last add or setCustErrDesc call for
     * a code decides its text.
     */
    private static SparseArray<String> codeDescription = new SparseArray<>();

    static {
        add(1001, "网络不可用");
        add(1002, "返回数据为空");
        add(1003, "返回数据格式错误");
        add(1004, "用户未登录");
        add(1005, "未知错误");
        add(1, "您太久没有登录了，请重新登录");
        add(0, "操作成功");
        // Code 1 is added twice, and this later entry is the one kept.
        add(1, "方法不存在");
        add(2, "禁止该操作");
        add(3, "授权失效或过期，请重新登录");
        add(-1, "未知错误");
        add(-2, "手机号格式不正确");
        add(-3, "手机号不是标准的大陆手机号");
        add(-4, "手机短信发送失败");
        add(-5, "该号码已被使用，请重新更换手机号");
        add(-6, "该号码已被列入黑名单，请联系管理员");
        add(-7, "该号码短信发送次数已超过今日发送最大限制，请于明天继续发送");
        add(-8, "企业短信费用超支，请及时充值");
        add(-9, "手机短信验证码错误");
        add(-10, "密码格式不正确，请重新输入");
        add(-11, "手机号未注册，请重新注册");
        add(-12, "手机号或密码不正确，请检查后重新输入");
        add(-13, "用户不存在");
        add(-14, "无效验证码");
        add(-15, "文件上传不成功");
        add(-16, "有效文件上传数量不唯一");
        add(-17, "SN码不存在");
        add(-18, "SN码已经被使用");
        add(-20, "该用户已经绑定SN码,不能做为子账号");
        add(-21, "已经是子账号,不能重复绑定");
        add(-19, "当前用户不存在");
        add(400, "无效请求");
        add(401, "未授权或无效的授权");
        add(403, "拒绝访问");
        add(404, "请求的路径不存在");
        add(405, "请求的方法不支持");
        add(406, "服务器无法提供请求时指定的数据响应格式");
        add(415, "服务器不支持请求所提交的数据格式");
        add(500, "服务器内部错误");
        add(502, "无效网关");
        add(503, "服务不可用");
    }

    private static void add(int code, String description) {
        codeDescription.put(code, description);
    }

    /**
     * Returns null for any code not added here or through setCustErrDesc, for example 418.
     */
    public static String getCodeDescription(int code) {
        return codeDescription.get(code);

    }

    /**
     * Copies each entry into the shared table, replacing built-in text for the same code; a null
     * array is ignored.
     */
    public static void setCustErrDesc(SparseArray<String> array) {
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                int key = array.keyAt(i);
                codeDescription.put(key, array.get(key));
            }
        }
    }

    public static final int UNKNOW = 1005;

    public static final int CUSTOM_ERR_CODE_BASE = 1000;

    //网络不可用
    public static final int NETWORK_UNAVAIABLE = 1001;

    //返回数据为空
    public static final int RSP_EMPTY_CONTENT = 1002;

    //返回数据错误
    public static final int RSP_DATA_ERROR = 1003;

    //尚未登录
    public static final int UNLOGIN = 1004;

    //HTTP error code
    public static class HttpRspCode {
        public static final int OK = 200;
        public static final int BAD_REQUEST = 400;
        public static final int UNAUTHORIZED = 401;
        public static final int FORBIDDEN = 403;
        public static final int NOT_FOUND = 404;
        public static final int METHOD_NOT_ALLOWED = 405;
        public static final int NOT_ACCEPTABLE = 406;
        public static final int UNSUPPORTED_MEDIA_TYPE = 415;
        public static final int INTERNAL_SERVER_ERROR = 500;
        public static final int BAD_GATEWAY = 502;
        public static final int SERVICE_UNAVAILABLE = 503;
    }

    /**
     * Business result codes from the response envelope's code field; handleRsp treats only SUCCESS
     * (0) as success.
     */
    public static class CloudMsgCode {

        public final static int SUCCESS = 0;

        public static final int NotFoundAction = 1;//方法不存在
        public static final int InvalidAction = 2;//禁止该操作

        public static final int InvalidAuthorization = 3;//未授权或无效的授权

        /**
         * INVALID_TOKEN and INVALID_AUTHORIZATION are the codes for which handleRsp clears the
         * login flag; they share the values 1 and 2 with NotFoundAction and InvalidAction.
         */
        public static final int INVALID_TOKEN = 1;

        public static final int INVALID_AUTHORIZATION = 2;


        public static final int Unspecified = -1;//未知错误

        public static final int MobileError = -2;//手机号格式不正确

        public static final int MobileIsNotCN = -3; //手机号不是大陆手机号


        public static final int SmsSendError = -4;//手机短信发送失败


        public static final int MobileAlreadyUsed = -5;//该号码已经注册过

        public static final int MobileInBlackList = -6; //该号码已经在黑名单中

        public static final int SmsSendCountLimited = -7; //该号码已经达到最大发送量


        public static final int SmsBudgetOverruns = -8; //短信费用超支


        public static final int SmsVerifyCodeError = -9;//手机短信验证码错误

        public static final int PasswordFormatError = -10;//密码格式错误

        public static final int MobileUnregisted = -11; //该号码还没有注册


        public static final int MobilePasswordError = -12; //密码错误

        public static final int UserNotExist = -13; //用户不存在

        public static final int SmsCodeExpired = -14; //无效验证码

    }
}
