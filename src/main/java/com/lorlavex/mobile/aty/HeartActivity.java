/*
 * Shows nearby heart-rate Bluetooth devices in a list and lets the user pick one, either by
 * tapping a row's button or by scanning a code. The choice is stored in ConstantUtil.heartBleName
 * and passed to BleHelper.refreshHeartBeat. initData asks for coarse location, starts a BLE scan
 * and starts a Handler loop. In that loop each HEARTCODE message calls getBleList, which rebuilds
 * the list from BleHelper and queues the next message 3000 ms later. Pull-to-refresh reloads the
 * list the same way, and the caller named in the "from" extra decides which screen opens after a
 * successful code scan.
 */
package com.lorlavex.mobile.aty;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.ble.BleHelper;
import com.lorlavex.mobile.scanner.CodeScannerActivity;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.LogUtils;
import com.lorlavex.mobile.util.UIUtil;
import com.lorlavex.mobile.view.RefreshableView;
import com.lorlavex.mobile.view.ShowBleHintWindow;

import java.util.ArrayList;
import java.util.List;

public class HeartActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "HeartActivity";

    @BindView(R.id.im_back)
    ImageView mImBack;

    @BindView(R.id.iv_train_full_screen)
    ImageView mFullScreen;

    private ShowBleHintWindow mShowBleHintWindow;

    @BindView(R.id.lv_heartList)
    ListView mLvHeartList;

    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;

    @BindView(R.id.ll)
    LinearLayout linear_bar;
    @BindView(R.id.fresh)
    RefreshableView freshLayout;
    @BindView(R.id.rl_heart_scan)
    RelativeLayout mrlHeartScan;
    /**
     * Counts taps in a row on the same row's button: odd means paired and even means unpaired. It
     * lives on the activity, so it carries over when a new adapter replaces the old one.
     */
    private int itemSelectCount;
    /**
     * Button currently drawn as paired, kept so that a tap on another row can restyle it back to
     * unpaired.
     */
    private Button oldButton;
    private final int SCANNER_RESULT = 0;
    /**
     * Caller code set in onCreate: 1, 2 or 3, or -1 when the caller is missing or unknown.
     */
    private int from = -1;
    private final int HEARTCODE = 1;
    /**
     * Device names last read from BleHelper. Each adapter copies this list, so clearing it does
     * not empty the rows already on screen.
     */
    private List<String> heartList = new ArrayList<>();

    private BleHelper mBleHelper;
    private HeartAdapter myHeartAdapter;
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 2;
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 3;
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 4;
    /**
     * Drives the periodic refresh: getBleList re-posts HEARTCODE to this handler, so the one
     * message sent in initData keeps the loop going.
     */
    private Handler heartHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HEARTCODE) {
                getBleList();
            }
        }
    };

    /**
     * Maps the "from" extra, ignoring case: "main" gives 1, "train_main" gives 2 and "train_heart"
     * gives 3. Any other value, an empty value or a missing bundle leaves -1, and then no screen
     * opens after a scan.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String caller = bundle.getString("from");
            if (TextUtils.isEmpty(caller)) {
                from = -1;
            } else {
                if (caller.equalsIgnoreCase("main")) {
                    from = 1;
                } else if (caller.equalsIgnoreCase("train_main")) {
                    from = 2;
                } else if (caller.equalsIgnoreCase("train_heart")) {
                    from = 3;
                } else {
                    from = -1;
                }
            }
        }
    }

    protected void initView() {
        super.initView();
    }

    private void initState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            linear_bar = (LinearLayout) findViewById(R.id.ll);
            linear_bar.setVisibility(View.VISIBLE);
            int statusBarHeight = UIUtil.getStatusBarHeight();
            ViewGroup.LayoutParams params = linear_bar.getLayoutParams();
            params.height = statusBarHeight;
            linear_bar.setLayoutParams(params);
        }
    }

    /**
     * mBleHelper must be set before the first HEARTCODE is sent, because getBleList returns early
     * while it is null and then never schedules the next poll.
     */
    @Override
    public void initData() {
        checkGpsPermission();
        mBleHelper = BleHelper.getInstance();
        mBleHelper.startBleScan();
        myHeartAdapter = new HeartAdapter(heartList);
        mLvHeartList.setAdapter(myHeartAdapter);
        heartHandler.sendEmptyMessage(HEARTCODE);
        // After a one-second pause, the refresh swaps in a new adapter built from the reloaded
        // device list on the main thread.
        freshLayout.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                UIUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reload runs before the names are read, so the list shows the
                        // reloaded devices.
                        BleHelper.getInstance().reloadHeartDeviceList();
                        heartList.clear();
                        heartList.addAll(BleHelper.getInstance().getHeartDeviceNameList());
                        myHeartAdapter = new HeartAdapter(heartList);
                        mLvHeartList.setAdapter(myHeartAdapter);
                    }
                });
                freshLayout.finishRefreshing();
            }
        }, 0);
    }

    /**
     * Coarse location is requested at run time only on Android 6.0 (API 23) and up, because BLE
     * scans need it there. The answer arrives in onRequestPermissionsResult under
     * REQUEST_CODE_ACCESS_COARSE_LOCATION.
     */
    private void checkGpsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0才用动态权限
            if (ContextCompat.checkSelfPermission(HeartActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // This is true when the user denied the request before without asking not to be
                // asked again. A toast then explains the need, and the request is made anyway.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    //第二次请求权限是自定义的窗口，提醒用户因为什么权限才需要访问设备定位的
                    UIUtil.showToast("自Android 6.0开始需要打开位置权限才可以搜索到Ble设备");
                }
                ActivityCompat.requestPermissions(HeartActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ACCESS_COARSE_LOCATION);
            }
        }
    }


    /**
     * Only the coarse-location request code is handled here, and an empty grantResults is skipped.
     * All other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ACCESS_COARSE_LOCATION:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //申请地理位置成功
                    } else {
                        //申请定位权限失败
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    public void initListener() {
        mRlBack.setOnClickListener(this);
        mrlHeartScan.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.ac_heart;
    }

    @Override
    public boolean isBackPress() {
        return true;
    }


    /**
     * Creates the hint popup on first use and reuses it afterwards. It is shown only when
     * mFullScreen is bound, since that view is its anchor.
     */
    @Override
    public void bleDisConnecting() {
        if (mShowBleHintWindow == null) {
            mShowBleHintWindow = new ShowBleHintWindow(this, false);
        }
        if (mFullScreen != null) {
            mShowBleHintWindow.showPopupWindow(mFullScreen);
        }
    }

    @Override
    public void bleDisConnect() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_heart_scan:
                LogUtils.v(TAG, "heart scan clicks");
                gotoScanner();
                break;
        }
    }


    /**
     * Opens the code scanner with a title extra, and its answer comes back in onActivityResult
     * under SCANNER_RESULT. FLAG_ACTIVITY_CLEAR_TOP removes any activities sitting above an
     * existing scanner in the task.
     */
    private void gotoScanner() {
        Intent intent = new Intent();
        intent.setClass(this, CodeScannerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle extras = new Bundle();
        extras.putString("title", getResources().getString(R.string.title_scan));
        intent.putExtras(extras);
        startActivityForResult(intent, SCANNER_RESULT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNER_RESULT:
                if (resultCode == RESULT_OK) {
                    LogUtils.i(TAG, "onActivityResult  ===");
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("result");
                    if (!TextUtils.isEmpty(scanResult)) {
                        LogUtils.i(TAG, scanResult);
                        // Only text of the form name#HR is accepted: "ABC123#HR" splits into
                        // ["ABC123", "HR"] and selects ABC123. "A#HR#B" has three parts, "ABC#"
                        // splits to just ["ABC"] because split drops trailing empty strings, and
                        // "#HR" gives an empty name. Each of these, like a missing "#" or an empty
                        // result, shows the can_not_read toast.
                        if (scanResult.indexOf("#") > -1) {
                            String[] scanParts = scanResult.split("#");
                            if (scanParts.length == 2) {
                                if (scanParts[1].equals("HR")) {
                                    if (!TextUtils.isEmpty(scanParts[0])) {
                                        // The scanned name becomes the global selection, which
                                        // getView also reads to mark that row as paired, before
                                        // the heart-rate connection is refreshed.
                                        ConstantUtil.heartBleName = scanParts[0];
                                        BleHelper.getInstance().refreshHeartBeat(ConstantUtil.heartBleName);
                                        // Opens the screen recorded in from. With -1 the name is
                                        // still stored, but no screen opens.
                                        switch (from) {
                                            case 1:
                                                startActivity(new Intent(mContext, LorlavexMainActivity.class));
                                                break;
                                            case 2:
                                                startActivity(new Intent(mContext, TrainActivity.class));
                                                break;
                                            case 3:
                                                startActivity(new Intent(mContext, HeartTrainActivity.class));
                                                break;
                                        }

                                    } else {
                                        Toast.makeText(this, getResources().getString(R.string.can_not_read), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(this, getResources().getString(R.string.can_not_read), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(this, getResources().getString(R.string.can_not_read), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(this, getResources().getString(R.string.can_not_read), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.can_not_read), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case REQUEST_CODE_LOCATION_SETTINGS:
                //从系统设置返回时重新检查定位服务是否开启
                isLocationEnable(this);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void setLocationService() {
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(locationIntent, REQUEST_CODE_LOCATION_SETTINGS);
    }


    /**
     * Returns true when either the network or the GPS location provider is enabled, and false only
     * when both are off.
     */
    public final static boolean isLocationEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (networkProvider || gpsProvider) {
            return true;
        }
        return false;
    }


    /**
     * Holds its own copy of the names. Each refresh builds a new adapter rather than changing this
     * one.
     */
    private class HeartAdapter extends BaseAdapter {

        private List<String> innerHeartList = new ArrayList<>();
        /**
         * Position of the row drawn as paired, or -1 until getView draws that row. Every new
         * adapter starts at -1 again.
         */
        private int selectPosition = -1;

        public HeartAdapter(List<String> heartList) {
            innerHeartList.clear();
            innerHeartList.addAll(heartList);
        }

        @Override
        public int getCount() {
            return innerHeartList.size();
        }

        @Override
        public Object getItem(int position) {
            return innerHeartList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position stands in as one.
            return position;
        }

        /**
         * Reuses convertView when one is given. Every call restyles the button from scratch and
         * sets a new click listener, because a recycled view still carries the previous row's
         * state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view;
            if (convertView == null) {
                view = View.inflate(mContext, R.layout.view_heart_list_item, null);
            } else {
                view = convertView;
            }
            TextView heartDeviceTV = (TextView) view.findViewById(R.id.tv_heart_name);
            final Button heartConnect = (Button) view.findViewById(R.id.btn_connet);
            // The row whose name equals ConstantUtil.heartBleName is drawn as paired and recorded
            // in selectPosition and oldButton, so a later tap on another row knows which button to
            // reset.
            if(!TextUtils.equals(ConstantUtil.heartBleName, innerHeartList.get(position))){
                heartConnect.setBackground(getResources().getDrawable(R.drawable.shape_white_unenable_button));
                heartConnect.setTextColor(getResources().getColor(R.color.red));
                heartConnect.setText(getResources().getString(R.string.pair));
            }else{
                heartConnect.setBackground(getResources().getDrawable(R.drawable.shape_red_enable_button));
                heartConnect.setTextColor(getResources().getColor(R.color.white));
                heartConnect.setText(getResources().getString(R.string.paired));
                selectPosition = position;
                oldButton = heartConnect;
            }

            heartDeviceTV.setText(innerHeartList.get(position));
            heartConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    heartConnect.setBackground(getResources().getDrawable(R.drawable.shape_red_enable_button));
                    heartConnect.setTextColor(getResources().getColor(R.color.white));
                    heartConnect.setText(getResources().getString(R.string.paired));
                    // Worked through: the first tap on row A gives count 1 and pairs A. A second
                    // tap on A gives 2, which unpairs it and clears the name, and a third gives 3
                    // and pairs it again. Tapping row B after A resets the count to 1, restyles
                    // A's button as unpaired and clears the name, then the odd count sets the name
                    // to B.
                    if (selectPosition == position) {
                        itemSelectCount += 1;
                    } else {
                        itemSelectCount = 1;
                        ConstantUtil.heartBleName = innerHeartList.get(position);
                    }

                    if (oldButton != null) {
                        if (oldButton != heartConnect) {
                            oldButton.setBackground(getResources().getDrawable(R.drawable.shape_white_unenable_button));
                            oldButton.setTextColor(getResources().getColor(R.color.red));
                            oldButton.setText(getResources().getString(R.string.pair));
                            ConstantUtil.heartBleName = "";
                        }
                    }
                    // Parity decides the final state, overriding the paired styling applied at the
                    // start of the click.
                    if (itemSelectCount > 0) {
                        if (itemSelectCount % 2 == 0) {
                            heartConnect.setBackground(getResources().getDrawable(R.drawable.shape_white_unenable_button));
                            heartConnect.setTextColor(getResources().getColor(R.color.red));
                            heartConnect.setText(getResources().getString(R.string.pair));
                            ConstantUtil.heartBleName = "";
                        } else if (itemSelectCount % 2 == 1) {
                            heartConnect.setBackground(getResources().getDrawable(R.drawable.shape_red_enable_button));
                            heartConnect.setTextColor(getResources().getColor(R.color.white));
                            ConstantUtil.heartBleName = innerHeartList.get(position);
                            heartConnect.setText(getResources().getString(R.string.paired));
                        }
                    }
                    // An empty name is passed on when the row ends up unpaired.
                    BleHelper.getInstance().refreshHeartBeat(ConstantUtil.heartBleName);
                    // Records this button and row for the next tap, whichever state the row ended
                    // in.
                    oldButton = heartConnect;
                    selectPosition = position;
                }
            });
            return view;
        }
    }

    /**
     * If any needed object is null, the refresh is skipped and the polling loop stops, since the
     * next message is only queued at the end. Otherwise the list is replaced with BleHelper's
     * current names and a new adapter is set, and drawing it marks the paired row again.
     */
    private void getBleList() {
        if (mLvHeartList == null || heartList == null || mBleHelper == null || heartHandler == null)
            return;
        heartList.clear();
        heartList.addAll(BleHelper.getInstance().getHeartDeviceNameList());
        myHeartAdapter = new HeartAdapter(heartList);
        mLvHeartList.setAdapter(myHeartAdapter);
        heartHandler.sendEmptyMessageDelayed(HEARTCODE, 3000);
    }


}
