/*
 * Drives a bluetooth bike over GATT and turns its notifications into ride figures. On service
 * discovery it reads fff1 to start a handshake, which writes f5202040f6 back, and subscribes to
 * fff4. Each fff4 notification is decoded from hex into resistance, cadence, power, a checksum and
 * an optional battery byte. Frames whose checksum matches feed calcDistance, which adds calories
 * and distance for the interval since the last frame while isRiding is true. GATT read, write and
 * change events go to whichever callback was last registered, and doesHandshakeComplete is reset
 * on connect and disconnect so the handshake runs once per connection.
 */
package com.lorlavex.mobile.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.text.TextUtils;

import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.LogUtils;
import com.lorlavex.mobile.util.UIUtil;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class BleBikeManager extends BleManagerBase
{
    private static final String TAG = BleBikeManager.class.getSimpleName();
    private static final String TAG1 = "BleBike" + "1";
    /**
     * Set true once the handshake write has been queued, and reset to false by onGattConnected and
     * onGattDisconnect.
     */
    private boolean doesHandshakeComplete = false;
    private static final String NOTIFY_UUID = "fff4";
    private static final String NORMAL_UUID = "fff1";
    /**
     * One of two fff1 values that start the handshake write in notityReadCBK.
     */
    private static final String IDNUMBER = "F5101020F6";

    private BluetoothGattCharacteristic mNotifyCharacteristic;
    /**
     * Only one callback of each kind is kept; each new registration replaces the one before it for
     * all later events.
     */
    private OnCharacteristicChangedCallBack onCharacteristicChangedCallBack;
    private OnReadCharacteristicCallBack onReadCharacteristicCallBack;
    private OnWriteCharacteristicCallBack onWriteCharacteristicCallBack;
    
    private int resistAD;
    private int power;
    private int checksum;
    private float roundPerMin;
    
    public BleBikeManager(BluetoothManager bluetoothManager,
    		BluetoothAdapter bluetoothAdapter, String address,GattConnectListener gattConnectListener) {
        super(bluetoothManager, bluetoothAdapter,address, gattConnectListener);
    }
    
    @Override
    public void processGattServices(List<BluetoothGattService> gattServices)
    {
        try {
            // Blocks the calling thread for two seconds before the services are walked; an
            // interruption is swallowed and the loop still runs.
            Thread.sleep(2000);
        } catch (Exception e) {
        }
        for (BluetoothGattService gattService : gattServices)
        {
            List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic charact : characteristics)
            {
                String uuid = charact.getUuid().toString();
                LogUtils.v(TAG,"setNotifyCbk  ParseUtils.getSimpleUUID(uuid) 接受数据 " + getSimpleUUID(uuid));
                LogUtils.v(TAG1,"setNotifyCbk  ParseUtils.getSimpleUUID(uuid) 接受数据 " + getSimpleUUID(uuid));
                // 如果是读事件
                if (NORMAL_UUID.equalsIgnoreCase(getSimpleUUID(uuid)))
                {
                    LogUtils.v(TAG,"READ fff1  " + new Date().toLocaleString());
                    // fff1 is read only while the handshake is still pending for this connection.
                    if (!doesHandshakeComplete) {
                        readCharacteristic(charact, notityReadCBK);
                    }
                }
                if(NOTIFY_UUID.equalsIgnoreCase(getSimpleUUID(uuid)))
                {
                    // Subscribes only if the characteristic reports the notify property.
                    if ((charact.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0)
                    {
                        setCharacteristicNotification(charact, notificationCbk, true);
                    }
                }
            }
        }
    }
    
    private OnCharacteristicChangedCallBack notificationCbk = new OnCharacteristicChangedCallBack(){
        @Override
        public void onCharacteristicChanged(BluetoothGattCharacteristic notifyCharacteristic)
        {
            // Stamps now before dispatch; calcDistance uses it as the time of the current frame.
            now =  System.currentTimeMillis();
            String uuid = notifyCharacteristic.getUuid().toString();
            // Unlike processGattServices, this match is case-sensitive.
            if(NOTIFY_UUID.equals(getSimpleUUID(uuid)))
            {
            	dispatchTimeNotify(notifyCharacteristic);
            }
        }
    };
    
    /**
     * Time of the most recent notification; it starts at construction time.
     */
    long now = System.currentTimeMillis();
    
    //握手：读到 FFF1 的值后写入 F5202040F6
    private BleManagerBase.OnReadCharacteristicCallBack notityReadCBK = new BleManagerBase.OnReadCharacteristicCallBack()
	{
		@Override
		public void onCharacteristicRead(BluetoothGattCharacteristic characteristic)
		{
            String value = byte2HexStr(characteristic.getValue());
			LogUtils.i(TAG, "notityReadCBK" + "  FFF1的值是 ====  " + value);
			LogUtils.i(TAG1, "notityReadCBK" + "  FFF1的值是 ====  " + value);

            // Accepts either the id value or the handshake value itself as a reason to write.
            if((IDNUMBER.equalsIgnoreCase(value) || "f5202040f6".equalsIgnoreCase(value))) {
                if (!doesHandshakeComplete) {
                    LogUtils.i(TAG, "写入新的数据" + "   ====  F5202040F6");
                    // Sets the value locally and then queues the write, so the value logged just
                    // below is the one just set, not a reply from the bike.
                    characteristic.setValue(hex2Byte("f5202040f6"));
                    writeCharacteristic(characteristic,notityWriteCBK);

                    value = byte2HexStr(characteristic.getValue());
                    LogUtils.i(TAG, "notityReadCBK1" + "  FFF1的值是 ====  " + value);
                    LogUtils.i(TAG1, "notityReadCBK1" + "  FFF1的值是 ====  " + value);
                    // The flag is set once the write is queued, not when the write is confirmed.
                    doesHandshakeComplete = true;
                }
            }
		}
	};
    
    private BleManagerBase.OnWriteCharacteristicCallBack notityWriteCBK = new BleManagerBase.OnWriteCharacteristicCallBack()
    {
        @Override
        public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic)
        {

            String value = byte2HexStr(characteristic.getValue());
            LogUtils.i(TAG, "notityWriteCBK" + "  " + value + "  " +new Date().toLocaleString());
        }
    };
    
    private void dispatchTimeNotify(BluetoothGattCharacteristic notifyCharacteristic)
    {
    	 byte[] arrBytes = notifyCharacteristic.getValue();
         String value = byte2HexStr(arrBytes);
         if(TextUtils.isEmpty(value)) return;
         LogUtils.v(TAG, "get data from bike ble:" + value);
		// Fixed hex offsets give resistAD at chars 4-7, resist at 8-9, roundPerMin at 10-13, power
		// at 14-17 and checksum at 18-21. A value shorter than 22 chars makes substring throw.
		int resistAD = Integer.parseInt(value.substring(4, 8), 16);
		int resist = Integer.parseInt(value.substring(8, 10), 16);
		int roundPerMin = Integer.parseInt(value.substring(10, 14), 16);
		int power = Integer.parseInt(value.substring(14, 18), 16);
		int checksum = Integer.parseInt(value.substring(18, 22), 16);

		// Battery is taken only from frames longer than 22 chars and is updated even when the
		// checksum fails. Otherwise it keeps its last value, which starts at -1.
		if (value.length() > 22) {
			battery = Integer.parseInt(value.substring(22, 24), 16);
		}

		LogUtils.v(TAG, "Battery->" + battery);
         
    //校验和 = 阻力AD值 + 阻力 + 转速 + 功率
    if((resistAD + resist + roundPerMin + power) == checksum) {
        this.resistAD = resistAD;
        this.resist = resist;
        this.roundPerMin = roundPerMin;
        this.power = power;
        this.checksum = checksum;
        LogUtils.i(TAG, "dispatchTimeNotify" + "   ======   resist" + this.resist);
        // A resistance outside 2..100 is stored as 0, after it has been logged.
        if (this.resist < 2 || this.resist > 100) {
            this.resist = 0;
        }
        
        if(arrBytes!= null && arrBytes.length>=7)
        {
    		// Bytes 5 and 6 form a big-endian count that is scaled by 10. For example, 0x01 and
    		// 0x2C give 300*10=3000; a count of 0 means the wheel has stopped.
    		int time = (((arrBytes[5]&0xFF)*(int)Math.pow(2, 8))+(arrBytes[6]&0xFF)) * 10;
    		LogUtils.v(TAG, "time->"+time);
    		calcDistance(time);
        }
    }
    }
    
    /**
     * With radius 0.23 this gives about 1.445.
     */
    private double getPerimeter() {
        return 2 * Math.PI * radius;
    }
    
    @Override
    public void startRide() {
        distance = 0;
        calorie = 0;
        lastReportTime = 0;
        isRiding = true;
    }
    
    @Override
    public void pause()
    {
        // Frames keep arriving while paused and keep moving lastReportTime forward, so the paused
        // gap is never added later.
        isRiding = false;
    }
    
    @Override
    public void stopRide()
    {
        isRiding = false;
    }

    @Override
    public void resume() {
        isRiding = true;
    }

    
	private void calcDistance(int time)
    {
        LogUtils.v(TAG, "calcDistance()");
        // A stopped wheel zeroes speed and cadence and tells the listener so. The baseline is
        // still moved so the idle gap is not counted on the next moving frame.
        if(time == 0) {
            lastReportTime = now;
            speedPerHour = 0;
            roundPerMin = 0;
            mGattConnectListener.onBleBikeWheelRunning(true,false);
            return;
        }
        mGattConnectListener.onBleBikeWheelRunning(true,true);
        // The first moving frame only records a baseline time.
        if(lastReportTime == 0) {
            lastReportTime = now;
            return;
        }
        // Frames with power above 800 add nothing and only move the baseline.
        if(power >800) {
            lastReportTime = now;
            return;
        }

        // Only riding time counts: while paused or stopped the interval adds nothing.
        long millsDiff = isRiding ? now - lastReportTime : 0;
        lastReportTime = now;

        LogUtils.v("Time", "millsDiff==> "+millsDiff);
//        实时卡路里（kcal）=(A+B*P)*M*S/60/1000
//        计算卡路里总数 = 每一个区间的卡路里相加
//     P:实时功率 M:体重 S:区间时长(ms)
//        女 A = 0.024，男 A = 0.028，B = 0.001
//        区间时长为上一次广播时间与当前广播时间之差(ms)

        if(ConstantUtil.isWoman) {
            // For example, power 100, weight 60 and millsDiff 1000 give
            // (0.024+0.1)*60*1000/60/1000 = 0.124. The double result is narrowed into the float
            // calorie by the compound assignment.
            calorie += ((0.024 + 0.001 * power) * ConstantUtil.weight * millsDiff)/60.0/1000.0;
            LogUtils.v("Time","(0.024 + 0.001 * "+power +") * "+ConstantUtil.weight+" * "+millsDiff+" / 60 / 1000 ");
        } else {
            calorie += ((0.028 + 0.001 * power) * ConstantUtil.weight * millsDiff)/60/1000.0;
            LogUtils.v("Time","(0.028 + 0.001 * "+power+") * "+ConstantUtil.weight+" * "+millsDiff+" / 60 / 1000 ");
        }

        // 由转速按车轮半径 0.23m 换算速度与距离
        speedPerHour = (float) (roundPerMin * 262.8 * 2.0 * Math.PI * radius / 1000.0);
        LogUtils.v("Time","speedPerHour==> "+speedPerHour);
        // Adds the same speed expression, in double precision, times the interval over 3,600,000.
        // For example, 22.79 over 1000 ms adds about 0.00633.
        distance += roundPerMin * 262.8 * 2.0 * Math.PI * radius / 1000.0 * millsDiff / 3600.0 / 1000.0;
    	LogUtils.v(TAG,"阻力  "+"resist"+"   ======  " + resist);
    	LogUtils.v(TAG,"卡路里  "+"calorie"+"   ======  " + calorie);
    	LogUtils.v(TAG,"功率  "+"power"+"   ======  " + power);
    	LogUtils.v(TAG,"速度  "+"speedPerHour"+"   ======  " + speedPerHour);
    	LogUtils.v(TAG,"转速  "+"roundPerMin"+"   ======  " + roundPerMin);
    	LogUtils.v(TAG,"距离  "+"distance"+"   ======  " + distance);
    }
    
    /**
     * Write the specific bytes to the specific characteristic
     * @param characteristic
     * @param cbk
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic, OnWriteCharacteristicCallBack cbk)
    {
        // Does nothing if the characteristic, callback or gatt is null. Otherwise the callback
        // replaces the one used by onGattCharacteristicWrite.
        if(characteristic != null && cbk != null && bluetoothGatt != null){
            onWriteCharacteristicCallBack = cbk;
            bluetoothGatt.writeCharacteristic(characteristic);
        }
    }
    
    /**
     * 0 means no baseline has been set since startRide.
     */
    private long lastReportTime = 0;
    
    //Key Param.begin
    private double distance = 0;
    private float calorie = 0;
    
    private float speedPerHour = 0;
    private int resist = 0;
    private double speed = 0;
    //车轮半径 0.23
    private double radius = 0.23;
    private int battery = -1;
    /**
     * Stays false until startRide or resume; while false, calcDistance adds zero-length intervals.
     */
    private boolean isRiding = false;
    
    /**
     * Enable the feature to receive data
     * @param characteristic
     * @param cbk
     * @param enabled
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                    OnCharacteristicChangedCallBack cbk, boolean enabled) 
    {
        // Stores the callback that processGattCharacteristicChanged will call, then subscribes
        // through the two-argument overload.
        if(characteristic != null && cbk != null && bluetoothGatt != null) {
            onCharacteristicChangedCallBack = cbk;
            setCharacteristicNotification(characteristic, enabled);
        }
    }
    
    //Key Param.end
    
    /**
     * Send the characteristic to read data
     * @param characteristic
     * @param cbk
     */
    public void readCharacteristic(final BluetoothGattCharacteristic characteristic,
    				OnReadCharacteristicCallBack cbk) 
    {
        if(characteristic != null && cbk != null && bluetoothGatt != null){
            onReadCharacteristicCallBack = cbk;
            // The read is issued 500 ms later through UIUtil.postDelay, and bluetoothGatt is
            // checked again when the runnable runs.
            UIUtil.postDelay(new Runnable() {
                @Override
                public void run() {
                    if(bluetoothGatt != null){
                        bluetoothGatt.readCharacteristic(characteristic);
                    }
                }
            }, 500);
        }
    }
    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic
     *            Characteristic to act on.
     * @param enabled
     *            If true, enable notification. False otherwise.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                 boolean enabled)
    {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            LogUtils.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // This enables delivery only on the Android side; writing ENABLE_NOTIFICATION_VALUE to the
        // client configuration descriptor is what asks the bike to send notifications.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        bluetoothGatt.writeDescriptor(descriptor);
    }
    
    @Override
    public void processGattCharacteristicChanged(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic)
    {
    	LogUtils.v(TAG, "onCharacteristicChanged UUID-->"+characteristic.getUuid()+" value :"+characteristic.getValue().toString());
        // Notifications are dropped until setCharacteristicNotification has registered a callback.
        if(onCharacteristicChangedCallBack != null){
            onCharacteristicChangedCallBack.onCharacteristicChanged(characteristic);
        }
    }
    
    @Override
    public void onGattConnected()
    {
    	LogUtils.v(TAG, "onGattConnected()");
        // A new connection clears the flag so the handshake runs again.
        doesHandshakeComplete = false;
    }

    @Override
    public void onGattDisconnect()
    {
    	LogUtils.v(TAG, "onGattDisconnect()");
    	
        // Live values are zeroed, but distance and calorie totals are kept for the ride.
        speedPerHour = 0;
        resist = 0;
        speed = 0;
        speed = 0;
        
        doesHandshakeComplete = false;
    }
    
    @Override
    public void onGattCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {

    	byte[] arrBytes = characteristic.getValue();
        String value = byte2HexStr(arrBytes);
        LogUtils.i(TAG, "byte2HexStr(arrBytes)" + "  =====  " +  value);
        for(byte b : arrBytes)
        {
        	LogUtils.v(TAG, String.valueOf(b));
        }
        // The registered read callback runs only on success.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if(onReadCharacteristicCallBack != null){
                onReadCharacteristicCallBack.onCharacteristicRead(characteristic);
            }
        }


        // Whatever the status, every read is followed by enabling notification on that
        // characteristic and writing f5202040f6 back to it.
        bluetoothGatt.setCharacteristicNotification(characteristic,true);
        characteristic.setValue(hex2Byte("f5202040f6"));
        bluetoothGatt.writeCharacteristic(characteristic);

    }

    @Override
    public void onGattCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
        // Failed writes are not reported to the callback.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if(onWriteCharacteristicCallBack != null){
                onWriteCharacteristicCallBack.onCharacteristicWrite(characteristic);
            }
        }
    }

	@Override
	public double getDistance()
	{
		return distance;
	}

	@Override
	public int getPower()
	{
		return power;
	}

	@Override
	public double getRoundPerMin()
	{
		// The value is stored as a float and widened to double here.
		return roundPerMin;
	}

	@Override
	public float getSpeedPerHour()
	{
		return speedPerHour;
	}

	@Override
	public int getResist()
	{
		return this.resist;
	}

	@Override
	public float getCalorie()
	{
		return calorie;
	}
	@Override
	protected int getBattery() {
		return battery;
	}
}
