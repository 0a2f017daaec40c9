/*
 * Hosts the home screen from which a user scans a QR code, picks a training mode and starts
 * training. A scan result comes back through onActivityResult to showConnect, which parses it into
 * train_mode plus bike or heart-belt names, copies them into shared ConstantUtil statics and shows
 * a confirmation popup that closes itself after two seconds. The begin button then reads
 * train_mode to launch the normal or heart-rate training screen and start BLE scanning. The
 * activity registers with the BleHelper singleton in initData and unregisters in onDestroy, and
 * lifecycle callbacks keep isRunning current so BLE hint popups appear only while the activity has
 * not been stopped.
 */
package com.lorlavex.mobile.aty;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.talrato.http.EfitJavaUser;
import com.lorlavex.mobile.R;
import com.lorlavex.mobile.ble.BleHelper;
import com.lorlavex.mobile.scanner.CodeScannerActivity;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.DataStorageUtils;
import com.lorlavex.mobile.util.ImageLoaderUtils;
import com.lorlavex.mobile.util.LogUtils;
import com.lorlavex.mobile.util.UIUtil;
import com.lorlavex.mobile.util.UpdateAPK;
import com.lorlavex.mobile.view.ShowBleHintWindow;

/**
 * @类名描述：两种训练模式的主页面模块
 */
public class LorlavexMainActivity extends BaseActivity implements View.OnClickListener, BleHelper.CheckHeartConnectListener {

    private static final String TAG = "LorlavexMainActivity";

    /**
     * Request code shared by the storage permission request in initData and the Bluetooth and
     * location request in checkBluetoothPermission; onRequestPermissionsResult does not branch on
     * it.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_WRITE_SDCARD = 0x01;

    // 二维码中含有此标识时为心率训练
    private static final String HART_RATE_TRAIN_STR = "YSHR";
    /**
     * Mode codes held in train_mode and also written to ConstantUtil.trainMode and passed to
     * BleHelper.setTrainMode; train_mode is 0 before any valid scan and TRAIN_UNKNOW after a scan
     * whose second part has no lorlavex name.
     */
    private static final int TRAIN_NORMAL = 8;
    private static final int TRAIN_HEART_RATE = 9;
    private static final int TRAIN_UNKNOW = -1;

    /**
     * Request code for CodeScannerActivity, matched in onActivityResult.
     */
    private final int SCANNER_RESULT = 0;

    @BindView(R.id.rl_main_person)
    RelativeLayout mrlPerson;
    @BindView(R.id.rl_main_heart)
    RelativeLayout mrlHeart;
    @BindView(R.id.ll)
    LinearLayout linear_bar;
    @BindView(R.id.tv_scanner)
    TextView mBtnScanner;
    @BindView(R.id.btn_begin)
    Button mBtnBegin;
    @BindView(R.id.rl_scanner)
    RelativeLayout mRlScanner;
    @BindView(R.id.rl_scanner_top)
    RelativeLayout mRlScannerTop;
    @BindView(R.id.btn_goScanner)
    Button mBtnGoScanner;
    @BindView(R.id.iv_scanner_top)
    ImageView mImScannerTop;
    @BindView(R.id.im_heart)
    ImageView mImHeart;
    @BindView(R.id.im_person)
    ImageView mImPerson;
    @BindView(R.id.ll_lead_third)
    LinearLayout mLeadThird;
    @BindView(R.id.home_main)
    LinearLayout mHome;
    @BindView(R.id.iv_train_full_screen)
    ImageView mFullScreen;
    /**
     * The scan confirmation popup; showConnect, the popup's tap listener and the two-second timer
     * in showCenterPopu can each dismiss it and set it to null, so every dismiss is guarded by a
     * null check.
     */
    private PopupWindow mPw;

    /**
     * True after initData, onRestart or onResume and false after onStop or onDestroy;
     * bleDisConnecting shows its hint only while this is true.
     */
    private boolean isRunning;
    private BleHelper mBleHelper;
    private ShowBleHintWindow mShowBleHintWindow;
    /**
     * Set from a normal-mode scan: carSnName is the part before '#' and bleCarName the part after;
     * cleanDataset resets both to empty on every scan.
     */
    private String bleCarName = "", carSnName = "";

    /**
     * First part of a heart-rate scan, shown as the device name in the popup for any mode other
     * than normal.
     */
    private String heartName = "";

    private UpdateAPK mUpdateAPK;
    private boolean isScannerBack = false;

