/*
 * Logs a user in with a phone number and SMS code. getCode checks the number format and the
 * network, asks the server for a code, and on success starts a countdown that disables the
 * get-code controls until the timer ends. checkLoginData checks the code with the server, stores
 * the phone number, then loads the user profile. A complete profile is saved to DataStorageUtils
 * and ConstantUtil before the main screen opens; otherwise SecondActivity opens. Both paths finish
 * this activity. All user-facing errors go through the base class's hint dialog.
 */
package com.lorlavex.mobile.aty;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belterix.utils.NetUtils;
import com.lorlavex.mobile.R;
import com.lorlavex.mobile.UrlConstants;
import com.lorlavex.mobile.net.EfitNet;
import com.lorlavex.mobile.net.INet;
import com.lorlavex.mobile.net.netModel.GetUserInfoByPhone;
import com.lorlavex.mobile.net.netModel.NetReqGetVerCode;
import com.lorlavex.mobile.util.AlarmTimer;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.DataStorageUtils;
import com.lorlavex.mobile.util.LogUtils;
import com.lorlavex.mobile.util.PatternUtils;
import com.lorlavex.mobile.util.TimeUtils;

/**
 * 首个引导页：手机号与验证码登录
 */

public class FirstActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.et_userPhone)
    EditText mEtUserPhone;
    @BindView(R.id.et_userCode)
    EditText mEtUserCode;
    @BindView(R.id.rl_getCode)
    RelativeLayout mRlGetCode;
    @BindView(R.id.tv_getCode)
    TextView mBtnGetCode;
    @BindView(R.id.btnUserAgreement)
    View btnUserAgreement;
    @BindView(R.id.iv_first_back)
    ImageView mIvFirstBack;
    private String userPhone;
    private String userCode;
    /**
     * Milliseconds when the last code request succeeded. It stays 0 until a request succeeds.
     */
    private long getCodeTimeMills = 0;
    /**
     * 30 × 60 = 1800 seconds.
     */
    private final int CODE_VALIDITY_PERIOD = 30 * 60;// 验证码有效期秒 = 30分钟
    /**
     * Passed as the third argument of every verification-code request made here.
     */
    private String REQ_FOR_RIS = "0";

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    public int layoutId() {
        return R.layout.fg_lorlavex_lead_first;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mBtnNext.setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
        mRlGetCode.setOnClickListener(this);
        btnUserAgreement.setOnClickListener(this);
        // post defers the privacy check until the view is attached, so the dialog opens on a ready
        // window. It opens only while the policy has not been agreed to.
        btnUserAgreement.post(new Runnable() {
            @Override
            public void run() {
                if (!DataStorageUtils.isAgreePrivacyPolicy()) {
                    new PrivacyPolicyDialog(FirstActivity.this).show();
                }
            }
        });
    }

    @Override
    public boolean isBackPress() {
        return false;
    }

    @Override
    public void bleDisConnecting() {

    }

    @Override
    public void bleDisConnect() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Both fields must be non-empty before any network call is made.
                if (TextUtils.isEmpty(mEtUserCode.getText()) || TextUtils.isEmpty(mEtUserPhone.getText())) {
                    //验证码或手机号为空，提示输入
                    showSingleDialog(getResources().getString(R.string.code_and_number));
                } else {
                    userPhone = mEtUserPhone.getText().toString();
                    userCode = mEtUserCode.getText().toString();
                    // The fields are filled before this call because the server callbacks read
                    // userPhone.
                    checkLoginData(userPhone, userCode);
                }
                break;
            // The text and the surrounding layout both trigger the same request.
            case R.id.rl_getCode:
            case R.id.tv_getCode:
                //先判断电话号码是不是合法的
                //合法：去请求
                //不合法：提示
                getCode();
                break;
            case R.id.btnUserAgreement:
                WebViewActivity.startActivity(this, "服务协议", UrlConstants.servicePolicyUrl);
                break;
        }
    }


    private void getCode() {
        //获取验证码要先做效验 判断是否是合法的手机号码
        String phone = mEtUserPhone.getText().toString().trim();
        // An invalid number shows a hint and sends no request.
        if (PatternUtils.isMobilePhoneNum(phone)) {
            //请求验证码
            if (NetUtils.isNetConnected()) {
                NetReqGetVerCode reqMobile = new NetReqGetVerCode(LOG_TAG, phone, REQ_FOR_RIS);
                EfitNet.getNetImpl().getVerCode(reqMobile, new INet.EmptyRspCbk() {
                    @Override
                    public void onSuccess() {
                        hideWaitDialog();
                        showSingleDialog(getResources().getString(R.string.send_success));
                        // The countdown starts only after the server confirms that it sent the
                        // code.
                        FirstActivity.this.countDown();

                    }

                    @Override
                    public void onFailure(String msg) {
                        hideWaitDialog();
                        if (msg !=null){
                            showSingleDialog(msg);
                        }
                        // On failure both controls are enabled again so the user can retry at
                        // once.
                        mBtnGetCode.setEnabled(true);
                        mRlGetCode.setEnabled(true);
                    }
                });

            } else {
                showSingleDialog("网络异常,请检查网络");
            }
        } else {
            //说明手机号不是合法的
            showSingleDialog(getResources().getString(R.string.enter_11_phone_numbers));
        }
    }

    /**
     * 设置按钮的倒计时
     */
    private void countDown() {
        //记录起始点
        getCodeTimeMills = System.currentTimeMillis();
        // The AlarmTimer callbacks post their work with runOnUiThread, so the view changes happen
        // on the main thread whichever thread calls them.
        AlarmTimer timer = new AlarmTimer() {

            @Override
            public void timeout() {
                Runnable r = new Runnable() {

                    @Override
                    public void run() {
                        // The check covers callbacks that arrive after unbinding has set the bound
                        // fields to null.
                        if (mBtnGetCode != null) {

                            mBtnGetCode.setText(getResources().getString(R.string.get_align));
                            mBtnGetCode.setEnabled(true);
                            mRlGetCode.setEnabled(true);
                        }
                    }
                };
                mActivity.runOnUiThread(r);
            }

            @Override
            public void onTimeUpdate(int count) {
                Runnable r = new Runnable() {

                    @Override
                    public void run() {
                        if (mBtnGetCode != null) {
                            mBtnGetCode.setEnabled(false);
                            mRlGetCode.setEnabled(false);
                            // Each tick disables both controls again and shows the remaining
                            // count, for example "重新获取(42)".
                            mBtnGetCode.setText("重新获取" + "(" + count + ")");
                        }
                    }
                };
                mActivity.runOnUiThread(r);
            }
        };
        timer.start();
    }

    /**
     * 校验短信验证码，通过后获取用户信息并跳转到相应界面，失败则显示提示对话框
     */
    public void checkLoginData(final String phone, final String verCode) {
        // With no network a hint is shown and nothing is sent, and the wait dialog is never
        // opened.
        if (NetUtils.isNetConnected()) {
            showWaitDialog();
            EfitNet.getNetImpl().checkSmsCode(phone, verCode, new INet.EmptyRspCbk() {
                @Override
                public void onSuccess() {

                    // Stores the userPhone field that onClick set before calling this method.
                    DataStorageUtils.setPhoneNumber(userPhone);

                    // A profile counts as complete only if it is non-null, has an id above 0 and
                    // has a non-empty nickname. Anything else leads to SecondActivity.
                    EfitNet.getNetImpl().getUserInfoByPhone(userPhone, new INet.OnRespondCallBack<GetUserInfoByPhone.RspUserByPhone>() {
                        @Override
                        public void onSuccess(GetUserInfoByPhone.RspUserByPhone userInfoBean) {
                            //用户信息完整则进入主界面，否则进入SecondActivity
                            if (userInfoBean != null && userInfoBean.id > 0 && !TextUtils.isEmpty(userInfoBean.nickname)) {
                                LogUtils.v(TAG, "data is not null. data.id==> " + userInfoBean.id);
                                DataStorageUtils.setTrainingUserId(userInfoBean.id);
                                DataStorageUtils.setMaxHeartBeat(userInfoBean.maxHeartBeat);
                                DataStorageUtils.setMaxPower(userInfoBean.maxPower);
                                DataStorageUtils.setHeight(userInfoBean.height);
                                DataStorageUtils.setWeight(userInfoBean.weight);
                                DataStorageUtils.setUserName(userInfoBean.nickname);
                                // Only sex 0 is stored as not a woman. Any other value is stored
                                // as a woman.
                                if (userInfoBean.sex == 0) {//男
                                    DataStorageUtils.setIsWoman(false);
                                    ConstantUtil.isWoman = false;
                                } else {//女
                                    DataStorageUtils.setIsWoman(true);
                                    ConstantUtil.isWoman = true;
                                }
                                // 根据生日计算年龄并保存
                                if (userInfoBean.birthday != null) {
                                    try {
                                        // The birthday is a string of epoch milliseconds. It gives
                                        // both the age and a "yyyy-MM-dd" birth date.
                                        int age = TimeUtils.formatMillisecondsToYear(Long.parseLong(userInfoBean.birthday));
                                        if (userInfoBean.birthday != null) {
                                            DataStorageUtils.setBirth(TimeUtils.formatMillisecondsToTime(Long.parseLong(userInfoBean.birthday), "yyyy-MM-dd"));
                                        }
                                        ConstantUtil.personAges = age;
                                        DataStorageUtils.setPersonAges(age);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        hideWaitDialog();
                                    }
                                }
                                DataStorageUtils.setWeight(userInfoBean.weight);
                                // Weight goes both to storage and to the ConstantUtil field.
                                ConstantUtil.weight = userInfoBean.weight;

                                hideWaitDialog();
                                // finish() takes this activity off the back stack, so back from
                                // the main screen does not return to the login.
                                Intent intent = new Intent(mContext, LorlavexMainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                //用户信息不完整
                                hideWaitDialog();
                                Intent intent = new Intent(mContext, SecondActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // On either failure the activity stays open so the user can try again.
                            if (msg !=null){
                                showSingleDialog(msg);
                            }
                            hideWaitDialog();

                        }
                    });
                }


                @Override
                public void onFailure(String failureMsg) {
                    if (failureMsg !=null){
                        showSingleDialog(failureMsg);
                    }
                    hideWaitDialog();
                }
            });

        } else {
            showSingleDialog("网络异常,请检查网络");

        }
    }

    /**
     * 判断当前的验证码是否还有效
     * @return true ：有效
     */
    private boolean isCodeValid() {
        // Elapsed milliseconds become seconds and are cut to whole seconds. 1,800,900 ms gives
        // 1800, which is valid. 1,801,000 ms gives 1801, which is expired. With no code sent yet
        // the start time is 0, so the result is false.
        double change = System.currentTimeMillis() - getCodeTimeMills;
        //把之前的毫秒数换成秒
        change /= 1000;
        //判断什么时候该再次去获取验证码了
        return (long) change <= CODE_VALIDITY_PERIOD;
    }
}
