/*
 * Declares the server operations as abstract asynchronous methods, each taking a request and a
 * callback instead of returning a value. There are two callback shapes: OnRespondCallBack delivers
 * a typed result, while EmptyRspCbk only signals completion. Both report failure as a message
 * string alone. NetJavaImpl supplies the implementation that EfitNet uses.
 */
package com.lorlavex.mobile.net;

import com.lorlavex.mobile.net.netModel.GetUserInfoByPhone;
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

public abstract class INet {
    /**
     * NetJavaImpl forwards each underlying success or failure to one of these methods and drops
     * the numeric error code on failure.
     */
    public interface OnRespondCallBack<T> {
        void onSuccess(T o);

        void onFailure(String errorMsg);
    }

    /**
     * Used where the server reply carries nothing the caller needs, such as requesting or checking
     * an SMS code.
     */
    public interface EmptyRspCbk {
        void onSuccess();

        void onFailure(String errorMsg);
    }

    /** 注册 */
    public abstract void register(NetReqRegister param, OnRespondCallBack<NetRspRegister> cbk);

    /** 获取短信验证码 */
    public abstract void getVerCode(NetReqGetVerCode param, EmptyRspCbk cbk);

    /** 校验短信验证码 */
    public abstract void checkSmsCode(String phone, String verCode, EmptyRspCbk cbk);

    /** 上传训练开始的数据 */
    public abstract void trainingStart(NetReqTrainingStart curTrainingTask, OnRespondCallBack<NetRspTrainingStart> cbk);

    /** 上传训练结束的数据 */
    public abstract void trainingEnd(NetReqTrainingEnd trainingEnd, EmptyRspCbk cbk);

    /** 通知服务器切换阶段 */
    public abstract void trainingPhase(NetReqTrainingPhase netReqTrainingPhase, EmptyRspCbk cbk);

    /** 训练记录上报 */
    public abstract void trainingRecordUpload(NetReqTrainingRecordUpload reqRecordUpload, OnRespondCallBack<NetRspTrainingStart> cbk);

    /**
     * Uploads a training user's profile. In NetJavaImpl the result holds the server-assigned
     * trainingUserId along with the server's max heart beat and max power.
     */
    public abstract void trainingUserInfoUpload(NetReqTrainingUser reqTranningUserUpload, OnRespondCallBack<NetRspTrainingUser> cbk);

    /** 获取用户信息 */
    public abstract void getUserInfo(String trainingUserId, NetReqGetUserInfo param, OnRespondCallBack<NetRspGetUserInfo> cbk);

    /** 根据电话号码找出对应的用户 */
    public abstract void getUserInfoByPhone(String phone, OnRespondCallBack<GetUserInfoByPhone.RspUserByPhone> cbk);

    /** 更新训练用户信息 */
    public abstract void updateTrainingUserInfo(NetReqTrainingUserInfoUpload updateUserInfo, EmptyRspCbk cbk);
}