    /**
     * 0 until a scan is parsed; shop_id uses "-1" to mark a heart-rate code too short to carry an
     * id.
     */
    private int train_mode = 0;
    private String shop_id = "";


    private static final int REQUEST_CODE_LOCATION_SETTINGS = 0x04;


    @Override
    public int layoutId() {
        return R.layout.ac_lorlavex_main;
    }

    @Override
    protected void initView() {
        super.initView();
    }


    @Override
    public void initData() {
        // Set before registering as an observer so bleDisConnecting treats the activity as active.
        isRunning = true;
        mUpdateAPK = new UpdateAPK(this);
        mBleHelper = BleHelper.getInstance();
        mBleHelper.registerConnectObserver(this);
        mRlScannerTop.setVisibility(View.GONE);
        mLeadThird.setVisibility(View.GONE);
        // When the shared user has no positive id, the stored training user id is used instead.
        if (EfitJavaUser.instance().getUid() <= 0) {
            EfitJavaUser.instance().setUid(DataStorageUtils.getTrainingUserId());
        }
        boolean locationEnabled = false;
        // Location is checked only on API 23 and later; if neither GPS nor network location is on,
        // a dialog offers to open the system location settings, and cancelling only shows a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            locationEnabled = isLocationEnable(this);
            if (!locationEnabled) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.open_gps));
                builder.setMessage(getResources().getString(R.string.open_location_service));
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setLocationService();
                    }
                });

                builder.setNegativeButton(
                        getResources().getString(R.string.alert_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UIUtil.showToast(getResources().getString(R.string.please_open_location_service));
                            }
                        });
                builder.show();
            }
        }
        // ConstantUtil.isShow is static and is cleared after this block runs, so later creations
        // of this activity skip the storage permission request and the version check unless other
        // code sets it again.
        if (ConstantUtil.isShow) {
            //如果没有权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(LorlavexMainActivity.this, new
                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_ACCESS_WRITE_SDCARD);
                //用户判定是否拒绝过
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    Toast.makeText(this, "shouldShowRequestPermissionRationale", Toast.LENGTH_SHORT).show();
                }
            }


            mUpdateAPK.checkVersion(true);
            ConstantUtil.isShow = false;
        }
        //首次打开隐私政策
        mRlScannerTop.post(new Runnable() {
            @Override
            public void run() {
                if (!DataStorageUtils.isAgreePrivacyPolicy()) {
                    new PrivacyPolicyDialog(LorlavexMainActivity.this).show();
                }
            }
        });
    }

    /**
     * The result comes back to onActivityResult under REQUEST_CODE_LOCATION_SETTINGS.
     */
    private void setLocationService() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        //此为设置完成后返回到获取界面
        startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
    }

    /**
     * 判断定位服务是否开启
     *
     * @param context
     * @return true 表示开启
     */
    public static final boolean isLocationEnable(Context context) {
        // Returns true when either the network or GPS provider is enabled; for example, GPS off
        // and network on gives true.
        boolean locationEnable = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (network || gps) {
            locationEnable = true;
        }
        return locationEnable;
    }


    @Override
    public void initListener() {
        // Three views open the scanner: tv_scanner, rl_scanner and btn_goScanner; the others start
        // training or open the person and heart screens.
        mBtnScanner.setOnClickListener(this);
        mBtnBegin.setOnClickListener(this);
        mrlPerson.setOnClickListener(this);
        mrlHeart.setOnClickListener(this);
        mBtnGoScanner.setOnClickListener(this);
        mRlScanner.setOnClickListener(this);
    }

    @Override
    public boolean isBackPress() {
        return false;
    }

    private void initState() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_begin:
                // Every begin and scanner action first needs Bluetooth and fine-location
                // permission; if any is missing, the request is made and the click is dropped, so
                // the user must tap again after granting.
                if (checkBluetoothPermission()) {
                    LogUtils.i(TAG, getResources().getString(R.string.into_training));
                    // train_mode 0 means nothing has been scanned: the popup is shown in its
                    // failure state when no bike name is remembered, and otherwise the tap does
                    // nothing; TRAIN_UNKNOW also does nothing.
                    if (train_mode == 0) {
                        ConstantUtil.trainMode = 0;
                        if (TextUtils.isEmpty(ConstantUtil.memoryBleName)) {
                            showCenterPopu(false, train_mode);
                        }
                    } else if (train_mode == TRAIN_NORMAL) {
                        ConstantUtil.trainMode = TRAIN_NORMAL;
                        // Normal mode needs a remembered bike name from a scan; with one,
                        // TrainActivity starts and BLE scanning begins in normal mode.
                        if (TextUtils.isEmpty(ConstantUtil.memoryBleName)) {
                            showCenterPopu(false, train_mode);
                        } else {
                            LogUtils.i(TAG, getResources().getString(R.string.into_training));
                            Intent intent = new Intent(this, TrainActivity.class);
                            startActivity(intent);
                            mApplication.startBleScan();
                            BleHelper.getInstance().setTrainMode(TRAIN_NORMAL);

                        }
                    } else if (train_mode == TRAIN_HEART_RATE) {
                        // Heart-rate mode does not check a remembered name; a heart-rate scan sets
                        // ConstantUtil.memoryBleName to empty anyway.
                        LogUtils.i(TAG, "begin to heart rate train.");
                        ConstantUtil.trainMode = TRAIN_HEART_RATE;
                        Intent intent = new Intent(this, HeartTrainActivity.class);
                        startActivity(intent);
                        mApplication.startBleScan();
                        BleHelper.getInstance().setTrainMode(TRAIN_HEART_RATE);
                    }
                }
                break;
            case R.id.btn_goScanner:
                if (checkBluetoothPermission()) {
                    if (BleHelper.getInstance().isEnabled()) {
                        gotoScanner();
                        // Besides opening the scanner, this button records the first main-screen
                        // visit, re-enables the other two scanner controls, hides mLeadThird and
                        // mRlScannerTop, and clears the image loader cache.
                        DataStorageUtils.setIsFirstEnterMain(true);
                        mRlScanner.setEnabled(true);
                        mBtnScanner.setEnabled(true);
                        mLeadThird.setVisibility(View.GONE);
                        mRlScannerTop.setVisibility(View.GONE);
                        ImageLoaderUtils.getInstance().cleanCache();
                    } else {
                        // With Bluetooth off, only a dialog is shown and nothing is started.
                        showSingleDialog("蓝牙未打开，请打开蓝牙");
                    }
                }
                break;
            case R.id.tv_scanner:
                if (checkBluetoothPermission()) {
                    if (BleHelper.getInstance().isEnabled()) {
                        gotoScanner();
                    } else {
                        showSingleDialog("蓝牙未打开，请打开蓝牙");
                    }
                }

                break;
            case R.id.rl_scanner:
                if (checkBluetoothPermission()) {
                    if (BleHelper.getInstance().isEnabled()) {
                        gotoScanner();
                    } else {
                        showSingleDialog("蓝牙未打开，请打开蓝牙");
                    }
                }

                break;
            case R.id.rl_main_person:
                Intent intentPerson = new Intent(this, PersonActivity.class);
                startActivity(intentPerson);
                break;
            case R.id.rl_main_heart:
                Intent intentHeart = new Intent(this, HeartActivity.class);
                // HeartActivity receives from=main in its extras.
                Bundle bundle = new Bundle();
                bundle.putString("from", "main");
                intentHeart.putExtras(bundle);
                startActivity(intentHeart);
                break;
            default:
                break;

        }
    }

    /**
     * 权限判断
     */
    private boolean checkBluetoothPermission() {
        //如果没有权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // All three permissions are requested together whenever any one of them is missing.
            ActivityCompat.requestPermissions(LorlavexMainActivity.this, new
                    String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_WRITE_SDCARD);
            Toast.makeText(this, R.string.permissions_request_bluetooth, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 跳转解析二维码信息
     */
    private void gotoScanner() {
        Intent intent = new Intent();
        intent.setClass(this, CodeScannerActivity.class);
        // CLEAR_TOP is set on the scanner intent; the result arrives in onActivityResult under
        // SCANNER_RESULT.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNER_RESULT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNER_RESULT:
                if (resultCode == Activity.RESULT_OK) {
                    // The scanner returns the decoded text in the "result" extra; an empty value
                    // resets the scanner label and shows the query-failed toast, while a result
                    // other than RESULT_OK changes nothing.
                    String bundleData = data.getExtras().getString("result");
                    LogUtils.i(TAG, bundleData);
                    if (!TextUtils.isEmpty(bundleData)) {
                        showConnect(bundleData);
                    } else {
                        mBtnScanner.setText(getResources().getString(R.string.sweep_connection));
                        Toast.makeText(LorlavexMainActivity.this, getResources().getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REQUEST_CODE_LOCATION_SETTINGS:
                isLocationEnable(this);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Parses a scan result. Example: "a/b/YSHR1234#Belt" keeps "YSHR1234#Belt" and splits it into
     * ["YSHR1234", "Belt"]. The "YSHR" marker selects heart-rate mode and shop_id becomes "1234".
     * "SN01#LORLAVEX-A" gives carSnName "SN01" and bleCarName "LORLAVEX-A". Fewer than two parts leave
     * train_mode at 0, which ends in the failure branch.
     */
    private void showConnect(String bundleData) {

        // Any popup left from an earlier scan is closed before the new result is parsed.
        if (mPw != null) {
            mPw.dismiss();
            mPw = null;
        }

        if (bundleData == null) return;
        //只取最后一个 "/" 之后的内容
        int lastIndex = bundleData.lastIndexOf("/");
        if (lastIndex != -1) {
            bundleData = bundleData.substring(lastIndex + 1);
        }
        String[] scanParts = bundleData.split("#");
        // Every scan starts from cleared fields, so values from an earlier scan never mix with
        // this one; shop_id starts as "-1".
        cleanDataset();
        if (scanParts.length >= 2) {
            // The marker may sit anywhere in the first part, but shop_id is always everything
            // after its first four characters, so "YSHR12345" gives "12345", while a first part
            // shorter than eight characters keeps "-1".
            if (scanParts[0].lastIndexOf(HART_RATE_TRAIN_STR) > -1) {
                train_mode = TRAIN_HEART_RATE;
                ConstantUtil.heartSN = scanParts[0];
                // ConstantUtil.heartName receives the second part, while the local heartName field
                // receives the first part.
                ConstantUtil.heartName = scanParts[1];
                heartName = scanParts[0];
                LogUtils.i(TAG, "TRAIN_HEART_RATE");
                if (scanParts[0].length() >= 8) {
                    shop_id = scanParts[0].substring(4);
                    LogUtils.i(TAG, "Shop ID   ------>  " + shop_id);
                } else {
                    shop_id = "-1";
                }
            } else {
                // The match is case-sensitive: only "lorlavex" or "LORLAVEX" in the second part
                // selects normal mode.
                if (scanParts[1].indexOf("lorlavex") > -1 || scanParts[1].indexOf("LORLAVEX") > -1) {
                    train_mode = TRAIN_NORMAL;
                    LogUtils.i(TAG, "TRAIN_NORMAL");
                    carSnName = scanParts[0];
                    bleCarName = scanParts[1];
                } else {
                    train_mode = TRAIN_UNKNOW;
                    LogUtils.i(TAG, "TRAIN_UNKNOW");
                }
            }
        }
        if (train_mode == TRAIN_NORMAL) {
            // split drops only trailing empty strings, so an empty first part still yields two
            // parts and is caught here; for example, "#LORLAVEX" gives carSnName "" and fails.
            if (TextUtils.isEmpty(bleCarName) || TextUtils.isEmpty(carSnName)) {
                mBtnScanner.setText(getResources().getString(R.string.sweep_connection));
                Toast.makeText(LorlavexMainActivity.this, getResources().getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
                return;
            } else {
                mBtnScanner.setText(bleCarName);
            }
        } else if (train_mode == TRAIN_HEART_RATE) {
            LogUtils.i(TAG, "TRAIN_HEART_RATE");
            // A heart-rate code whose first part is shorter than eight characters fails here, and
            // nothing is copied to ConstantUtil.
            if (shop_id.equals("-1")) {
                mBtnScanner.setText(getResources().getString(R.string.sweep_connection));
                Toast.makeText(LorlavexMainActivity.this, getResources().getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            mBtnScanner.setText(scanParts[0]);
        } else {
            mBtnScanner.setText(getResources().getString(R.string.sweep_connection));

            Toast.makeText(LorlavexMainActivity.this, getResources().getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a successful parse reaches these lines; in heart-rate mode both names are empty, so
        // the remembered bike name becomes empty too.
        ConstantUtil.carBleName = bleCarName;
        ConstantUtil.carSnName = carSnName;
        ConstantUtil.memoryBleName = bleCarName;
        showCenterPopu(true, train_mode);
    }

    private void cleanDataset() {
        train_mode = 0;
        shop_id = "-1";
        carSnName = "";
        bleCarName = "";
        heartName = "";
    }

    /**
     * 显示扫码连接信息弹框
     *
     * @param isok true 解析成功
     */
    private void showCenterPopu(boolean isok, int train_mode) {
        // isok picks which panel is visible: the complete panel after a good scan from
        // showConnect, or the not-complete panel when begin is tapped with nothing scanned.
        View contentView = View.inflate(this, R.layout.view_showconnect, null);
        TextView mTvBleName = (TextView) contentView.findViewById(R.id.show_bleName);
        RelativeLayout mRlNotComplete = (RelativeLayout) contentView.findViewById(R.id.rl_scanner_notComplete);
        RelativeLayout mRlComplete = (RelativeLayout) contentView.findViewById(R.id.rl_scanner_complete);
        mRlComplete.setVisibility(isok ? View.VISIBLE : View.GONE);
        mRlNotComplete.setVisibility(isok ? View.GONE : View.VISIBLE);
        // Normal mode shows the bike name; every other mode, including 0, shows heartName, which
        // is empty unless a heart-rate scan set it.
        if (train_mode == TRAIN_NORMAL) {
            mTvBleName.setText(bleCarName);
        } else {
            mTvBleName.setText(heartName);
        }
        // When mHome is null, no popup is shown and no BLE scan is started here, though the timer
        // below still runs and finds mPw null.
        if (mHome != null) {
            LogUtils.i(TAG, "是否显示弹框  Home");
            // The popup is sized to mHome and centred over it.
            mPw = new PopupWindow(contentView, mHome.getWidth(), mHome.getHeight());
            mPw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPw.setOutsideTouchable(true);
            mPw.setFocusable(true);
            mPw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPw.showAtLocation(mHome, Gravity.CENTER, 0, 0);
            // BLE scanning starts on the scanned bike name as soon as the popup appears, before
            // the user taps begin.
            mBleHelper.refreshBleBike(bleCarName);
            mBleHelper.startBleScan();
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPw != null) {
                        mPw.dismiss();
                        mPw = null;
                    }
                }
            });
        }
        // The popup closes itself 2000 ms after being shown if a tap has not already closed it;
        // the null check skips the dismiss when it is already gone.
        UIUtil.postDelay(new Runnable() {
            @Override
            public void run() {
                if (mPw != null) {
                    mPw.dismiss();
                    mPw = null;
                }
            }
        }, 2000L);
    }

    /**
     * Bike connect and disconnect callbacks are ignored on this screen; only the disconnecting and
     * heart callbacks update it.
     */
    @Override
    public void bleBikeConnect() {

    }

    @Override
    public void bleDisConnect() {

    }

    @Override
    public void bleDisConnecting() {
        // The hint window is created once and reused, and is shown only while the activity is
        // running and mFullScreen is bound as its anchor.
        if (isRunning) {
            if (mShowBleHintWindow == null) {
                mShowBleHintWindow = new ShowBleHintWindow(this, false);
            }
            if (mFullScreen != null) {
                mShowBleHintWindow.showPopupWindow(mFullScreen);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // 解除接口
        mBleHelper.unRegistConnectObserver(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing isRunning here keeps bleDisConnecting from showing its hint while the screen is
        // stopped.
        isRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;

        // The heart icon is refreshed from the current belt state on each resume, so it matches
        // that state even if no heart callback arrived in between.
        if (mImHeart != null) {
            if (BleHelper.getInstance().isHeartBeltConnected()) {
                mImHeart.setBackground(getResources().getDrawable(R.mipmap.heart));
            } else {
                mImHeart.setBackground(getResources().getDrawable(R.drawable.heartdisconnect));

            }
        }
        // The scanner label is restored from the remembered bike name only in normal mode; in any
        // other mode the label is left as showConnect set it.
        if (mBtnScanner != null && train_mode == TRAIN_NORMAL) {
            if (!TextUtils.isEmpty(ConstantUtil.memoryBleName)) {
                mBtnScanner.setText(ConstantUtil.memoryBleName);
            } else {
                mBtnScanner.setText(getResources().getString(R.string.sweep_connection));
            }
        }

        LogUtils.i(TAG, "onResume");
    }

    @Override
    public void heartConnect() {
        // Uses the same icons as onResume, so whichever of the two updates runs last decides the
        // icon.
        mImHeart.setBackground(getResources().getDrawable(R.mipmap.heart));
    }

    @Override
    public void heartDisConnect() {
        mImHeart.setBackground(getResources().getDrawable(R.drawable.heartdisconnect));
    }

    @Override
    protected void onRestart() {
        // isRunning is set before super.onRestart; onResume sets it again right after.
        isRunning = true;
        super.onRestart();
        LogUtils.i(TAG, "onRestart");
    }

}
