/*
 * Shows and edits the signed-in user's profile: nickname, sex, height, weight, birth date, max
 * power and max heart rate, plus the avatar and links to the two policy pages. initData first
 * fills the views from DataStorageUtils, then, when online, fetches the server profile, and
 * handData overwrites both the views and local storage. Field edits go through
 * PerfectPersonInfoBusiness pickers or FragmentEditText dialogs that write only into the
 * TextViews; the save button runs check(), which copies the view text into string fields, uploads
 * them, and on success writes them back to storage and ConstantUtil before finishing. An avatar
 * change chains camera or album, then crop, through onActivityResult, with imageUri, imagePath,
 * mFile and isClickCamera carrying state from one step to the next.
 */
package com.lorlavex.mobile.aty;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.belterix.utils.NetUtils;
import com.lorlavex.mobile.R;
import com.lorlavex.mobile.UrlConstants;
import com.lorlavex.mobile.db.DbHelper;
import com.lorlavex.mobile.net.EfitNet;
import com.lorlavex.mobile.net.INet;
import com.lorlavex.mobile.net.netModel.NetReqTrainingUserInfoUpload;
import com.lorlavex.mobile.net.netModel.NetRspGetUserInfo;
import com.lorlavex.mobile.util.AtyManager;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.DataStorageUtils;
import com.lorlavex.mobile.util.FileStorage;
import com.lorlavex.mobile.util.LogUtils;
import com.lorlavex.mobile.util.PerfectPersonInfoBusiness;
import com.lorlavex.mobile.util.TimeUtils;
import com.lorlavex.mobile.util.UIUtil;
import com.lorlavex.mobile.util.UpdateAPK;
import com.lorlavex.mobile.view.CustomCircleImageView;
import com.lorlavex.mobile.view.FragmentEditText;
import com.lorlavex.mobile.view.ShowBleHintWindow;
import com.lorlavex.mobile.view.ShowHeartAndPowerHintWindow;
import com.lorlavex.mobile.view.UpAvatarWindow;
import com.lorlavex.mobile.view.dialog.CenterDialog;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The activity is its own click listener, so every view registered in initListener is routed
 * through the single id switch in onClick.
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PersonInfoActivity";
    /**
     * Request codes that onActivityResult switches on; they must stay distinct so camera, album,
     * crop and permission results can be told apart.
     */
    private static final int REQUEST_CAPTURE = 2;
    private static final int REQUEST_PERMISSION = 5;
    private static final int REQUEST_PICK_IMAGE = 3;
    private static final int REQUEST_PICTURE_CUT = 4;

    /**
     * File path of an album pick, resolved by handleImageOnKitKat or handleImageBeforeKitKat; the
     * KitKat path resets it to null first, and it stays null when the URI form is not one that
     * path handles.
     */
    private String imagePath;
    /**
     * Source image for cropping: the camera output URI set in openCamera, or the URI returned by
     * the album; cropPhoto reads it, so it has to be set before cropping starts.
     */
    private Uri imageUri;

    private PopupWindow mPw;

    @BindView(R.id.ivAvatar)
    CustomCircleImageView ivAvatar;
    /**
     * Crop output file created in cropPhoto; its absolute path is what the crop result branch
     * stores and shows as the avatar.
     */
    private File mFile;


    @Override
    protected void initView() {
        super.initView();
    }

    @BindView(R.id.rlAvatar)
    LinearLayout rlAvatar;
    @BindView(R.id.rl_birth)
    LinearLayout mRlBirth;
    @BindView(R.id.et_height)
    TextView mEtHeight;
    @BindView(R.id.rl_height)
    LinearLayout mRlHeight;
    @BindView(R.id.et_weight)
    TextView mEtWeight;
    @BindView(R.id.rl_weight)
    LinearLayout mRlWeight;
    @BindView(R.id.et_birth)
    TextView mEtBirth;
    @BindView(R.id.et_maxW)
    TextView mEtMaxW;
    @BindView(R.id.rl_maxPower)
    LinearLayout mRlMaxPower;
    @BindView(R.id.et_maxBpm)
    TextView mEtMaxBpm;
    @BindView(R.id.rl_maxHeartBeat)
    LinearLayout mRlMaxHeartBeat;
    @BindView(R.id.im_person)
    ImageView mImPerson;
    @BindView(R.id.rl_person)
    RelativeLayout mRlPerson;
    @BindView(R.id.et_name)
    EditText mPersonName;
    @BindView(R.id.rl_name)
    LinearLayout mRlName;
    @BindView(R.id.hint_heart)
    ImageView mHeartHint;
    @BindView(R.id.hint_power)
    ImageView mPowerHint;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_change_phoneNumber)
    TextView mChangeNumber;
    @BindView(R.id.tv_sex)
    TextView mEtSex;
    @BindView(R.id.rl_sex)
    LinearLayout mRtSex;
    @BindView(R.id.btn_save)
    TextView mBtnSave;
    @BindView(R.id.ll_update)
    LinearLayout mLlUpdate;
    @BindView(R.id.iv_allKeep)
    ImageView mIvAllKeep;
    @BindView(R.id.vCover)
    View mCover;


    private ShowHeartAndPowerHintWindow mShowHeartAndPowerHintWindow;
    private PerfectPersonInfoBusiness business;
    private UpAvatarWindow upAvatarWindow;
    /**
     * 0 or 1, taken from the sex text, where "女" gives 1; it is re-read from the view before
     * upload and when the power dialog opens.
     */
    private int sex = 0;
    /**
     * Birth date as yyyy-MM-dd text; handData replaces it with the server value, and the birth row
     * replaces it with the view text before opening the picker.
     */
    private String strBirth = "1990-01-01";
    /**
     * Start values for the height and weight pickers; handData replaces them with the server
     * numbers.
     */
    private int defalHeight = 170;
    private int defalWeight = 60;
    /**
     * Save-time copies of the view text, filled by check(); height and weight keep their unit
     * suffix, which onClick strips before parsing.
     */
    private String height = "170cm";
    private String weight = "70kg";
    private String birth = strBirth;
    private String maxHeartBeat = "0";
    private String maxPower = "0";
    private String nName = "";
    private String mobiePhone = "13000000000";
    /**
     * Digits only, at least one; dialog input must match it before Integer.parseInt is reached.
     */
    private String numberPattern = "[0-9]+";
    private String regular = "^[0-9a-zA-Z\\u4e00-\\u9fa5]+$";
    private String strSex = "女";
    private ShowBleHintWindow mShowBleHintWindow;
    private UpdateAPK mUpdateAPK;
    /**
     * Records which avatar source was chosen last; the crop and permission branches of
     * onActivityResult read it to pick camera or album.
     */
    private boolean isClickCamera;
    private String initStringNickName = "";

    /**
     * Local values are shown first so the screen is filled even offline, and a server reply then
     * overrides them. Offline, the error dialog is posted 300 ms later instead of shown at once.
     * The version check runs in both cases with false here, while the update row later runs it
     * with true.
     */
    @Override
    public void initData() {
        loadHeadImage(ivAvatar);
        initLocalData();
        business = new PerfectPersonInfoBusiness(PersonInfoActivity.this);
        if (!NetUtils.isNetConnected()) {
            UIUtil.postDelay(new Runnable() {
                @Override
                public void run() {
                    showSingleDialog("网络异常,请检查网络");
                }
            }, 300);
        } else {
            // The user id is turned into a string by concatenation; a null reply is ignored and a
            // failure is dropped without a message, so the local values stay on screen.
            EfitNet.getNetImpl().getUserInfo(DataStorageUtils.getTrainingUserId() + "", null, new INet.OnRespondCallBack<NetRspGetUserInfo>() {
                @Override
                public void onSuccess(NetRspGetUserInfo data) {
                    if (data == null) {
                        return;
                    }
                    handData(data);
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        }
        mUpdateAPK = new UpdateAPK(this);
        mUpdateAPK.checkVersion(false);
    }

    /**
     * Fills the views from DataStorageUtils only. Height and weight get their "cm" and "kg"
     * suffixes here, which the split in onClick depends on when saving.
     */
    private void initLocalData() {
        if (DataStorageUtils.getIsWoman()) {
            mEtSex.setText("女");
        } else {
            mEtSex.setText("男");
        }
        mPersonName.setText(DataStorageUtils.getUserName());
        mTvPhone.setText(DataStorageUtils.getPhoneNumber());
        mTvPhone.setVisibility(View.VISIBLE);
        mEtHeight.setText(DataStorageUtils.getHeight()+"cm");
        mEtWeight.setText(DataStorageUtils.getWeight()+"kg");
        mEtBirth.setText(DataStorageUtils.getBirth());
        mEtMaxW.setText(DataStorageUtils.getMaxPower()+"");
        mEtMaxBpm.setText(DataStorageUtils.getMaxHeartBeat()+"");
    }

    /**
     * The avatar is the local file path stored by setHeadImage; with no stored path the view keeps
     * its layout image.
     */
    private void loadHeadImage(ImageView ivAvatar) {
        String path = DataStorageUtils.getImageUrl();
        if (TextUtils.isEmpty(path)){
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ivAvatar.setImageBitmap(bitmap);
    }

    /**
     * Server sex 0 gives the "男" text and a false woman flag; any other value counts as woman with
     * sex 1. Each value goes to the view and to DataStorageUtils, and sex and weight also to
     * ConstantUtil, so other screens see the server profile.
     */
    private void handData(NetRspGetUserInfo data) {
        if (data.getSex() == 0) {
            mEtSex.setText("男");
            sex = 0;
            DataStorageUtils.setIsWoman(false);
            ConstantUtil.isWoman = false;
        } else {
            mEtSex.setText("女");
            sex = 1;
            DataStorageUtils.setIsWoman(true);
            ConstantUtil.isWoman = true;
        }

        DataStorageUtils.setUserName(data.getNickname());
        DataStorageUtils.setPhoneNumber(data.getMobile());
        DataStorageUtils.setWeight(data.getWeight());
        DataStorageUtils.setHeight(data.getHeight());
        mPersonName.setText(data.getNickname());
        mTvPhone.setText(data.getMobile());
        mTvPhone.setVisibility(View.VISIBLE);
        mEtHeight.setText(data.getHeight() + "cm");
        mEtWeight.setText(data.getWeight() + "kg");
        initStringNickName = data.getNickname();
        ConstantUtil.weight = data.getWeight();
        DataStorageUtils.setWeight(data.getWeight());
        // The birthday arrives as a millisecond string; when it is null, strBirth keeps its
        // current value and that value is what gets stored and shown.
        if (data.getBirthday() != null) {
            strBirth = TimeUtils.formatMillisecondsToTime(Long.parseLong(data.getBirthday()), "yyyy-MM-dd");
        }
        DataStorageUtils.setBirth(strBirth);
        mEtBirth.setText(strBirth);
        mEtMaxW.setText(data.getMaxPower() + "");
        mEtMaxBpm.setText(data.getMaxHeartBeat() + "");
        LogUtils.i(TAG, "data.getMaxPower() ------>  " + data.getMaxPower());
        LogUtils.i(TAG, "data.getMaxHeartBeat() ------>  " + data.getMaxHeartBeat());

        // From now on the height and weight pickers open at the server numbers.
        defalHeight = data.getHeight();
        defalWeight = data.getWeight();
        DataStorageUtils.setMaxHeartBeat(data.getMaxHeartBeat());
        DataStorageUtils.setMaxPower(data.getMaxPower());
    }

    @Override
    public void initListener() {
        mEtMaxW.setOnClickListener(this);
        mEtMaxBpm.setOnClickListener(this);
        mChangeNumber.setOnClickListener(this);
        mRlName.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mRlWeight.setOnClickListener(this);
        mRlHeight.setOnClickListener(this);
        mRlBirth.setOnClickListener(this);
        mRlMaxHeartBeat.setOnClickListener(this);
        mRlMaxPower.setOnClickListener(this);
        mRlPerson.setOnClickListener(this);
        mPersonName.setOnClickListener(this);
        rlAvatar.setOnClickListener(this);
        mEtSex.setOnClickListener(this);
        mRtSex.setOnClickListener(this);
        mLlUpdate.setOnClickListener(this);
        mHeartHint.setOnClickListener(this);
        mPowerHint.setOnClickListener(this);
        // The two policy buttons have no bound field, so they are looked up by id here.
        findViewById(R.id.btnServicePolicy).setOnClickListener(this);
        findViewById(R.id.btnPrivacyPolicy).setOnClickListener(this);
    }


    @Override
    public void bleDisConnect() {

    }

    /**
     * The hint window is built once and reused; it is anchored to mIvAllKeep and not shown when
     * that view is null.
     */
    @Override
    public void bleDisConnecting() {
        if (mShowBleHintWindow == null)
            mShowBleHintWindow = new ShowBleHintWindow(this,false);

        if (mIvAllKeep != null)
            mShowBleHintWindow.showPopupWindow(mIvAllKeep);
    }
    /**
     * Most editing branches close the soft keyboard first so the picker or dialog that follows is
     * not covered by it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPrivacyPolicy:
                WebViewActivity.startActivity(this, "隐私协议", UrlConstants.privacyPolicyUrl);
                break;
            case R.id.btnServicePolicy:
                WebViewActivity.startActivity(this, "服务协议", UrlConstants.servicePolicyUrl);
                break;
            case R.id.btn_save:
                // check() returns true on any failure, so saving stops here, with an error already
                // shown or, for a blank field, with nothing shown.
                if (check()) {//true
                    return;
                }
                // Sex is re-read from the view because the sex picker writes only the text; "女"
                // gives 1, and anything else, blank included, gives 0.
                if (!TextUtils.isEmpty(mEtSex.getText().toString().trim()) && "女".equals(mEtSex.getText().toString().trim())) {
                    sex = 1;
                } else {
                    sex = 0;
                }
                // Splitting strips the units: "70kg".split("k") gives ["70"] and
                // "175cm".split("c") gives ["175"], which parseInt then reads as numbers.
                final String[] strWeight = weight.split("k");
                final String[] strHeight = height.split("c");
                NetReqTrainingUserInfoUpload uploadbody = new NetReqTrainingUserInfoUpload(TAG, DataStorageUtils.getTrainingUserId(), mobiePhone, nName, sex, Integer.parseInt(strHeight[0]), Integer.parseInt(strWeight[0]), birth, Integer.parseInt(maxHeartBeat), Integer.parseInt(maxPower));
                // The parsed numbers are kept in final locals so the success callback stores the
                // values that were actually uploaded.
                final int tmpWeight = Integer.parseInt(strWeight[0]);
                final int tmpHeight = Integer.parseInt(strHeight[0]);
                EfitNet.getNetImpl().updateTrainingUserInfo(uploadbody, new INet.EmptyRspCbk() {
                    @Override
                    public void onSuccess() {
                        // The uploaded values are copied to DataStorageUtils and ConstantUtil so
                        // the rest of the app sees them without a refetch.
                        DataStorageUtils.setUserName(nName);
                        DataStorageUtils.setMaxHeartBeat(Integer.parseInt(maxHeartBeat));
                        DataStorageUtils.setMaxPower(Integer.parseInt(maxPower));
                        DataStorageUtils.setHeight(tmpHeight);
                        if (sex==0){
                            DataStorageUtils.setIsWoman(false);
                            ConstantUtil.isWoman = false;
                        }else{
                            DataStorageUtils.setIsWoman(true);
                            ConstantUtil.isWoman = true;
                        }
                        DataStorageUtils.setWeight(tmpWeight);
                        ConstantUtil.weight = tmpWeight;

                        // Age is derived from the yyyy-MM-dd birth text; if it does not parse, age
                        // and birth are left unstored, while the other values are already saved
                        // and the screen still closes.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date date = dateFormat.parse(birth);
                            int ages = TimeUtils.formatMillisecondsToYear(date.getTime());
                            ConstantUtil.personAges = ages;
                            DataStorageUtils.setPersonAges(ages);
                            DataStorageUtils.setBirth(birth);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A null failure message shows no dialog.
                        if (msg!=null)
                        showSingleDialog(msg);
                    }
                });
                break;
            case R.id.rl_person:
                finish();
                break;
            case R.id.rlAvatar:
                closeInputMethod();
                updateAvatar();
                break;
                case R.id.ll_update:
                case R.id.tv_version:
                case R.id.tv_update:
                    // Storage write permission is requested when missing, but the forced version
                    // check below runs right away without waiting for the answer.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_ACCESS_WRITE_SDCARD);
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.READ_CONTACTS)) {
                            Toast.makeText(this, "shouldShowRequestPermissionRationale", Toast.LENGTH_SHORT).show();
                        }
                    }
                    mUpdateAPK.checkVersion(true);
                break;
            case R.id.rl_weight:
                closeInputMethod();
                business.showWeightPW(mEtWeight, defalWeight);
                break;
            case R.id.rl_height:
                closeInputMethod();
                business.showHeightPW(mEtHeight, defalHeight);
                break;
            case R.id.rl_birth:
                closeInputMethod();
                // The picker opens at the date currently shown, so repeated edits continue from
                // the last choice.
                strBirth = mEtBirth.getText().toString().trim();
                business.showAgePW(mEtBirth,strBirth);
                break;
            case R.id.et_maxW:
                closeInputMethod();
                updatePower();
                break;
            case R.id.et_maxBpm:
                closeInputMethod();
                updateHeartBeat();
                break;
            case R.id.tv_change_phoneNumber:
                closeInputMethod();
                showCenterPopu();
                break;
            case R.id.hint_power:
                mShowHeartAndPowerHintWindow = new ShowHeartAndPowerHintWindow(this, getResources().getString(R.string.power_hint));
                if (mIvAllKeep != null)
                    mShowHeartAndPowerHintWindow.showPopupWindow(mIvAllKeep);
                break;
            case R.id.hint_heart:
                mShowHeartAndPowerHintWindow = new ShowHeartAndPowerHintWindow(this, getResources().getString(R.string.heart_hint));
                if (mIvAllKeep != null)
                    mShowHeartAndPowerHintWindow.showPopupWindow(mIvAllKeep);
                break;
            case R.id.tv_sex:
            case R.id.rl_sex:
                closeInputMethod();
                // strSex keeps its last value when the view is blank, so the sex picker always has
                // a preselection.
                if (!TextUtils.isEmpty(mEtSex.getText().toString().trim())) {
                    strSex = mEtSex.getText().toString().trim();
                }
                business.showSexPW(mEtSex,strSex);
                break;
            case R.id.im_person:
                closeInputMethod();
                // Opening the person screen also finishes this one, so going back does not return
                // here.
                startActivity(new Intent(PersonInfoActivity.this, PersonActivity.class));
                finish();
                break;
        }
    }

    /**
     * The cover is shown only when the dialog was created, and both dialog buttons hide it again.
     * Confirming deletes the database record for the shown phone number, clears all stored
     * preferences, finishes the activities before this one and restarts at the splash screen.
     */
    private void showCenterPopu() {
        CenterDialog dialog = this.showDialog(getResources().getString(R.string.change_number_hint));
        if (dialog != null){
            mCover.setVisibility(View.VISIBLE);
            dialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
                @Override

                public void OnCenterItemClick(CenterDialog dialog, View view) {
                    switch (view.getId()) {
                        case R.id.dialog_sure:
                            if (mCover != null)
                                mCover.setVisibility(View.GONE);

                            String phoneNumber = mTvPhone.getText().toString();
                            DbHelper.getInstance().deleteByPhoneNum(phoneNumber);
                            DataStorageUtils.clearAll();
                            AtyManager.getInstance().finishAtyBeforeThis();
                            Intent intent = new Intent(PersonInfoActivity.this, SplashActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        case R.id.dialog_cancel:
                            if (mCover != null)
                                mCover.setVisibility(View.GONE);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Request code for the storage permission asked before a forced update check.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_WRITE_SDCARD = 1;

    private void closeInputMethod() {
        UIUtil.closeInputMethod(this);
    }

    /**
     * 更新头像
     */
    private void updateAvatar() {
        // The window is built once and reused, but both listeners are set again on every call,
        // replacing the previous ones. isClickCamera is set right after each intent starts; the
        // result only arrives later, so the flag is in place when onActivityResult reads it.
        if (upAvatarWindow == null) {
            upAvatarWindow = new UpAvatarWindow(mActivity);
        }
        upAvatarWindow.showAtLocation(rlAvatar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        upAvatarWindow.setOnClickPickPhotoListener(new UpAvatarWindow.OnClickPickPhotoListener() {
            @Override
            public void pickPhoto() {
                selectFromAlbum();
                isClickCamera = false;
            }
        });
        upAvatarWindow.setOnClickTakePhotoListener(new UpAvatarWindow.OnClickTakePhotoListener() {
            @Override
            public void takePhoto() {
                openCamera();
                isClickCamera = true;
            }
        });
    }

    /**
     * From Android N a file URI cannot be handed to another app, so the photo file is shared
     * through FileProvider with read permission; older versions pass the plain file URI. The
     * camera writes its photo to imageUri, which cropPhoto then reads.
     */
    private void openCamera(){
        File imagePhotoFile = new FileStorage().createIconFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.yesoulmobile.yesoulmobile.provider", imagePhotoFile);
        } else {
            imageUri = Uri.fromFile(imagePhotoFile);
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent,REQUEST_CAPTURE);//直接启动了系统的相机程序
    }

    /**
     * Drives the avatar chain: a camera result goes straight to cropping, an album result first
     * resolves a path and then crops, and a crop result stores and shows the crop file. A
     * cancelled result stops the chain at that step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    cropPhoto();
                }
                break;
            case REQUEST_PICK_IMAGE://如果是调用系统相册类型的操作
                if (resultCode != RESULT_OK || data == null) {
                    break;
                }
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    handleImageOnKitKat(data);
                }
                else {
                    handleImageBeforeKitKat(data);
                }
                break;
            case REQUEST_PICTURE_CUT:
                if (resultCode != RESULT_OK) {
                    break;
                }
                // The avatar that is stored and shown is the crop output in mFile; any error while
                // reading is caught and printed, leaving the old avatar in place.
                try{
                    //将裁剪后的照片显示出来
                    Bitmap bitmap;
                    if (isClickCamera) {
                        InputStream in = PersonInfoActivity.this.getContentResolver().openInputStream(imageUri);
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    } else {
                        bitmap = BitmapFactory.decodeFile(imagePath);
                    }
                    setHeadImage(mFile.getAbsolutePath());

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case REQUEST_PERMISSION:
                // The permission branch replays the last chosen source, as recorded by
                // isClickCamera.
                if (isClickCamera) {
                    openCamera();
                } else {
                    selectFromAlbum();
                }
                break;
        }
        // super receives every result, including the codes handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从相册选择图片
     */
    private void selectFromAlbum() {
        // The chosen image returns through onActivityResult under REQUEST_PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent,REQUEST_PICK_IMAGE);
    }

    /**
     * 裁剪图片方法实现
     */
    private void cropPhoto() {
        // Sends imageUri to the system crop action for a square 1:1 JPEG. With return-data false,
        // the cropped image is written to the new crop file instead of being returned in the
        // intent, so the result branch reads it back through mFile.
        mFile = new FileStorage().createCropFile();
        Uri cropFileUri = Uri.fromFile(mFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropFileUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(intent, REQUEST_PICTURE_CUT);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {//处理调用相册照片
        imagePath = null;
        imageUri = data.getData();
        if(DocumentsContract.isDocumentUri(this,imageUri)) {//如果Uri是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(imageUri);
            if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.downloads.documents".equals(imageUri.getAuthority())) {
                Uri contenUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contenUri, null);
            }
        }
        else if("content".equalsIgnoreCase(imageUri.getScheme())) {//如果Uri是content类型的Uri
            imagePath = getImagePath(imageUri, null);
        }
        else if("file".equalsIgnoreCase(imageUri.getScheme())) {
            imagePath = imageUri.getPath();
        }
        cropPhoto();
    }

    private void handleImageBeforeKitKat(Intent data) {
        // Before KitKat the returned URI is always queried directly for its path.
        imageUri = data.getData();
        imagePath = getImagePath(imageUri, null);
        cropPhoto();
    }

    /**
     * Returns the DATA column of the first matching row, or null when the query gives no cursor or
     * no rows; the cursor is closed in both of the cases where it exists.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * An empty path is ignored; otherwise the path is stored first, so loadHeadImage shows the
     * same file the next time the screen opens.
     */
    private void setHeadImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        DataStorageUtils.setImageUrl(path);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ivAvatar.setImageBitmap(bitmap);
    }

    /**
     * 保存数据 true 表示错误
     */
    private boolean check() {
        nName = mPersonName.getText().toString().trim();
        if (TextUtils.isEmpty(nName)) {
            mPersonName.requestFocus();
            mPersonName.setError(getResources().getString(R.string.input_nickName));
            return true;
        }
        if (!TextUtils.isEmpty(nName)) {
            if (!nName.matches(regular)) {
                mPersonName.requestFocus();
                mPersonName.setError(getResources().getString(R.string.chinese_letter_nickName));
                return true;
            } else {
                if (nName.length() > 0 && nName.length() <= 7) {
                } else {
                    mPersonName.requestFocus();
                    mPersonName.setError(getResources().getString(R.string.up_to_seven_characters));
                    return true;
                }
            }
        }

        // Values are read back from the views with their unit suffixes kept; a blank one fails the
        // save without a message.
        mobiePhone = mTvPhone.getText().toString().trim();
        birth = mEtBirth.getText().toString().trim();
        weight = mEtWeight.getText().toString().trim();
        height = mEtHeight.getText().toString().trim();
        maxHeartBeat = mEtMaxBpm.getText().toString().trim();
        maxPower = mEtMaxW.getText().toString().trim();

        if (TextUtils.isEmpty(mobiePhone) || TextUtils.isEmpty(birth) || TextUtils.isEmpty(weight)
                || TextUtils.isEmpty(height) || TextUtils.isEmpty(maxHeartBeat) || TextUtils.isEmpty(maxPower) || TextUtils.isEmpty(nName)) {
            return true;
        } else {
            // The network check comes last, so an offline save is reported only after every input
            // has passed.
            if (!NetUtils.isNetConnected()) {
                showSingleDialog("网络异常,请检查网络");
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Out-of-range power is clamped rather than rejected: 80 to 300 W when sex is 0, 60 to 280 W
     * otherwise. For example, 350 becomes "300" for sex 0, and 50 becomes "60" for sex 1. The
     * range follows the sex field as it reads when the dialog opens.
     */
    private void updatePower() {
        sex = "女".equals(mEtSex.getText().toString().trim()) ? 1 : 0;
        FragmentEditText fragmentEditText = new FragmentEditText(getResources().getString(R.string.fill_your_power),mEtMaxW.getText().toString());
        if (sex == 0) {
            fragmentEditText.setHint(getResources().getString(R.string.between_80_300w));
        } else {
            fragmentEditText.setHint(getResources().getString(R.string.between_60_280w));
        }
        fragmentEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        fragmentEditText.setCallBack(new FragmentEditText.EditFinishCallBack() {
            @Override
            public void onConfirm(String text) {
                // Non-digit input shows a toast and leaves the field unchanged.
                if (!text.matches(numberPattern)) {
                    UIUtil.showToast(getResources().getString(R.string.incorrect_input));
                    return;
                }
                if (!TextUtils.isEmpty(text)) {
                    int mPower = Integer.parseInt(text);
                    if (sex==0) {
                        if (mPower > 300) {
                            mEtMaxW.setText("300");
                        } else if (mPower < 80) {
                            mEtMaxW.setText("80");
                        } else {
                            mEtMaxW.setText(text);
                        }
                    } else {
                        if (mPower > 280) {
                            mEtMaxW.setText("280");
                        } else if (mPower < 60) {
                            mEtMaxW.setText("60");
                        } else {
                            mEtMaxW.setText(text);
                        }
                    }
                }
            }
        });
        fragmentEditText.show(mActivity.getFragmentManager(), "FragmentEditText");
    }

    /**
     * Clamps the entry into 150 to 210 for either sex: 220 becomes "210" and 120 becomes "150".
     * Non-digit text is rejected with a toast and leaves the field as it was.
     */
    private void updateHeartBeat() {
        FragmentEditText fragmentEditText = new FragmentEditText(getResources().getString(R.string.fill_your_heart),mEtMaxBpm.getText().toString());
        fragmentEditText.setHint(getResources().getString(R.string.between_150_210));
        fragmentEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        fragmentEditText.setCallBack(new FragmentEditText.EditFinishCallBack() {
            @Override
            public void onConfirm(String text) {
                // Empty text fails this pattern as well, since it needs at least one digit.
                if (!text.matches(numberPattern)) {
                    UIUtil.showToast(getResources().getString(R.string.incorrect_input));
                    return;
                }
                if (!TextUtils.isEmpty(text)) {
                    int mHeartBeat = Integer.parseInt(text);
                    if (mHeartBeat > 210) {
                        mEtMaxBpm.setText("210");
                    } else if (mHeartBeat < 150) {
                        mEtMaxBpm.setText("150");
                    } else {
                        mEtMaxBpm.setText(text);
                    }
                }
            }
        });
        fragmentEditText.show(mActivity.getFragmentManager(), "FragmentEditText");
    }

    @Override
    public boolean isBackPress() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.aty_person_info;
    }
}
