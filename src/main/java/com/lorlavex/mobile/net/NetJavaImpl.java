/*
 * Implements INet on top of the netModel message classes. Each method unpacks its request object
 * into the arguments of a static send method, then wraps that class's callback so the outcome
 * reaches the INet callback. On success a method either passes the server response through or
 * builds a new response object from the fields the server returned. On failure only errorStr is
 * forwarded, and errorCode reaches at most a LogUtils.v line under TAG.
 */
package com.lorlavex.mobile.net;

import com.talrato.http.abs.DefaultCloudCbk;
import com.lorlavex.mobile.net.netModel.GetUserInfoByPhone;
import com.lorlavex.mobile.net.netModel.LoginMsg;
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
import com.lorlavex.mobile.net.netModel.RegisterMsg;
import com.lorlavex.mobile.net.netModel.SmsCode;
import com.lorlavex.mobile.net.netModel.SmsCodeCheck;
import com.lorlavex.mobile.net.netModel.TrainingEnd;
import com.lorlavex.mobile.net.netModel.TrainingPhase;
import com.lorlavex.mobile.net.netModel.TrainingRecordUpload;
import com.lorlavex.mobile.net.netModel.TrainingStart;
import com.lorlavex.mobile.net.netModel.TrainingUser;
import com.lorlavex.mobile.net.netModel.UpdateTrainingUserInfo;
import com.lorlavex.mobile.net.netModel.UserInfo;
import com.lorlavex.mobile.util.LogUtils;

public class NetJavaImpl extends INet {
    /**
     * Log tag for every LogUtils.v call in this class.
     */
    private static final String TAG = "NetJavaImpl";

    @Override
    public void register(NetReqRegister param, final OnRespondCallBack<NetRspRegister> cbk) {
        // Only phone, verification code, password and serial code are sent, in that positional
        // order.
        RegisterMsg.ReqRegisterMsg msg = new RegisterMsg.ReqRegisterMsg(param.phone, param.verCode,
                param.password, param.snCode);

        RegisterMsg.sendReq(msg, new RegisterMsg.RegisterMsgCbk() {
            @Override
            public void onSuccess(LoginMsg.RspLogin rspLogin) {
                // The login reply is not passed on; the caller learns only that registration
                // succeeded.
                cbk.onSuccess(new NetRspRegister());
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                cbk.onFailure(errorStr);
            }
        });
    }

    @Override
    public void getVerCode(NetReqGetVerCode param, final EmptyRspCbk cbk) {
        // Only the phone number goes into the request, and success carries no payload.
        SmsCode.ReqSmsCode msg = new SmsCode.ReqSmsCode(param.phone);

        SmsCode.sendReq(msg, new DefaultCloudCbk() {
            @Override
            public void onSuccess() {
                cbk.onSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                cbk.onFailure(errorStr);
            }
        });
    }

    @Override
    public void checkSmsCode(String phone, String verCode, final EmptyRspCbk cbk) {
        // The server checks phone and code together, and the outcome arrives as onSuccess or as
        // onFailure with the server's message.
        SmsCodeCheck.check(phone, verCode, new DefaultCloudCbk() {
            @Override
            public void onSuccess() {
                cbk.onSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                cbk.onFailure(errorStr);
            }
        });
    }

    @Override
    public void getUserInfo(String trainingUserId, NetReqGetUserInfo param, final OnRespondCallBack<NetRspGetUserInfo> cbk) {
        // The request body is a fresh ReqUserInfo with no fields set here; the user is chosen by
        // trainingUserId.
        UserInfo.ReqUserInfo reqInfo = new UserInfo.ReqUserInfo();
        // Appending "" turns a null trainingUserId into the text "null" instead of passing null.
        UserInfo.sendReq(trainingUserId + "", reqInfo, new UserInfo.UserInfoCbk() {
            @Override
            public void onSuccess(UserInfo.RspUserInfo rspInfo) {
                // Eight fields are copied by position in the order mobile, nickname, sex, height,
                // weight, birthday, maxHeartBeat, maxPower. Swapping two arguments of the same
                // type would still compile.
                NetRspGetUserInfo netRspGetUserInfo = new NetRspGetUserInfo(rspInfo.mobile,
                        rspInfo.nickname, rspInfo.sex, rspInfo.height, rspInfo.weight, rspInfo.birthday,
                        rspInfo.maxHeartBeat, rspInfo.maxPower);

                cbk.onSuccess(netRspGetUserInfo);
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                cbk.onFailure(errorStr);
            }
        });
    }

    @Override
    public void getUserInfoByPhone(String phone, final OnRespondCallBack<GetUserInfoByPhone.RspUserByPhone> cbk) {
        // Here the server's RspUserByPhone is handed to the caller as is, with no conversion.
        GetUserInfoByPhone.getUserInfo(phone, new GetUserInfoByPhone.GetUserInfoByPhoneCbk() {
            @Override
            public void onSuccess(GetUserInfoByPhone.RspUserByPhone rspInfo) {
                LogUtils.v(TAG, "get user info by phone successful.");
                cbk.onSuccess(rspInfo);
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                LogUtils.v(TAG, "get user info by phone fail.");
                cbk.onFailure(errorStr);
            }
        });

    }

