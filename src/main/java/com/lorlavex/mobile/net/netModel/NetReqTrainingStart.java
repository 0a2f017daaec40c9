/*
 * Tagged request that opens a training session. It holds a uuid, the training user, the device
 * serial number and sensor, the start time, and descriptions of the OS and device model. The
 * single constructor replaces the Build.VERSION.RELEASE and Build.MODEL field defaults with its
 * own arguments, so those defaults are always overwritten.
 */
package com.lorlavex.mobile.net.netModel;

import android.content.pm.PackageManager;
import android.os.Build;

import com.lorlavex.mobile.net.model.request.NetReqBase;
import com.lorlavex.mobile.util.UIUtil;

public class NetReqTrainingStart extends NetReqBase {
    private long uuid;
    private int  trainingUserId;
    private String serialNumber;
    private String sensorDevice;
    private long startTime;
    private String os= Build.VERSION.RELEASE;
    private String device= Build.MODEL;

    public NetReqTrainingStart(String requestTag,long uuid, int trainingUserId, String serialNumber, String
            sensorDevice, long startTime,String osName,String device){
        super(requestTag);
        this.uuid = uuid;
        this.trainingUserId = trainingUserId;
        this.serialNumber   = serialNumber;
        this.sensorDevice  = sensorDevice;
        this.startTime = startTime;
        // os becomes osName, a space and this app's version name. Example: osName Android with
        // versionName v gives "Android v".
        this.os = getVersionName(osName);
        this.device = device;
    }
    public String getVersionName(String osName) {
        StringBuffer sb=new StringBuffer();
        sb.append(osName);
        sb.append(" ");
        String versoinName="";
        // Looks up this app's own package through UIUtil's context. If the package is not found,
        // the stack trace is printed and versoinName stays "", which leaves osName followed by a
        // trailing space. A null versionName is appended as the text null.
        try {
            versoinName=UIUtil.getContext().getPackageManager().getPackageInfo(UIUtil.getContext().getPackageName
                    (), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sb.append(versoinName);
        return sb.toString();
    }
    public long getUuid() {
        return uuid;
    }

    public int getTrainingUserId() {
        return trainingUserId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSensorDevice() {
        return sensorDevice;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getDevice() {
        return device;
    }

    public String getOs() {
        return os;
    }
}
