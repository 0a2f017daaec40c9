/*
 * Checks a remote JSON version record against the installed version code, marks the optional
 * version label as needing an update or up to date, and offers an update prompt only when the
 * check was user-triggered. Data flows from checkVersion's HTTP callback into handleJson, then
 * into showUpdateAlertDialog, then into downloadApk, and finally into hasSameSignerAsApp before
 * installation. The downloaded package is installed only if its package name matches this app and
 * its signatures equal the installed app's. mAlertDialog and isUserChecked carry state between
 * prompts.
 */
package com.lorlavex.mobile.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorlavex.mobile.R;
import com.lorlavex.mobile.net.model.UpdateInfo;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新apk工具类
 */

public class UpdateAPK {
    private static final String TAG = "UpdateApk";
    private static final int REQUEST_CODE_INSTALL = 0;
    private AlertDialog mAlertDialog;
    private AlertDialog.Builder mBuilder;
    private FragmentActivity mFragmentActivity;
    private final TextView mVersion;
    /**
     * Becomes true once a prompt has been shown; later prompts then dismiss mAlertDialog before
     * building a new one.
     */
    private boolean isUserChecked;

    public UpdateAPK(FragmentActivity activity) {
        mFragmentActivity = activity;
        // Stays null when the activity's layout has no tv_version view, which is why handleJson
        // checks it before every label change.
        mVersion = (TextView) mFragmentActivity.findViewById(R.id.tv_version);
    }

    /**
     * check新版本
     */

