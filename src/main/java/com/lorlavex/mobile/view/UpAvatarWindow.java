/*
 * A bottom-sheet style popup for choosing an avatar by camera or gallery, which checks runtime
 * permissions before handing off to caller-set listeners. The constructor inflates the menu, binds
 * the buttons and enables dismissal by tapping above the panel. Each button click runs
 * `itemsOnClick`: when the needed permissions are granted it calls the matching listener, and
 * otherwise it asks the activity for them. Every click then closes the popup. `showAtLocation` and
 * `dismiss` also show and hide the host activity's `vCover` view, so that view stays in step with
 * the popup.
 */
package com.lorlavex.mobile.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.util.LogUtils;

public class UpAvatarWindow extends PopupWindow {
	private View mMenuView;
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private LinearLayout llSelect;
	private Activity context;
	private UpAvatarWindow upAvatarWindow;
	/**
	 * Found in the host activity's layout, not in the popup, so it is null when the activity has
	 * no `vCover`; both show and dismiss check for that.
	 */
	private View cover;
	/**
	 * Request codes passed to `requestPermissions`, so the activity's permission result can tell a
	 * storage-only request (1) from a camera-plus-storage request (2).
	 */
	private static final int REQUEST_STORAGE_PERMISSION = 1;

	public OnClickTakePhotoListener mOnClickTakePhotolistener;
	public OnClickPickPhotoListener mOnClickPickPhotolistener;
	private static final int REQUEST_CAMERA_PERMISSION = 2;

	public UpAvatarWindow(Activity activity) {
		super(activity);
		this.context = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cover = activity.findViewById(R.id.vCover);
		this.mMenuView = inflater.inflate(R.layout.user_photo_take_view, null);
		this.btn_take_photo = (Button) this.mMenuView.findViewById(R.id.btn_take_photo);
		this.btn_pick_photo = (Button) this.mMenuView.findViewById(R.id.btn_pick_photo);
		this.llSelect = (LinearLayout) this.mMenuView.findViewById(R.id.llSelect);
		this.btn_cancel = (Button) this.mMenuView.findViewById(R.id.btn_cancel);
		this.btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				UpAvatarWindow.this.dismiss();
			}
		});
		// Field initializers run before the constructor body, so `itemsOnClick` is already
		// assigned here.
		this.btn_pick_photo.setOnClickListener(this.itemsOnClick);
		this.btn_take_photo.setOnClickListener(this.itemsOnClick);
		setContentView(this.mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.popStyle);
		setBackgroundDrawable(new ColorDrawable(-1879048192));
		// Dismiss when the user taps above the popup layout
		this.mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				// Both `top` and the event's `y` are relative to `mMenuView`. For example, if
				// `pop_layout` starts at 400 and the finger lifts at `y` 120, then 120 < 400 and
				// the popup closes. Returning true consumes every touch on the menu view,
				// including those inside the panel.
				int top = UpAvatarWindow.this.mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if ((event.getAction() == MotionEvent.ACTION_UP) && (y < top))
					UpAvatarWindow.this.dismiss();
				return true;
			}
		});
	}

	/**
	 * Both photo buttons share this listener, which decides by view id; any other id falls through
	 * to the dismiss.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_take_photo:

				// Runtime permissions exist only from API 23. Below that, the listener is called
				// at once.
				if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					int storagePermission = ActivityCompat.checkSelfPermission(UpAvatarWindow.this.context,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (ContextCompat.checkSelfPermission(UpAvatarWindow.this.context, Manifest.permission.CAMERA) ==
							PackageManager.PERMISSION_GRANTED &&storagePermission == PackageManager.PERMISSION_GRANTED) {
						LogUtils.i("TEST", "Granted");
						// Camera and storage must both be granted; the listener then opens the
						// camera.
						if (UpAvatarWindow.this.mOnClickTakePhotolistener != null)
							UpAvatarWindow.this.mOnClickTakePhotolistener.takePhoto();
					} else {
						String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
						// The answer goes to the activity's `onRequestPermissionsResult` with code
						// 2, not to this popup, so `takePhoto` is not called on this click.
						ActivityCompat.requestPermissions(UpAvatarWindow.this.context, permissions, REQUEST_CAMERA_PERMISSION);
					}
				} else if (UpAvatarWindow.this.mOnClickTakePhotolistener != null) {
					UpAvatarWindow.this.mOnClickTakePhotolistener.takePhoto();
				}

				break;
			case R.id.btn_pick_photo:
				// Unlike the camera case, this branch checks storage permission on every API level
				// without an SDK test.
				if (ContextCompat.checkSelfPermission(UpAvatarWindow.this.context,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
						PackageManager.PERMISSION_GRANTED) {
					//you have permission go ahead
					if (UpAvatarWindow.this.mOnClickPickPhotolistener != null)
						UpAvatarWindow.this.mOnClickPickPhotolistener.pickPhoto();
				} else {
					//you dont have permission go and request runtime permission
					String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
					// As with the camera request, the popup does not learn the outcome, and
					// `pickPhoto` waits for a later tap.
					ActivityCompat.requestPermissions(UpAvatarWindow.this.context, permissions, REQUEST_STORAGE_PERMISSION);
				}
				break;
			}
			// Runs after either branch, whether a listener was called or permissions were
			// requested, so the popup always closes on a photo-button click.
			UpAvatarWindow.this.dismiss();
		}
	};

	public void setOnClickTakePhotoListener(OnClickTakePhotoListener onclicktakephotolistener) {
		this.mOnClickTakePhotolistener = onclicktakephotolistener;
	}

	public void setOnClickPickPhotoListener(OnClickPickPhotoListener onclickpickphotolistener) {
		this.mOnClickPickPhotolistener = onclickpickphotolistener;
	}

	/**
	 * Overridden so the cover is made visible before the popup appears; the other show methods
	 * inherited from `PopupWindow` do not touch the cover.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (this.cover != null)
			this.cover.setVisibility(View.VISIBLE);
		super.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * Every close path, including cancel, tap-above and photo buttons, goes through here, which
	 * hides the cover again.
	 */
	public void dismiss() {
		if (this.cover != null)
			this.cover.setVisibility(View.GONE);
		super.dismiss();
	}

	public static abstract interface OnClickTakePhotoListener {
		public abstract void takePhoto();
	}

	public static abstract interface OnClickPickPhotoListener {
		public abstract void pickPhoto();
	}
}