    @Override
    public void trainingStart(NetReqTrainingStart param, final OnRespondCallBack<NetRspTrainingStart> cbk) {
        // Seven request getters become positional arguments in the order startClass expects, and
        // the server's reply is reduced to the training id.
        TrainingStart.startClass(param.getUuid(), param.getTrainingUserId(), param.getSerialNumber(),
                param.getSensorDevice(), param.getStartTime(), param.getOs(),
                param.getDevice(), new TrainingStart.TrainingStartDataCbk() {
                    @Override
                    public void onSuccess(int trainingId) {
                        LogUtils.v(TAG, "training start success, get trainingId from server -->" + trainingId);
                        // For example, a server id of 42 reaches the caller as new
                        // NetRspTrainingStart(42).
                        cbk.onSuccess(new NetRspTrainingStart(trainingId));
                    }

                    @Override
                    public void onFailure(int errorCode, String errorStr) {
                        LogUtils.v(TAG, "training start fail ->[" + errorCode + "] " + errorStr);
                        cbk.onFailure(errorStr);
                    }
                });
    }

    @Override
    public void trainingEnd(NetReqTrainingEnd param, final EmptyRspCbk cbk) {
        // endClass takes no training id argument, so the id is set on TrainingEnd first; keep this
        // call before endClass.
        TrainingEnd.setTrainingId(param.getTrainingId());
        TrainingEnd.endClass(param.getPhase(), param.getTotalDistanceClient(), param.getTotalCalorieClient(),
                param.getPhaseDistanceClient(), param.getEndTime(), param.getSaveData(), new DefaultCloudCbk() {
                    @Override
                    public void onSuccess() {
                        LogUtils.v(TAG, "end class successful.");
                        cbk.onSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorStr) {
                        LogUtils.v(TAG, "end class fail. ->[" + errorCode + "] " + errorStr);
                        cbk.onFailure(errorStr);
                    }
                });
    }

    @Override
    public void trainingPhase(NetReqTrainingPhase netReqTrainingPhase, final EmptyRspCbk cbk) {
        // Announces a phase change for the given training id, together with its start time and the
        // total distance covered in the previous phase.
        TrainingPhase.newPhase(netReqTrainingPhase.getTrainingId(), netReqTrainingPhase.getPhase(),
                netReqTrainingPhase.getStart_time(), netReqTrainingPhase.getLastPhaseTotalDistance(),
                new DefaultCloudCbk() {
                    @Override
                    public void onSuccess() {
                        LogUtils.v(TAG, "new phase successful.");
                        cbk.onSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorStr) {
                        LogUtils.v(TAG, "new phase fail. ->[" + errorCode + "] " + errorStr);
                        cbk.onFailure(errorStr);
                    }
                });
    }

    @Override
    public void trainingRecordUpload(NetReqTrainingRecordUpload reqRecordUpload, final OnRespondCallBack<NetRspTrainingStart> cbk) {
        // The whole request object is passed through. As in trainingStart, success yields a server
        // training id wrapped in NetRspTrainingStart.
        TrainingRecordUpload.upload(reqRecordUpload, new TrainingRecordUpload.TrainingStartDataCbk() {
            @Override
            public void onSuccess(int trainingId) {
                LogUtils.v(TAG, "training record upload success, get trainingId from server -->" + trainingId);
                cbk.onSuccess(new NetRspTrainingStart(trainingId));
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                // This log line uses the same training start wording as trainingStart, so a search
                // under TAG may match either call.
                LogUtils.v(TAG, "training start fail ->[" + errorCode + "] " + errorStr);
                cbk.onFailure(errorStr);
            }
        });
    }

    @Override
    public void trainingUserInfoUpload(NetReqTrainingUser reqUser, final OnRespondCallBack<NetRspTrainingUser> cbk) {

        // Six profile fields are sent. The server's reply also carries maxPower and maxHeartBeat,
        // which the caller gets back without having sent them.
        TrainingUser.uploadUserInfo(reqUser.mobile, reqUser.nickname, reqUser.sex, reqUser.height, reqUser.weight,
                reqUser.birthday, new TrainingUser.TrainingUserUploadCbk() {

                    @Override
                    public void onSuccess(int trainingUserId, int maxPower, int maxHeartBeat,
                                          int sex, int weight, String birthday) {
                        LogUtils.v(TAG, "upload user info success, get trainingUserId from server -->" + trainingUserId);
                        // The constructor order differs from the callback's: birthday first, then
                        // trainingUserId, maxHeartBeat, maxPower, sex, weight. All but birthday
                        // are ints, so a reordering mistake would still compile.
                        cbk.onSuccess(new NetRspTrainingUser(birthday,
                                trainingUserId, maxHeartBeat, maxPower, sex, weight));
                    }


                    @Override
                    public void onFailure(int errorCode, String errorStr) {
                        LogUtils.v(TAG, "upload user info fail ->[" + errorCode + "] " + errorStr);
                        cbk.onFailure(errorStr);
                    }
                });
    }

    @Override
    public void updateTrainingUserInfo(NetReqTrainingUserInfoUpload updateUserInfo, final EmptyRspCbk cbk) {
        // Unlike trainingUserInfoUpload, this sends the existing trainingUserId plus maxHeartBeat
        // and maxPower, and the server's reply carries nothing back.
        UpdateTrainingUserInfo.updateUserInfo(updateUserInfo.trainingUserId, updateUserInfo.mobile, updateUserInfo.nickname,
                updateUserInfo.sex, updateUserInfo.height, updateUserInfo.weight, updateUserInfo.birthday,
                updateUserInfo.maxHeartBeat,updateUserInfo.maxPower,new DefaultCloudCbk() {
                    @Override
                    public void onSuccess() {
                        // Log lines here read "upload train record", which is the text to search
                        // for when tracing this call.
                        LogUtils.v(TAG, "upload train record successful.");
                        cbk.onSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorStr) {
                        LogUtils.v(TAG, "upload train record fail. ->[" + errorCode + "] " + errorStr);
                        cbk.onFailure(errorStr);
                    }
                });
    }
}