    public void checkVersion(final boolean isClick){
        // A failed request is only logged, so neither the label nor any dialog changes; isClick is
        // passed through so background checks update the label without prompting.
        HttpUtils httpUtils=new HttpUtils(2000);
        httpUtils.send(HttpRequest.HttpMethod.GET,
            ConstantUtil.API_VERSION_UPDATE, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        LogUtils.i(TAG,"获取版本时  ------->   请求网络失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i(TAG,"获取版本时  ------->   请求Json数据成功");
                        String json= responseInfo.result;
                        LogUtils.i(TAG,"onSuccess(), json: "+json);
                        handleJson(json,isClick);
                    }
                });

    }

    /**
     * 解析json数据
     *
     * @param json
     */

    private void handleJson(String json,boolean isClick) {
        try {
            // getInt and getString throw JSONException when a key is missing or has the wrong
            // type; the catch below swallows it, leaving the label untouched.
            JSONObject jsonObject=new JSONObject(json);
            int versionCode = jsonObject.getInt("versionCode");
            String desc = jsonObject.getString("desc");
            String apkUrl = jsonObject.getString("apkUrl");
            UpdateInfo updateInfo=new UpdateInfo();
            updateInfo.setVersionCode(versionCode);
            updateInfo.setDesc(desc);
            updateInfo.setApkUrl(apkUrl);
            //版本更新流程
            int localCode = PackageUtil.getVersionCode(mFragmentActivity);
            LogUtils.i(TAG,"serverCode = " + versionCode + ", " +
               "localCode = " + localCode);
            //服务器的版本号大于本地的 ------  升级

            if (versionCode > localCode) {
                LogUtils.w(TAG,"本地的版本号没有服务器版本号大 ------ >  升级");
                if (mVersion != null){
                    mVersion.setText(mFragmentActivity.getResources().getString(R.string.need_update));
                    mVersion.setTextColor(mFragmentActivity.getResources().getColor(R.color.red));
                }
                // A background check with an older local version only recolors the label; the
                // dialog needs isClick.
                if (isClick)
                    showUpdateAlertDialog(updateInfo);
            } else {
                if (mVersion != null){
                    mVersion.setText(mFragmentActivity.getResources().getString(R.string.updated));
                    mVersion.setTextColor(mFragmentActivity.getResources().getColor(R.color.gray_666666));
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 升级提醒对话框
     *
     * @param updateInfo 升级信息
     */
    private void showUpdateAlertDialog(final UpdateInfo updateInfo) {
        if (isUserChecked) {
            if (mAlertDialog != null)
                mAlertDialog.dismiss();
        }

        mBuilder = new AlertDialog.Builder(mFragmentActivity);
        mAlertDialog = mBuilder.create();
        mBuilder.setTitle("版本更新提醒");
        mBuilder.setMessage(updateInfo.getDesc());
        mBuilder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //下载安装包，覆盖安装
                downloadApk(updateInfo);
                //隐藏升级对话框
                mAlertDialog.dismiss();
            }
        });

        mBuilder.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.w(TAG,"不需要更新，直接跳转到首页");
                mAlertDialog.dismiss();
            }
        });
        // With cancelable off, back and outside taps do nothing, so the user must choose one of
        // the two buttons.
        mBuilder.setCancelable(false);
        mBuilder.show();
        // Set after show, so the very first prompt skips the dismiss step at the top.
        isUserChecked = true;

    }

    /**
     * 下载apk
     * @param updateInfo
     */
    private void downloadApk(UpdateInfo updateInfo) {
        LogUtils.i(TAG,"开始下载");
        //创建文件读取进度对话框
        final ProgressDialog dlg = new ProgressDialog(mFragmentActivity);
        dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The progress dialog is shown before the storage check, so the early return below must
        // dismiss it.
        dlg.show();
        //获取http工具对象
        HttpUtils httpUtils=new HttpUtils();
        //下载地址
        String url = updateInfo.getApkUrl();

        String state = Environment.getExternalStorageState();
        // getExternalFilesDir needs mounted external storage, so any state other than
        // MEDIA_MOUNTED aborts with a toast.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Toast.makeText(mFragmentActivity, "sd卡不可用!", Toast.LENGTH_SHORT).show();
            dlg.dismiss();
            return;
        }

        File apkDir = new File(mFragmentActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk");
        try {
            if (!apkDir.exists()) {
                // mkdir creates only the final apk level, relying on getExternalFilesDir having
                // created the Downloads directory.
                apkDir.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fixed file name is reused on every update, so any earlier copy is deleted first and
        // the file holds only this download.
        final File apkFile = new File(apkDir, "yhed.apk");
        try {
            if (apkFile.exists()) {
                apkFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //异步下载
        httpUtils.download(url, apkFile.getPath(), new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                LogUtils.i(TAG,"download-onSuccess()");
                //从服务器下载下来，安装到手机
                final String path = responseInfo.result.getPath();
                LogUtils.i(TAG,"path: "+path);
                dlg.dismiss();
                // Installation goes ahead only after the archive passes the package-name and
                // signature check; a rejected file is deleted so it cannot be installed later.
                if (!hasSameSignerAsApp(path)) {
                    LogUtils.w(TAG,"安装包签名与当前应用不一致");
                    Toast.makeText(mFragmentActivity,"安装包校验失败",Toast.LENGTH_SHORT).show();
                    new File(path).delete();
                    return;
                }
                Toast.makeText(mFragmentActivity,"下载成功",Toast.LENGTH_SHORT).show();
                PackageUtil.installApk(mFragmentActivity, path, REQUEST_CODE_INSTALL);

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                //获取进度
                int currentProgress = (int) ((current * 100) / total);
                dlg.setMax(100);
                dlg.setProgress(currentProgress);
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                e.printStackTrace();
                // A failed download closes the progress dialog without telling the user.
                dlg.dismiss();
            }
        });
    }

    /**
     * 判断安装包是否与当前应用包名相同且签名一致
     * @param path 安装包路径
     */
    private boolean hasSameSignerAsApp(String path) {
        try {
            PackageManager pm = mFragmentActivity.getPackageManager();
            String packageName = mFragmentActivity.getPackageName();
            // Reading the archive with GET_SIGNATURES returns null when the file cannot be parsed
            // as a package.
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            // Any unreadable archive, unsigned archive or different package name is rejected
            // before the installed package is even queried.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !packageName.equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order using Signature.equals, so both
            // lists must hold the same signatures in the same sequence.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup of this app's own package failing is treated as a mismatch rather than
            // allowing the install.
            e.printStackTrace();
            return false;
        }
    }

}
