/*
 * Runs one shared controller for an exercise bike and a heart-rate belt over Bluetooth LE. A
 * Handler alternates timed scan windows with pauses. During a window, the scan callback records
 * the names it sees and starts a BleBikeManager or a BleHeartRateManager when a name matches one
 * set through the refresh methods. The GattConnectListener callbacks then move each address
 * between the connecting and connected maps and update the flags, the bike manager and the
 * per-address heart rates that the getters read. startBleScan begins the cycle, which keeps
 * rescheduling itself until shutBle or shutBleBike removes the pending messages; BLELibInitializer
 * must supply an app context before getInstance is first called.
 */
package com.lorlavex.mobile.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.LogUtils;
import com.lorlavex.mobile.util.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BleHelper implements BleManagerBase.GattConnectListener {
	private static final String TAG = "BleHelper";
	/**
	 * Set in onGattConnected and cleared when that bike disconnects; while it is set, the scan
	 * callback ignores further bike matches and the getters below forward to it.
	 */
	private BleManagerBase bleBikeObj;
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Target names set by the refresh methods; the scan callback compares scanned names with them
	 * ignoring case.
	 */
	private static String BLE_HEART_DEVICE_NAME = "";
    private static String BLE_BIKE_DEVICE_NAME = "";
	/**
	 * Handler codes: START_SCAN opens a scan window, and STOP_SCAN closes it and schedules the
	 * next START_SCAN, so the two keep each other running.
	 */
	private final int START_SCAN = 1;
	private final int STOP_SCAN = 9;

	/**
	 * Milliseconds; HALT_SCAN_DURATION is the pause between windows, and HALT_SCAN_DURATION plus
	 * 30000 gives the 40000 ms window used when only a belt is sought.
	 */
	private final long SCAN_HEART_DURATION = 40000;
    private final long SCAN_BIKE_DURATION = 40000;
	private final long HALT_SCAN_DURATION = 10000;
	private static BleHelper instance;
	private boolean isBleBikeConnected;
	private boolean isHeartBeltConnected;
	/**
	 * Keyed by device address and updated only by the GATT callbacks and the disconnect helpers;
	 * the scan callback checks both maps so it does not start a second manager for an address
	 * already in progress.
	 */
	private Map<String, BleManagerBase> mConnectingRemoteAddressMap = new HashMap<String, BleManagerBase>();
	private Map<String, BleManagerBase> mConnectedRemoteAddresMap = new HashMap<String, BleManagerBase>();
	
	// heart rate by heart belt address
	private Map<String,Integer> heartBeatingMap = new HashMap<String,Integer>();
	/**
	 * setTrainMode treats every value other than TRAIN_HEART_MODE as normal mode.
	 */
	public static final int TRAIN_NORMAL_MODE = 8;//普通骑动模式
	public static final int TRAIN_HEART_MODE = 9;//心率模式
	/**
	 * Address of the last belt a heart manager was started for; it is the key used to find that
	 * belt's manager when disconnecting it.
	 */
	private String currentHeatAddress = "";
	
	private List<String> 	mDeviceList = new ArrayList<String>();  //扫描到的设备列表
	/**
	 * Named heart candidates seen while scanning, re-sorted by addBleHeartDevice after each insert
	 * and emptied by reloadHeartDeviceList.
	 */
	private List<BleDevice> mSortedDeviceList = new ArrayList<BleDevice>();//心跳设备排序列表
	private boolean mScanHeartBeltSwitch = true;
	private boolean isScanning = false;
	private boolean isReloadingBleList = false;
	private boolean isHeartTrain = false;//是不是心率模式
	private int lastHeartBeat = 0;//最后一次心跳值
	private List<String> bleBikeDeviceNameList = new ArrayList<String>();
	private List<String> bleHeartDeviceNameList = new ArrayList<String>();
	
	/**
	 * 获取选择的设备
	 * @return
	 */
	public List<String> getBleDeviceNameList(){
		// Returns the live list that the scan callback appends to, not a copy.
		return bleBikeDeviceNameList;
	}
	/**
	 * 获取选择的设备
	 * @return
	 */
	public List<String> getHeartDeviceNameList(){
		// Rebuilt on each call: the name remembered by the last reloadHeartDeviceList goes first,
		// if it is non-empty, and then every sorted candidate except that name follows. For
		// example, name "HR1" and sorted [HR2, HR1] give [HR1, HR2].
		bleHeartDeviceNameList.clear();
		if (!this.bleHeartDeviceNameList.contains(name)&& !name.equals("")) {
			this.bleHeartDeviceNameList.add(name);
		}
		for(BleDevice d : mSortedDeviceList){
			if (!d.getName().equals(name)) {
				bleHeartDeviceNameList.add(d.getName());
			}
		}
		return bleHeartDeviceNameList;
	}
	public List<String> getDeviceNameList(){
		return mDeviceList;
	}
	
	/**
	 * 重新加载蓝牙心跳设备列表
	 */
	String addr = "",name = "";int rssi;
	/**
	 * While isReloadingBleList is set, the scan callback skips adding heart candidates. The addr,
	 * name and rssi fields above keep the candidate whose name matches ConstantUtil.heartBleName,
	 * so getHeartDeviceNameList can still list it after the candidates are cleared.
	 */
	public void reloadHeartDeviceList(){
			if (!isReloadingBleList) {
				isReloadingBleList = true;
				if(bleHeartDeviceNameList != null){
					bleHeartDeviceNameList.clear();
				}
				if (mSortedDeviceList != null) {
					for (BleDevice d : mSortedDeviceList) {
						// When several devices match, the last one in sorted order wins.
						if (d.getName().equalsIgnoreCase(ConstantUtil.heartBleName)) {
							addr = d.getAddress();
							name = d.getName();
							rssi = d.getRssi();
						}
					}
					mSortedDeviceList.clear();
				}
				isReloadingBleList = false;
			}
	}
	
	/**
	 * 添加新的心跳设备到列表
	 * 
	 * @param address
	 * @param name
	 * @param rssi
	 */
	private synchronized void addBleHeartDevice(String address, String name,
			int rssi) {
		BleDevice d = new BleDevice();
		d.setAddress(address);
		d.setName(name);
		d.setRssi(rssi);
		// Duplicates are judged by BleDevice.equals; only a newly added device triggers the
		// re-sort with ComparatorRssi.
		if (!mSortedDeviceList.contains(d)) {
			mSortedDeviceList.add(d);
			Collections.sort(mSortedDeviceList, new BleDevice().new ComparatorRssi());
		}
	}
	
	/**
	 * 刷新扫描列表
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			// Null devices are logged and dropped before any list or map is touched.
			if (device == null) {
				LogUtils.i(TAG, "device===null");
				return;
			}
				String addr = device.getAddress();
				String name = device.getName();
				LogUtils.v(TAG, "find device:" + name + " addr:" + addr
						+ " BLE_BIKE_DEVICE_NAME:"
						+ BLE_BIKE_DEVICE_NAME + " isHeartTrain:"
						+ isHeartTrain);
				// Every list and every match below works by name, so unnamed advertisers are
				// ignored.
				if (TextUtils.isEmpty(name)) {
					return;
				}
				if (!mDeviceList.contains(name)) {
					LogUtils.i("SettingsSystemFragment", "add to list-->"+ name);
					mDeviceList.add(name);
				}
				// A device is added to the heart list only when its name lacks the
				// "LORLAVEX"/"lorlavex" prefix, and the bike list below takes only names with that
				// prefix. Other casings of that prefix land in the heart list.
				if (!isReloadingBleList && !bleHeartDeviceNameList.contains(name) && !name.startsWith("LORLAVEX") && !name.startsWith("lorlavex")) {
					addBleHeartDevice(addr, name, rssi);
				} 
				if (!bleBikeDeviceNameList.contains(name) && (name.startsWith("LORLAVEX") || name.startsWith("lorlavex"))) {
					bleBikeDeviceNameList.add(name);
				}
				// The belt match is tested first, so the bike branch runs only when the name is
				// not the configured heart name. A belt is connected only while the heart-belt
				// switch is on.
				if (BLE_HEART_DEVICE_NAME.equalsIgnoreCase(name)) {
					if (mScanHeartBeltSwitch) {
						if (!mConnectingRemoteAddressMap.containsKey(addr)
								&& !mConnectedRemoteAddresMap.containsKey(addr)) {
							LogUtils.v(TAG, "process heart ble device-> " + addr);
							currentHeatAddress = addr;
							new BleHeartRateManager(bluetoothManager,bluetoothAdapter, addr, BleHelper.this).process();
						}
					}else{
						LogUtils.v(TAG, "heart belt has been closed. skip it.");
					}
				} else if(BLE_BIKE_DEVICE_NAME.equalsIgnoreCase(name)&&!isHeartTrain) {
					if(bleBikeObj != null){
						LogUtils.v(TAG, "find a new lorlavex bike , skip it!");
					}else{
						if (!mConnectingRemoteAddressMap.containsKey(addr) && !mConnectedRemoteAddresMap.containsKey(addr)) {
							LogUtils.v(TAG, "process lorlavex bike  device-> " + addr);
							// Scanning is paused before the bike connection starts. The pause
							// lasts only until the STOP_SCAN handler reschedules START_SCAN 10 s
							// later.
							stopBleScan();
							new BleBikeManager(bluetoothManager, bluetoothAdapter, addr, BleHelper.this).process();
						} else {
							LogUtils.v(TAG, "ConnectingMap.containsKey(addr) ->"+ mConnectingRemoteAddressMap.containsKey(addr));
							LogUtils.v(TAG, "ConnecttedMap.containsKey(addr) ->"+ mConnectedRemoteAddresMap.containsKey(addr));
						}
					}
				}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case START_SCAN:
				// Trace: if the bike is connected (or heart mode is on) and the belt is not
				// connected with the switch on, the handler scans for 40000 ms. If the switch is
				// off, it stops after 1 s. If the belt is already connected, it skips scanning and
				// re-checks after 10 s. If the bike is not connected, it scans for
				// SCAN_BIKE_DURATION.
				if(isBleBikeConnected() || isHeartTrain){//骑动设备已连接
					if(needScanHeartBeltBle()){//判断是否需要扫描
						if(mScanHeartBeltSwitch){
							LogUtils.v(TAG, "need scan belt,start to scan 10s");
							processStartScan();
							mHandler.sendEmptyMessageDelayed(STOP_SCAN, HALT_SCAN_DURATION+30000);
						}
						else{
							LogUtils.v(TAG, "needn't scan belt,stop scanning.");
							mHandler.sendEmptyMessageDelayed(STOP_SCAN, 1000);
						}
					}else {
						LogUtils.v(TAG, "all device has been connected,needn't scan again.");
						mHandler.sendEmptyMessageDelayed(START_SCAN, HALT_SCAN_DURATION);
					}
				}else {
					LogUtils.v(TAG, "the bike not connected,start to scan 30s");
					processStartScan();
					mHandler.sendEmptyMessageDelayed(STOP_SCAN, SCAN_BIKE_DURATION);	
				}
				break;
				case STOP_SCAN:
				LogUtils.v(TAG, "stop scan.");
				processStopScan();
				// Each stop leads to a new START_SCAN after the pause, so the cycle runs until
				// both messages are removed.
				mHandler.sendEmptyMessageDelayed(START_SCAN, HALT_SCAN_DURATION);
				break;
			}
		};
	};
	
	/**
	 * 注册骑动设备状态监听器
	 * 
	 * @param listener
	 */
	public void registBikeStatusListener(BleBikeStatusListener listener) {
		LogUtils.v(TAG, "registBikeStatusListener");
		// Only one listener is held, and registering a new one replaces the previous one.
		this.listener = listener;
		LogUtils.v(TAG, "registBikeStatusListener complete!");
	}
	
	/**
	 * 注销骑动设备状态监听器
	 * 
	 * @param listener
	 */
	public void unRegistBikeStatusListener(BleBikeStatusListener listener) {
		LogUtils.v(TAG, "unRegistBikeStatusListener   ");
		// Clears the listener whatever argument is passed.
		this.listener = null;
	}

	/**
	 * 注册骑动设备Gatt连接状态监听器
	 * 
	 * @param listener
	 */
	public void registBleBikeGattStatusListener(BleBikeGattStatusListener listener) {
		LogUtils.v(TAG, "registBleBikeGattStatusListener");
		// Only one GATT listener is held; the unregister method below likewise clears it without
		// checking the argument.
		this.gattListener = listener;
		LogUtils.v(TAG, "registBleBikeGattStatusListener complete!");
	}
	
	/**
	 * 注销骑动设备Gatt连接状态监听器
	 * 
	 * @param listener
	 */
	public void unRegistBleBikeGattStatusListener(BleBikeGattStatusListener listener) {
		LogUtils.v(TAG, "unRegistBleBikeGattStatusListener");
		this.gattListener = null;
	}

	private BleBikeStatusListener			listener;
	private BleBikeGattStatusListener		gattListener;
	public interface BleBikeStatusListener {
		void onBleBikeWheelRunning(boolean connected,boolean isRunning);
	}

	public interface BleBikeGattStatusListener {
		void onBleBikeGattConnected();
		void onBleBikeGattDisconnected();
	}

	public void setTrainMode(int mode){
		if(mode != TRAIN_HEART_MODE){//正常模式
			isHeartTrain = false;
		}else{//心率模式
			isHeartTrain = true;
		}
	}
	
	public boolean isHeartBeltConnected(){
		return isHeartBeltConnected;
	}
	
	public boolean isEnabled(){
		if(bluetoothAdapter == null){
			LogUtils.i(TAG, "bluetoothAdapter == null   " + (bluetoothAdapter == null));
			return false;
		}
		return bluetoothAdapter.isEnabled();
	}

	@Override
	public void onGattConnected(final String addr, final BleManagerBase bleObj) {
		// Moves the address from the connecting map to the connected map. Then a bike becomes the
		// current bike and its listeners are told it is connected and running, while anything else
		// is treated as the belt. Observers are notified on the main thread.
		LogUtils.v(TAG, "onGattConnected -->" + addr);
		if (!mConnectedRemoteAddresMap.containsKey(addr)) {
			mConnectedRemoteAddresMap.put(addr, bleObj);
		}
		if (mConnectingRemoteAddressMap.containsKey(addr)) {
			mConnectingRemoteAddressMap.remove(addr);
		}
		if (bleObj instanceof BleBikeManager) {
			this.bleBikeObj = bleObj;
			isBleBikeConnected = true;

			if (listener != null) {
				LogUtils.v(TAG, "call back BleBikeWheelRunning in onGattConnected");
				listener.onBleBikeWheelRunning(true, true);
			}
			if (gattListener != null) {
				gattListener.onBleBikeGattConnected();
			}
			UIUtil.runOnMainThread(new Runnable() {
				public void run() {
					notifyStateBikeConnect();
				};
			});
		}else{
			isHeartBeltConnected = true;
			UIUtil.runOnMainThread(new Runnable() {
				public void run() {
					notifyStateConnect();
				};
			});
		}
		// Once the bike is connected and the belt is either connected or switched off, the current
		// scan window is closed early.
		if(!needScanBle()){
			stopBleScan();
		}
	}

	@Override
	public void onGattDisConnected(String addr, BleManagerBase bleObj) {
		// Removes the address from both maps. A bike disconnect notifies the two listeners and
		// drops the bike manager, while a belt disconnect drops that address's heart rate and
		// notifies observers; no observer method exists for a bike disconnect.
		LogUtils.v(TAG, "onGattDisConnected -->" + addr);
		if (mConnectedRemoteAddresMap.containsKey(addr)) {
			mConnectedRemoteAddresMap.remove(addr);
		}
		if (mConnectingRemoteAddressMap.containsKey(addr)) {
			mConnectingRemoteAddressMap.remove(addr);
		}
		if (bleObj instanceof BleBikeManager) {

			isBleBikeConnected = false;
			if (listener != null) {
				LogUtils.v(TAG, "call back BleBikeWheelRunning in onGattConnected");
				listener.onBleBikeWheelRunning(false, false);
			}
			if (gattListener != null) {
				gattListener.onBleBikeGattDisconnected();
			}
			bleBikeObj = null;
		} else {
			// Same lock onHeartRate uses, so a late reading and this removal do not interleave.
			synchronized (heartBeatingMap) {
				heartBeatingMap.remove(addr);
			}
			isHeartBeltConnected = false;
			UIUtil.runOnMainThread(new Runnable() {
				public void run() {
					notifyStateDisConnect();
				};
			});
		}
	}

	@Override
	public void onGattConnecting(String addr, BleManagerBase bleObj) {
		// Puts the address in the connecting map and takes it out of the connected map, keeping
		// the two maps apart for the same address.
		LogUtils.v(TAG, "onGattConnecting -->" + addr);
		if (!mConnectingRemoteAddressMap.containsKey(addr)) {
			mConnectingRemoteAddressMap.put(addr, bleObj);
		}
		if (mConnectedRemoteAddresMap.containsKey(addr)) {
			mConnectedRemoteAddresMap.remove(addr);
		}
	}

	@Override
	public void onBleBikeWheelRunning(boolean connected,boolean isRunning) {
		if (listener != null) {
			listener.onBleBikeWheelRunning(connected, isRunning);
		}
	}

	@Override
	public void onHeartRate(String address,int heartbeat) {
		// Keeps only the latest reading for each belt address.
		synchronized(heartBeatingMap){
			heartBeatingMap.put(address,heartbeat);
		}
	}
	
	/**
	 * Turning the switch on restarts the scan cycle. Turning it off disconnects the belt at
	 * currentHeatAddress, if one is connected, and clears its map entries, flag and rates; the
	 * scan callback also skips belt matches while the switch is off.
	 */
	public void switchOpenHeartBeltScan(boolean isScan){
		mScanHeartBeltSwitch = isScan;
		if (isScan) {
			LogUtils.v(TAG, "switch to scan heartBelt...");
			startBleScan();
		}else{
			BleManagerBase bleObj = mConnectedRemoteAddresMap.get(currentHeatAddress);
			if(bleObj != null){
				LogUtils.v(TAG, "do heartbeat device disConnectGatt.");
				bleObj.disConnectGatt();
				isHeartBeltConnected = false;
				if (mConnectingRemoteAddressMap.containsKey(currentHeatAddress)) {
					mConnectingRemoteAddressMap.remove(currentHeatAddress);
				}
				if (mConnectedRemoteAddresMap.containsKey(currentHeatAddress)) {
					mConnectedRemoteAddresMap.remove(currentHeatAddress);
				}
				heartBeatingMap.clear();
			}
		}
	}
	
	/**
	 * Needs BLELibInitializer's app context; the adapter is fetched once here and again in init.
	 */
	private BleHelper() {
		bluetoothManager = (BluetoothManager) BLELibInitializer.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
	}

	private List<CheckHeartConnectListener> observers = new ArrayList<CheckHeartConnectListener>();
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static BleHelper getInstance() {
		if (instance == null) {
			instance = new BleHelper();
		}
		return instance;
	}

	/**
	 * Called by processStartScan when the adapter is off. It asks the adapter to enable itself and
	 * forgets every connection, so a later scan window starts from empty maps.
	 */
	public void init(){
		bluetoothManager = (BluetoothManager) BLELibInitializer.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		forceEnable();
		mConnectingRemoteAddressMap.clear();
		mConnectedRemoteAddresMap.clear();
		bleBikeObj = null;
		isBleBikeConnected = false;
		isHeartBeltConnected = false;
	}
	
	/**
	 * Schedules STOP_SCAN in 50 ms, replacing any pending one; pending START_SCAN messages are
	 * left alone, so scanning later resumes.
	 */
	public void stopBleScan(){
		mHandler.removeMessages(STOP_SCAN);
		mHandler.sendEmptyMessageDelayed(STOP_SCAN, 50);
	}
	
	/**
	 * Removes both handler codes, so the scan cycle ends, and then disconnects the bike and the
	 * belt. Exceptions are logged, not thrown.
	 */
	public void shutBle(){
		try{
			LogUtils.v(TAG, "do shutBle.");
			mHandler.removeMessages(START_SCAN);
			mHandler.removeMessages(STOP_SCAN);
			allDeviceDisconnectGatt();
			bluetoothAdapter.stopLeScan(mLeScanCallback);
			isScanning = false;
		}catch(Exception e){
			LogUtils.v(TAG,"",e);
		}
	}
	
	/**
	 * Like shutBle, but only the bike is disconnected; the belt connection is left up.
	 */
	public void shutBleBike(){
		try{
			LogUtils.v(TAG, "do shutBle.");
			mHandler.removeMessages(START_SCAN);
			mHandler.removeMessages(STOP_SCAN);
			if(bleBikeObj != null){
				LogUtils.v(TAG, "do bike disConnectGatt.");
				bleBikeObj.disConnectGatt();
			}
			bluetoothAdapter.stopLeScan(mLeScanCallback);
			isScanning = false;
		}catch(Exception e){
			LogUtils.v(TAG,"",e);
		}
	}
	
	public boolean isScanning(){
		return isScanning;
	}
	
	@SuppressWarnings("deprecation")
	private void processStopScan(){
		try{
			LogUtils.v(TAG, "do processStopScan.");
			bluetoothAdapter.stopLeScan(mLeScanCallback);
			isScanning = false;
		}catch(Exception e){
			LogUtils.v(TAG,"",e);
		}
	}
	/**
	 * With the adapter off, this window only tries to enable Bluetooth through init. Otherwise any
	 * running scan is stopped before a new one starts with the same callback.
	 */
	@SuppressWarnings("deprecation")
	private void processStartScan(){
		LogUtils.v(TAG, "do processStartScan.");
		if(!isEnabled()){
			init();
		}else{
			try{
				LogUtils.v(TAG, "do stop ble scan.");
				bluetoothAdapter.stopLeScan(mLeScanCallback);
				isScanning = false;
				LogUtils.v(TAG, "do start ble scan.");
				bluetoothAdapter.startLeScan(mLeScanCallback);
				isScanning = true;
			}catch(Exception e){
				LogUtils.v(TAG,"",e);
			}
		}
	}
	
	/**
	 * Replaces any pending START_SCAN with one due in 100 ms, so repeated calls start a single
	 * cycle.
	 */
	public void startBleScan() {
		mHandler.removeMessages(START_SCAN);
		mHandler.sendEmptyMessageDelayed(START_SCAN, 100);
	}

	private final static char[] hexArray = "0123456789ABCDEF".toCharArray();

	/**
	 * Each pair of characters becomes one byte, so "1A" gives 0x1A (26); an odd trailing character
	 * is dropped because len rounds down. Digits are looked up in an uppercase-only table.
	 */
	public static byte[] hexStringToByte(String hex) {
		int len = (hex.length() / 2);
		byte[] result = new byte[len];
		char[] achar = hex.toCharArray();
		for (int i = 0; i < len; i++) {
			int pos = i * 2;
			result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
		}
		return result;
	}

	/**
	 * Returns the character's index in the uppercase hex table as the nibble value.
	 */
	private static byte toByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * Each byte is masked to 0..255 and written as its high nibble, then its low nibble, so byte
	 * -1 becomes "FF".
	 */
	private static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}
	
	/**
	 * Closes the GATT object of every connected manager; any exception ends the loop silently.
	 */
	private void finalyze() {
		try {
			for (Map.Entry<String, BleManagerBase> entry : mConnectedRemoteAddresMap.entrySet()) {
				entry.getValue().bluetoothGatt.close();
			}
		} catch (Exception e) {
		}
	}

	public boolean isSupportBLE() {
		Context context = BLELibInitializer.getAppContext();
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/**
	 * Unlike forceEnable, this asks the user through the system dialog, and the result comes back
	 * to the activity under requestCode.
	 */
	private void notForceEnable(Activity act, int requestCode) {
		if (bluetoothAdapter == null || act == null) {
			return;
		}
		if (!isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			act.startActivityForResult(enableIntent, requestCode);
		}
	}

	/**
	 * Enables the adapter directly, without asking the user.
	 */
	private void forceEnable() {
		if(bluetoothAdapter == null){
			LogUtils.i(TAG, "bluetoothAdapter == null   " + (bluetoothAdapter == null));
			return ;
		}
		if (!isEnabled()) {
			LogUtils.i(TAG, "蓝牙开启");
			bluetoothAdapter.enable();
		}
	}

	/**
	 * Turning the adapter off also stops scans, so isScanning is reset here.
	 */
	@SuppressWarnings("unused")
	private void disable() {
		if (bluetoothAdapter == null) {
			return;
		}

		if (isEnabled()) {
			bluetoothAdapter.disable();
			isScanning = false;
		}
	}

	/**
	 * Each getter forwards to the current bike and returns 0 while no bike is attached.
	 */
	public double getDistance() {
		return  bleBikeObj != null ?bleBikeObj.getDistance():0;
	}

	public int getPower() {
		return bleBikeObj != null? bleBikeObj.getPower():0;
	}

	public double getRoundPerMin() {
		return bleBikeObj != null?bleBikeObj.getRoundPerMin():0;
	}

	public float getSpeedPerHour() {
		return bleBikeObj != null? bleBikeObj.getSpeedPerHour():0;
	}

	public int getResist() {
		return bleBikeObj != null? bleBikeObj.getResist():0;
	}
	
	public int getBattery(){
		// Returns -2 while no bike is attached, a value kept apart from any reading the bike
		// gives.
		return bleBikeObj != null?bleBikeObj.getBattery():-2;
	}
	
	public float getCalorie(){
		return bleBikeObj != null? bleBikeObj.getCalorie():0;
	}

	/**
	 * Ride controls are forwarded to the current bike and do nothing while no bike is attached.
	 */
	public void pause() {
		if (bleBikeObj != null) {
			bleBikeObj.pause();
		}
	}

	public void stopRide() {
		if (bleBikeObj != null) {
			bleBikeObj.stopRide();
		}
	}

	public void resume() {
		if (bleBikeObj != null) {
			bleBikeObj.resume();
		}
	}

	public boolean isBleBikeConnected() {
		return isBleBikeConnected;
	}

	public void startRide() {
		if (bleBikeObj != null) {
			bleBikeObj.startRide();
		}
	}

	/**
	 * Returns the live map, which onHeartRate and onGattDisConnected change while holding its
	 * lock.
	 */
	public Map<String,Integer> getHeartRateMap(){
		return heartBeatingMap;
	}
	
	/**
	 * Takes the first entry in the HashMap's iteration order. While a belt is connected, a zero
	 * reading is replaced by the last non-zero one, and non-zero readings are remembered. For
	 * example, with the belt connected, {addr: 0} and lastHeartBeat 72, it returns 72. Without a
	 * belt it returns the raw value, or 0 when the map is empty.
	 */
	public int getDeafultHeartRate(){
		int defaultRate = 0;
		synchronized(heartBeatingMap){
			Iterator<Map.Entry<String, Integer>> iterator = heartBeatingMap.entrySet().iterator();
			if(iterator.hasNext()){
				defaultRate = iterator.next().getValue();
			}
		}
		if(isHeartBeltConnected){
			if(defaultRate == 0){
				defaultRate = lastHeartBeat;
			}else{
				lastHeartBeat = defaultRate;
			}
		}
		return defaultRate;
	}

	/**
	 * 刷新蓝牙设备地址和名称
	 * 
	 * @param heartName
	 * @param bikeName
	 */
	public void refreshBleDevices(String heartName,String bikeName) {
		// Names are compared ignoring case. A changed name is stored and the current device of
		// that kind is disconnected, so the scan callback can connect the newly named device.
		LogUtils.v(TAG, "do refreshBleDevices. " + heartName +"  "+bikeName);
		if (!bikeName.equalsIgnoreCase(BLE_BIKE_DEVICE_NAME)) {
			BLE_BIKE_DEVICE_NAME = bikeName;
			if (bleBikeObj != null) {
				bleBikeObj.disConnectGatt();
			}
		}
		if (!heartName.equalsIgnoreCase(BLE_HEART_DEVICE_NAME)) {
			BLE_HEART_DEVICE_NAME = heartName;
			BleManagerBase bleObj = mConnectedRemoteAddresMap
					.get(currentHeatAddress);
			if (bleObj != null) {
				bleObj.disConnectGatt();
			}
		}
	}
	
	public void refreshBleBike(String bikeName) {
		LogUtils.v(TAG, "refreshBleBike " + BLE_BIKE_DEVICE_NAME+ " to "+bikeName);
		if (!bikeName.equalsIgnoreCase(BLE_BIKE_DEVICE_NAME)) {
			BLE_BIKE_DEVICE_NAME = bikeName;
			if (bleBikeObj != null) {
				LogUtils.v(TAG, "do disConnectGatt.");
				bleBikeObj.disConnectGatt();
			}
		}
	}
	
	public void refreshHeartBeat(String heartName) {
		LogUtils.v(TAG, "refreshHeartBeat " + BLE_HEART_DEVICE_NAME+ " to "+heartName);
		if (!heartName.equalsIgnoreCase(BLE_HEART_DEVICE_NAME)) {
			BLE_HEART_DEVICE_NAME = heartName;
			BleManagerBase bleObj = mConnectedRemoteAddresMap
					.get(currentHeatAddress);
			if (bleObj != null) {
				LogUtils.v(TAG, "do disConnectGatt.");
				bleObj.disConnectGatt();
			}
			// Readings from the old belt are dropped so they are not reported under the new name.
			heartBeatingMap.clear();
		}
	}
	
	/**
	 * Only the belt at currentHeatAddress is disconnected, and all stored heart rates are cleared.
	 */
	public void allDeviceDisconnectGatt(){
		if (bleBikeObj != null) {
			LogUtils.v(TAG, "do bike disConnectGatt.");
			bleBikeObj.disConnectGatt();
		}
		BleManagerBase bleObj = mConnectedRemoteAddresMap.get(currentHeatAddress);
		if (bleObj != null) {
			LogUtils.v(TAG, "do heart belt disConnectGatt.");
			bleObj.disConnectGatt();
		}
		heartBeatingMap.clear();
	}

	
	/**
	 * Returns false when the bike is connected and the belt is either switched off or already
	 * connected; in every other case, scanning should go on.
	 */
	private boolean needScanBle() {
		// if ble bike was connected , don't scan it, but scan heart belt if need
		LogUtils.v(TAG, "isBleBikeConnected ->" +isBleBikeConnected+"   isHeartBeltConnected"+isHeartBeltConnected);
		if (isBleBikeConnected &&!mScanHeartBeltSwitch) {
			return false;
		} else if (isBleBikeConnected &&isHeartBeltConnected) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 判断是否需要扫描心率带
	 * @return
	 */
	private boolean needScanHeartBeltBle(){
		// Used by the handler only after the bike is connected or heart mode is on.
		LogUtils.v(TAG, "isHeartBeltConnected" +isHeartBeltConnected);
		if(!isHeartBeltConnected){
			return true;
		}
		return false;
	}
	
	/**
	 * Null and duplicate observers are ignored.
	 */
	public void registerConnectObserver(CheckHeartConnectListener listener) {
		if(listener != null && !observers.contains(listener)){
			observers.add(listener);
		}
	}
	
	public void unRegistConnectObserver(CheckHeartConnectListener listener) {
		if(listener != null && observers.contains(listener)){
			observers.remove(listener);
		}
	}
	
	/**
	 * Called on the main thread from onGattConnected when a non-bike device connects.
	 */
	public void notifyStateConnect(){
		for(CheckHeartConnectListener li : observers){
			li.heartConnect();
		}
	}
	
	public void notifyStateDisConnect(){
		for(CheckHeartConnectListener li : observers){
			li.heartDisConnect();
		}
	}
	
	
	/**
	 * 心跳检测接口
	 *
	 */
	public static interface CheckHeartConnectListener{
		/**
		 * heartConnect and heartDisConnect follow belt GATT events, and bleBikeConnect follows a
		 * bike connecting.
		 */
		public void heartConnect();
		public void heartDisConnect();
		public  void bleBikeConnect();
	}
	
	public static interface OnBLEDeviceScanCallBack {
		void onBLEDeviceScan(BLEDevice device);
	}
	
	public void notifyStateBikeConnect() {
		for (CheckHeartConnectListener li : observers) {
			li.bleBikeConnect();
		}
	}
	
	/**
	 * Holds the scan callback's raw values: the device, its signal strength and the advertisement
	 * bytes, stored as passed.
	 */
	public static class BLEDevice {
		public BluetoothDevice device;
		public int rssi;
		public byte[] scanRecord;
		public BLEDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
			this.device = device;
			this.rssi = rssi;
			this.scanRecord = scanRecord;
		}
	}
	
}
