/*
 * Collects a new user's nickname, sex, height, weight and birthday, uploads them, and on success
 * saves the returned profile locally and moves on to LorlavexMainActivity. Sex, height, weight and
 * birthday are picked through PerfectPersonInfoBusiness, which is opened with the field's view and
 * its current value. A field with no text falls back to its hint. Pressing next runs check, then
 * parses the numbers out of unit-suffixed text such as 170cm and 60kg and sends a
 * NetReqTrainingUser. The success callback writes the server's values to DataStorageUtils and
 * ConstantUtil before finishing this activity.
 */
package com.lorlavex.mobile.aty;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belterix.utils.NetUtils;
import com.lorlavex.mobile.R;
import com.lorlavex.mobile.net.EfitNet;
import com.lorlavex.mobile.net.INet;
import com.lorlavex.mobile.net.netModel.NetReqTrainingUser;
import com.lorlavex.mobile.net.netModel.NetRspTrainingUser;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.DataStorageUtils;
import com.lorlavex.mobile.util.LogUtils;
import com.lorlavex.mobile.util.PerfectPersonInfoBusiness;
import com.lorlavex.mobile.util.TimeUtils;
import com.lorlavex.mobile.util.UIUtil;

public class SecondActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = "SecondActivity";

    @BindView(R.id.iv_second_back)
    ImageView mIvSecondBack;
    @BindView(R.id.et_userName)
    EditText mEtUserName;
    @BindView(R.id.et_userSex)
    TextView mEtUserSex;
    @BindView(R.id.et_userHeight)
    TextView  mEtUserHeight;
    @BindView(R.id.et_userWeight)
    TextView mEtUserWeight;
    @BindView(R.id.et_userBirth)
    TextView mEtUserBirth;
    @BindView(R.id.btn_second_next)
    Button mBtnNext;

    @BindView(R.id.rl_buttom)
    RelativeLayout mRlButtom;
    @BindView(R.id.ll_middle)
    LinearLayout mllMiddle;

    private PopupWindow mMenuWindow;

    /**
     * Becomes 1 when the sex field's trimmed text equals the default value of strSex, otherwise 0.
     * It is only set just before uploading.
     */
    private int sex = 0;
    /**
     * Opening value for the birthday picker until the field holds text, which then replaces it.
     */
    private String strBirth = "1990-01-01";
    private String strSex = "女";
    private String weight = "60kg";
    private String height = "170cm";
    private PerfectPersonInfoBusiness business;
    private int selectSex;
    /**
     * The nickname must be one or more characters from digits, ASCII letters and the CJK range
     * u4e00 to u9fa5, so spaces and punctuation fail.
     */
    private String regular = "^[0-9a-zA-Z\\u4e00-\\u9fa5]+$";

    @Override
    public int layoutId() {
        return R.layout.fg_lorlavex_lead_second;
    }

    @Override
    public boolean isBackPress() {
        return false;
    }

    @Override
    public void initData() {
        sex = 0;
        business = new PerfectPersonInfoBusiness(this);
        // Focus changes on the nickname field drive its hint in onFocusChange.
        mEtUserName.setOnFocusChangeListener(this);
    }



    @Override
    public void initListener() {
        mEtUserSex.setOnClickListener(this);
        // onClick has no case for the nickname field, so its clicks fall through to default and do
        // nothing.
        mEtUserName.setOnClickListener(this);
        mEtUserHeight.setOnClickListener(this);
        mEtUserWeight.setOnClickListener(this);
        mEtUserBirth.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    public void bleDisConnect() {

    }

    @Override
    public void bleDisConnecting() {

    }



    private void closeInputMethod() {
        // Clearing focus also triggers onFocusChange, which restores the hint if the name is still
        // empty.
        mEtUserName.clearFocus();
        UIUtil.closeInputMethod(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_userSex:
                closeInputMethod();
                // Non-empty text replaces the remembered strSex so the picker opens on the visible
                // choice. Empty text keeps the previous value.
                if (!TextUtils.isEmpty(mEtUserSex.getText().toString().trim())){
                    strSex = mEtUserSex.getText().toString().trim();
                }
                business.showSexPW(mEtUserSex, strSex);
                break;
            case R.id.et_userHeight:
                closeInputMethod();
                String height = TextUtils.isEmpty(mEtUserHeight.getText().toString())
                        ? mEtUserHeight.getHint().toString().trim()
                        :mEtUserHeight.getText().toString();
                // Splitting on c keeps the number before the unit, so 175cm gives 175. Text
                // without a leading number makes parseInt throw NumberFormatException.
                String[] string = height.split("c");
                business.showHeightPW(mEtUserHeight,Integer.parseInt(string[0]));
                break;
            case R.id.et_userWeight:
                closeInputMethod();
                String weight = TextUtils.isEmpty(mEtUserWeight.getText().toString())
                        ? mEtUserWeight.getHint().toString().trim()
                        :mEtUserWeight.getText().toString();
                // The same split on k turns 60kg into 60.
                String[] strings= weight.split("k");
                business.showWeightPW(mEtUserWeight,Integer.parseInt(strings[0]));
                break;
            case R.id.et_userBirth:
                closeInputMethod();
                if (!TextUtils.isEmpty(mEtUserBirth.getText().toString().trim())){
                    strBirth = mEtUserBirth.getText().toString().trim();
                }
                business.showAgePW(mEtUserBirth, strBirth);
                break;
            case R.id.btn_second_next:
                if (check()){
                    // Text equal to that default maps to 1. The success handler treats any nonzero
                    // sex returned by the server as a woman.
                    if ("女".equals(mEtUserSex.getText().toString().trim())){
                        sex = 1;
                    }else {
                        sex = 0;
                    }

                    // Uses the hint for an unset field, the same fallback that check accepts.
                    final String birthday = TextUtils.isEmpty(mEtUserBirth.getText().toString().trim()) ?
                            mEtUserBirth.getHint().toString().trim(): mEtUserBirth.getText().toString().trim();

                    String weightText = TextUtils.isEmpty(mEtUserWeight.getText().toString()) ?
                            mEtUserWeight.getHint().toString().trim():mEtUserWeight.getText().toString();
                    String[] weightParts = weightText.split("k");

                    String heightText = TextUtils.isEmpty(mEtUserHeight.getText().toString()) ?
                            mEtUserHeight.getHint().toString().trim(): mEtUserHeight.getText().toString();
                    String[] heightParts = heightText.split("c");
                    LogUtils.i(TAG,weightParts[0]);
                    LogUtils.i(TAG, heightParts[0]);

                    // Parsed into final locals so the anonymous callback can capture them and
                    // store the values the user entered.
                    final int tmpWeight = Integer.parseInt(weightParts[0]);
                    final int tmpHeight = Integer.parseInt(heightParts[0]);
                    // The request receives the height value before the weight value, built from
                    // heightParts[0] and weightParts[0].
                    NetReqTrainingUser trainingUser = new NetReqTrainingUser(TAG,DataStorageUtils.getPhoneNumber(),
                            mEtUserName.getText().toString().trim(),sex,Integer.parseInt(heightParts[0]),
                            Integer.parseInt(weightParts[0]),birthday);

                    EfitNet.getNetImpl().trainingUserInfoUpload(trainingUser, new INet.OnRespondCallBack<NetRspTrainingUser>() {
                        @Override
                        public void onSuccess(NetRspTrainingUser netRspTrainingUser) {
                            // A null response skips every local save but still moves on to the
                            // main screen.
                            if (netRspTrainingUser != null) {
                                DataStorageUtils.setTrainingUserId(netRspTrainingUser.getId());
                                DataStorageUtils.setMaxHeartBeat(netRspTrainingUser.getMaxHeartBeat());
                                DataStorageUtils.setMaxPower(netRspTrainingUser.getMaxPower());

                                // The entered height and weight are saved here, but the weight is
                                // overwritten later by the server's value.
                                DataStorageUtils.setHeight(tmpHeight);
                                DataStorageUtils.setWeight(tmpWeight);
                                DataStorageUtils.setUserName(mEtUserName.getText().toString().trim());

                                if (netRspTrainingUser.getSex() == 0) {
                                    DataStorageUtils.setIsWoman(false);
                                    ConstantUtil.isWoman = false;
                                } else {
                                    DataStorageUtils.setIsWoman(true);
                                    ConstantUtil.isWoman = true;
                                }
                                if (netRspTrainingUser.getBirthday() != null) {
                                    try {
                                        // The birthday arrives as a millisecond string. A
                                        // non-numeric value is caught below and leaves the stored
                                        // age and birth unchanged.
                                        int age = TimeUtils.formatMillisecondsToYear(Long.parseLong(netRspTrainingUser.getBirthday()));
                                        if (netRspTrainingUser.getBirthday() != null) {
                                            DataStorageUtils.setBirth(TimeUtils.formatMillisecondsToTime(Long.parseLong(netRspTrainingUser.getBirthday()), "yyyy-MM-dd"));
                                        }
                                        ConstantUtil.personAges = age;
                                        DataStorageUtils.setPersonAges(age);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Runs after the earlier setWeight, so the server's weight is the
                                // one that stays stored.
                                DataStorageUtils.setWeight(netRspTrainingUser.getWeight());
                                ConstantUtil.weight = netRspTrainingUser.getWeight();
                            }
                            Intent toMainActivity = new Intent(SecondActivity.this, LorlavexMainActivity.class);
                            startActivity(toMainActivity);
                            // Finishing removes this screen, so back does not return to it.
                            finish();
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            // With a null error message nothing is shown, and the user stays on
                            // this screen.
                            if (errorMsg != null) {
                                showSingleDialog(errorMsg);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
    /**
     * Checks the fields in a fixed order and stops at the first failure: nickname present,
     * nickname matching regular, height, weight, birthday, then network. A missing height, weight
     * or birthday with no hint opens the matching picker instead of showing an error. Returns true
     * only once every step passes.
     */
    private boolean check() {
        boolean result ;
        if (TextUtils.isEmpty(mEtUserName.getText().toString())){
            mEtUserName.requestFocus();
            mEtUserName.setError(getResources().getString(R.string.input_nickName));
            return false;
        }else if (!TextUtils.isEmpty(mEtUserName.getText()) && !mEtUserName.getText().toString().matches(regular)){
            showSingleDialog(getResources().getString(R.string.chinese_letter_nickName));
            return false;
        }else if (!TextUtils.isEmpty(mEtUserHeight.getText().toString())){
            result = true;
        }else if (TextUtils.isEmpty(mEtUserHeight.getText().toString()) &&
                !TextUtils.isEmpty(mEtUserHeight.getHint().toString())){
            result = true;
        }else {
            // Opens the height picker at 170 when neither the text nor the hint gives a height.
            business.showHeightPW(mEtUserHeight, 170);
            return false;
        }

        if (!TextUtils.isEmpty(mEtUserWeight.getText().toString())){
            result = true;
        }else if (TextUtils.isEmpty(mEtUserWeight.getText().toString()) &&
                !TextUtils.isEmpty(mEtUserWeight.getHint().toString())){
            result = true;
        }else {
            business.showWeightPW(mEtUserWeight, 60);
            return false;
        }

        if (!TextUtils.isEmpty(mEtUserBirth.getText().toString())){
            result =true;
        }else if (TextUtils.isEmpty(mEtUserBirth.getText().toString()) &&
                !TextUtils.isEmpty(mEtUserBirth.getHint().toString())){
            result = true;
        }else {
            // The birthday picker opens on the remembered strBirth, which starts as 1990-01-01.
            business.showAgePW(mEtUserBirth, strBirth);
            return false;
        }

        // Network is checked only after all field checks have passed.
        if (!NetUtils.isNetConnected()) {
            showSingleDialog("信息保存失败，请检查网络");
            return false;
        }
        return result;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.et_userName) {
            // The hint is cleared while the field has focus. On leaving, it is restored in gray
            // only if the name is still empty.
            if (hasFocus) {
                mEtUserName.setHint("");
            } else {
                if (TextUtils.isEmpty(mEtUserName.getText())) {
                    mEtUserName.setHint(getResources().getString(R.string.chinese_or_7_letters));
                    mEtUserName.setHintTextColor(getResources().getColor(R.color.gray));
                }
            }
        }
    }

}
