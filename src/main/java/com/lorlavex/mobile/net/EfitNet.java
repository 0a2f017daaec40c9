/*
 * Gives the rest of the app one static entry point for server calls. Each method forwards its
 * arguments unchanged to a single INet instance, a NetJavaImpl created when the class loads. The
 * methods return at once and report their outcome only through the callback passed in.
 */
package com.lorlavex.mobile.net;

import com.lorlavex.mobile.net.netModel.NetReqGetUserInfo;
import com.lorlavex.mobile.net.netModel.NetReqGetVerCode;
import com.lorlavex.mobile.net.netModel.NetReqRegister;
import com.lorlavex.mobile.net.netModel.NetReqTrainingEnd;
import com.lorlavex.mobile.net.netModel.NetReqTrainingPhase;
import com.lorlavex.mobile.net.netModel.NetReqTrainingRecordUpload;
import com.lorlavex.mobile.net.netModel.NetReqTrainingStart;
import com.lorlavex.mobile.net.netModel.NetReqTrainingUser;
import com.lorlavex.mobile.net.netModel.NetReqTrainingUserInfoUpload;
import com.lorlavex.mobile.net.netModel.NetRspGetUserInfo;
import com.lorlavex.mobile.net.netModel.NetRspRegister;
import com.lorlavex.mobile.net.netModel.NetRspTrainingStart;
import com.lorlavex.mobile.net.netModel.NetRspTrainingUser;

/**
 * 网络接口，直接调用即可。
 */
public class EfitNet {

    /**
     * Not final, but nothing in this class reassigns it, so every static method here reaches the
     * same NetJavaImpl.
     */
    private static INet sNetImpl = new NetJavaImpl();

    /**
     * Exposes the shared instance for operations that have no static wrapper here, such as
     * getUserInfoByPhone.
     */
    public static INet getNetImpl() {
        return sNetImpl;
    }

    /**
     * 注册
     */
    public static void register(NetReqRegister param, INet.OnRespondCallBack<NetRspRegister> cbk) {
        // On success the callback receives a new, empty NetRspRegister rather than the login
        // reply, because NetJavaImpl builds it that way.
        sNetImpl.register(param, cbk);
    }

    /**
     * 获取短信验证码
     */
    public static void getVerCode(NetReqGetVerCode param, INet.EmptyRspCbk cbk) {
        sNetImpl.getVerCode(param, cbk);
    }

    /**
     * 校验短信验证码
     */
    public static void checkSmsCode(String phone, String verCode, INet.EmptyRspCbk cbk) {
        sNetImpl.checkSmsCode(phone, verCode, cbk);
    }

    /**
     * 上传训练开始的数据
     */
    public static void trainingStart(NetReqTrainingStart param,
                                     INet.OnRespondCallBack<NetRspTrainingStart> cbk) {
        // The NetRspTrainingStart passed to the callback carries the training id the server
        // assigns; trainingPhase and trainingEnd later take a training id in their requests.
        sNetImpl.trainingStart(param, cbk);
    }

    /**
     * 上传训练结束的数据
     */
    public static void trainingEnd(NetReqTrainingEnd param, INet.EmptyRspCbk cbk) {
        sNetImpl.trainingEnd(param, cbk);
    }

    /**
     * 通知服务器切换阶段
     */
    public static void trainingPhase(NetReqTrainingPhase phase, INet.EmptyRspCbk cbk) {
        sNetImpl.trainingPhase(phase, cbk);
    }

    /**
     * 训练记录上报
     */
    public static void trainingRecordUpload(NetReqTrainingRecordUpload param,
                                            INet.OnRespondCallBack<NetRspTrainingStart> cbk) {
        // Reuses the training start response type, so success again yields a server-assigned
        // training id.
        sNetImpl.trainingRecordUpload(param, cbk);
    }
    /**
     * 上传训练用户信息
     */
    public static void trainingUserInfoUpload(NetReqTrainingUser param,
                                          INet.OnRespondCallBack<NetRspTrainingUser> cbk){
        sNetImpl.trainingUserInfoUpload(param,cbk);
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(String trainingUserId, NetReqGetUserInfo param,
                                   INet.OnRespondCallBack<NetRspGetUserInfo> cbk){
        // trainingUserId travels separately from param and is turned into text before it is sent.
        sNetImpl.getUserInfo(trainingUserId,param,cbk);
    }

    /**
     *  更新用户信息
     */
    public static void updateTrainingUserInfo(NetReqTrainingUserInfoUpload param, INet.EmptyRspCbk cbk){
        sNetImpl.updateTrainingUserInfo(param,cbk);
    }
}
