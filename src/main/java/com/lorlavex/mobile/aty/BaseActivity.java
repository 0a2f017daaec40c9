/*
 * Sets up every screen in a fixed order: it removes the title bar, inflates and sets the layout
 * from layoutId, binds views with ButterKnife, then calls initView, initData and initListener in
 * that order. It registers with the application as a BLE connection listener and with AtyManager.
 * It keeps the screen bright with a wake lock from onResume to onPause, and handles the back key
 * through two hooks plus a double-press exit. It shows a lazily created wait dialog, a two-button
 * dialog and a one-button hint dialog, each reused until dismissed. The hint dialog also shows a
 * cover view.
 */
package com.lorlavex.mobile.aty;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorlavex.mobile.EfitApplication;
import com.lorlavex.mobile.R;
import com.lorlavex.mobile.util.AtyManager;
import com.lorlavex.mobile.view.dialog.CenterDialog;
import com.lorlavex.mobile.view.dialog.CenterHintDialog;
import com.lorlavex.mobile.view.dialog.CommonToast;
import com.lorlavex.mobile.view.dialog.DialogControl;
import com.lorlavex.mobile.view.dialog.DialogHelper;
import com.lorlavex.mobile.view.dialog.WaitDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity implements
		EfitApplication.CheckBleConnectListener, DialogControl {

	protected Activity mActivity = null;
	public String TAG = this.getClass().getSimpleName();
	private boolean _isVisible;
	private View vCover;
	/**
	 * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
	 * the first press always shows the hint.
	 */
	private long clickTime;
	private WindowManager windowManager;


	protected LayoutInflater mInflater;
	public View mRootView;
	public FragmentManager mFragmentManager = null;
	protected Context mContext = null;
	private Resources mResources = null;
	public String LOG_TAG = getClass().getSimpleName();
	protected EfitApplication mApplication = null;
	private Unbinder unbinder;
	/**
	 * A new lock is made and acquired on each onResume and released in onPause.
	 */
	private PowerManager.WakeLock mMWakeLock;
	private PowerManager mPm;

	/**
	 * 返回当前Activity用于显示的layout id 示例：R.layout.activity_home
	 */
	public abstract int layoutId();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content is added, so this runs ahead
		// of super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mRootView = View.inflate(this, layoutId(), null);
		mActivity = this;
		mContext = this;
		mResources = mContext.getResources();
		mInflater = getLayoutInflater();
		mFragmentManager = getSupportFragmentManager();

		setContentView(mRootView);
		// Binding happens after the content is set and before initView, so subclasses' @BindView
		// fields are filled when their init methods run.
		unbinder = ButterKnife.bind(BaseActivity.this, mRootView);
		initView();

		mApplication = (EfitApplication) getApplication();
		// The listener is removed again in onDestroy and registered once more on each onResume.
		mApplication.registerConnectListener(this);

		initData();

		initListener();

		AtyManager.getInstance().addActivity(this);
		// Only when this flag is true do the dialog methods show anything. Before this point they
		// return null.
		_isVisible = true;
	}

	protected void onStop() {
		super.onStop();

	}

	protected void initView() {

	}



	public boolean isShowHint() {
		return false;
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public abstract void initData();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Errors from unbinding are swallowed so the rest of the teardown still runs.
		if (unbinder != null) {
			try {
				unbinder.unbind();

			} catch (Exception e) {

			}
		}
		mApplication.unRegistConnectListener(this);

        // Dialogs are dismissed and cleared so they don't outlive the destroyed window.
        if (mCenterDialog != null) {
            mCenterDialog.dismiss();
            mCenterDialog = null;
        }
        if (mCenterHintDialog != null) {
            mCenterHintDialog.dismiss();
            mCenterHintDialog = null;
        }

	}

	/**
	 * 蓝牙连接正在断开时的回调
	 */
	@Override
	public abstract void bleDisConnecting();



	public boolean isTrainBackPress() {
		return false;
	}

	public abstract boolean isBackPress();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A subclass that returns true from isTrainBackPress takes the back key completely:
			// nothing closes and no hint appears.
			if (isTrainBackPress()) {
				return true;
			}
			if (isBackPress()) {
				finish();
				return true;
			} else {
				long cuTime = System.currentTimeMillis();
				// If presses come at t and t+1500 ms, the gap of 1500 is at most 2000, so the
				// screen finishes. If the second comes at t+2500, the hint shows again and
				// clickTime becomes t+2500.
				long clickCha = cuTime - clickTime;
				// 2秒内再按一次则退出，否则提示并把点击时间重置为当前时间
                if (clickCha > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    clickTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mApplication.registerConnectListener(this);
		mPm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// With ON_AFTER_RELEASE the screen stays lit a little longer after release. The lock is
		// tagged with the class name.
		mMWakeLock = mPm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
				TAG);
		mMWakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The lock exists only if onResume ran, so this check covers a pause that comes without a
		// resume.
		if (mMWakeLock != null) {

			mMWakeLock.release();
		}
		
	}

	/**
	 * 显示吐司的方法
	 * @param resId
	 * @param messageIc
	 * @param layoutGravity
	 */
	public void showToast(int resId, int messageIc, int layoutGravity) {
		showToast(getString(resId), messageIc, layoutGravity);
	}

	/**
	 * 显示吐司的方法
	 * @param message
	 * @param messageIc
	 * @param layoutGravity
	 */
	public void showToast(String message, int messageIc, int layoutGravity) {
		// Makes a new CommonToast for each call. No instance is kept or reused.
		CommonToast mToast = new CommonToast(this);
		mToast.setMessage(message);
		mToast.setMessageIc(messageIc);
		mToast.setLayoutGravity(layoutGravity);
		mToast.show();
	}

	/**
	 * 显示吐司的方法
	 * @param message
	 * @param layoutGravity
	 */
	public void showToast(String message,  int layoutGravity) {
		CommonToast mToast = new CommonToast(this);
		mToast.setMessage(message);
		mToast.setLayoutGravity(layoutGravity);
		mToast.show();
	}


	public abstract void initListener();


	/**
	 * 显示加载进度dialog
	 */
	private WaitDialog _waitDialog;
	@Override
	public WaitDialog showWaitDialog() {
		return showWaitDialog("加载中...");
	}

	@Override
	public WaitDialog showWaitDialog(int resid) {
		return showWaitDialog(getString(resid));
	}

	@Override
	public WaitDialog showWaitDialog(String text) {
		if (_isVisible) {
			// The dialog is created on first use and then reused, with its message replaced on
			// each call.
			if (_waitDialog == null) {
				_waitDialog = DialogHelper.getWaitDialog(this, text);
			}
			if (_waitDialog != null) {
				_waitDialog.setMessage(text);
				_waitDialog.show();
			}
			return _waitDialog;
		}
		return null;
	}

	@Override
	public void hideWaitDialog() {
		if (_isVisible && _waitDialog != null) {
			try {
				_waitDialog.dismiss();
				// The field is cleared after dismissal, so the next showWaitDialog builds a new
				// dialog.
				_waitDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


    private CenterDialog mCenterDialog;

    @Override
    public CenterDialog showDialog(String msg) {
        if (_isVisible) {
            if (mCenterDialog == null) {
                mCenterDialog = new CenterDialog(this,
                        R.layout.dialog_center_layout,
                        new int[]{R.id.dialog_cancel, R.id.dialog_sure});
            }
            if (mCenterDialog != null) {
                mCenterDialog.show();
                // The text is set after show(), on the content view the dialog exposes.
                mCenterDialog.getContentTextView().setText(msg);
            }
            return mCenterDialog;
        }
        return null;
    }

	/**
	 * 单个对话框
	 */
	private CenterHintDialog mCenterHintDialog;
	@Override
	public CenterHintDialog showSingleDialog(String msg) {
		if (_isVisible) {
			if (mCenterHintDialog == null) {
				mCenterHintDialog = new CenterHintDialog(this,
						R.layout.dialog_center_hint_layout,
						new int[]{R.id.dialog_sure});
			}
			if (mCenterHintDialog != null) {
				mCenterHintDialog.show();
				// Expects the activity's layout to contain a view with id vCover, which is found
				// once and cached.
				if (vCover == null) vCover = (View) findViewById(R.id.vCover);
				vCover.setVisibility(View.VISIBLE);
				mCenterHintDialog.getContentTextView().setText(msg);
				// The listener hides the cover only on the confirm button, and a new listener
				// replaces the old one on each call.
				mCenterHintDialog.setOnCenterItemClickListener(new CenterHintDialog.OnCenterItemClickListener() {
					@Override
					public void OnCenterItemClick(CenterHintDialog dialog, View view) {
						if (view.getId() == R.id.dialog_sure) {
							if (vCover != null)vCover.setVisibility(View.GONE);
						}
					}
				});
			}
			return mCenterHintDialog;
		}
		return null;
	}

}
