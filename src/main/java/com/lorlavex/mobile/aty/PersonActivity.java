/*
 * Shows the user's avatar, name and phone, and a swipeable list of stored exercise records loaded
 * from the database COUNT rows at a time. Name and phone are first taken from local storage and
 * then replaced by the server's user info when the network is up. offset tracks where the next
 * database page starts: an idle scroll to the last row advances it, an empty page rolls it back,
 * and each right-swipe delete moves it back by one. A left-click opens TrainResultActivity or
 * HeartTrainResultActivity depending on the record's train mode, passing the record as the
 * "EXERDATA" extra.
 */
package com.lorlavex.mobile.aty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belterix.utils.NetUtils;
import com.lorlavex.mobile.R;
import com.lorlavex.mobile.adapter.SwipeAdapter;
import com.lorlavex.mobile.db.DbHelper;
import com.lorlavex.mobile.dto.ClassExerciseData;
import com.lorlavex.mobile.net.EfitNet;
import com.lorlavex.mobile.net.INet;
import com.lorlavex.mobile.net.netModel.NetRspGetUserInfo;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.DataStorageUtils;
import com.lorlavex.mobile.util.LogUtils;
import com.lorlavex.mobile.view.CustomCircleImageView;
import com.lorlavex.mobile.view.ShowBleHintWindow;
import com.lorlavex.mobile.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息界面
 */
public class PersonActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	/**
	 * Every row loaded so far, shared with the adapter; pages are appended and deletions removed
	 * here, and then the adapter is notified.
	 */
	private List<ClassExerciseData> trainResult = new ArrayList<>();
	private ShowBleHintWindow mShowBleHintWindow;
	@BindView(R.id.rl_back)
	RelativeLayout mRlBack;
	@BindView(R.id.ivAvatar)
	CustomCircleImageView ivAvatar;
	@BindView(R.id.lv_train)
	SwipeListView mTrain;
	@BindView(R.id.tv_mine_name)
	TextView mineName;
	@BindView(R.id.tv_mine_phone)
	TextView minePhone;
	@BindView(R.id.iv_train_full_screen)
	ImageView mFullScreen;
	/**
	 * Holds only the most recently loaded page.
	 */
	private List<ClassExerciseData> mExerciseDataList = new ArrayList<>();
	private SwipeAdapter mAdapter;
	private static final int COUNT = 20;
	private DbHelper mDbHelper;
	/**
	 * Start of the next page in the database query; see onScrollStateChanged for how it moves.
	 */
	private int offset = 0;

	@Override
	public boolean isBackPress() {
		return true;
	}

	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	public void initData() {
		mDbHelper = DbHelper.getInstance();
		loadHeadImage(ivAvatar);
		mineName.setText(DataStorageUtils.getUserName());
		minePhone.setText(DataStorageUtils.getPhoneNumber());

		if (!NetUtils.isNetConnected()) {
			// Without network only a dialog is shown; the stored name and phone stay, and the
			// local list still loads below.
			showSingleDialog("网络异常,请检查网络");
		} else {
			EfitNet.getNetImpl().getUserInfo(DataStorageUtils.getTrainingUserId() + "", null,
					new INet.OnRespondCallBack<NetRspGetUserInfo>() {

						@Override
						public void onSuccess(NetRspGetUserInfo userInfo) {
							// A null response leaves the stored name and phone on screen.
							if(userInfo ==null){
								return;
							}
							handData(userInfo);
						}

						@Override
						public void onFailure(String errorMsg) {
							if (errorMsg != null) {
								showSingleDialog(errorMsg);
							}
						}
					});

		}

		// First page: up to COUNT records starting at offset 0.
		mExerciseDataList = mDbHelper.getExerciseDataListByOffset(COUNT, offset);
		trainResult.addAll(mExerciseDataList);
		mAdapter = new SwipeAdapter(trainResult, mActivity,
				mTrain.getRightViewWidth(),
				new SwipeAdapter.IOnItemRightClickListener() {
					@Override
					public void onRightClick(View v, int position) {
						// The record is deleted from the database and from the list at the same
						// position, so the two stay in step; the rows after it move up one, so the
						// next page's offset does too.
						ClassExerciseData data = trainResult.get(position);
						LogUtils.i(TAG, "data.getUUID() ------ >" + data.getUUID());
						mDbHelper.deleteById(data.getUUID());
						trainResult.remove(position);
						offset--;
						mAdapter.notifyDataSetChanged();
						mTrain.hideRightView();
					}

					@Override
					public void onLeftClick(View v, int position) {
						int trainMode = ConstantUtil.TRAIN_NORMAL_MODE;
						// An empty list falls back to normal mode.
						if( trainResult.size()>0){
							 trainMode = trainResult.get(position).getTrainMode();
						}
						// Any mode other than TRAIN_NORMAL_MODE opens the heart-rate result
						// screen.
						if (trainMode==ConstantUtil.TRAIN_NORMAL_MODE) {
							Intent intent = new Intent(mContext,TrainResultActivity.class);
							intent.putExtra("EXERDATA", trainResult.get(position));
							startActivity(intent);
						} else {
							Intent intent = new Intent(mContext,HeartTrainResultActivity.class);
							intent.putExtra("EXERDATA", trainResult.get(position));
							startActivity(intent);
						}
					}
				});
		mTrain.setAdapter(mAdapter);
	}

	private void handData(NetRspGetUserInfo userInfo) {
		mineName.setText(userInfo.getNickname());
		minePhone.setText(userInfo.getMobile());
		
	}

	private void loadHeadImage(ImageView view) {
		String imageUrl = DataStorageUtils.getImageUrl();
		if(TextUtils.isEmpty(imageUrl)){
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
		view.setImageBitmap(bitmap);
	}

	@Override
	public void initListener() {
		mRlBack.setOnClickListener(this);
		ivAvatar.setOnClickListener(this);
		mineName.setOnClickListener(this);
		minePhone.setOnClickListener(this);
		mTrain.setOnScrollListener(this);
	}

	@Override
	public void bleDisConnecting() {
		if (mShowBleHintWindow == null) {
			mShowBleHintWindow = new ShowBleHintWindow(this, false);
		}
		// The hint popup is created once and reused; it is shown only when its anchor view is
		// bound.
		if(mFullScreen!=null){
			mShowBleHintWindow.showPopupWindow(mFullScreen);
		}
		
	}

	@Override
	public int layoutId() {
		return R.layout.ac_recent_data;
	}

	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.rl_back://返回
			// Back starts LorlavexMainActivity explicitly before finishing, instead of only
			// closing this screen.
			startActivity(new Intent(this,LorlavexMainActivity.class));
			finish();
			break;
		case R.id.ivAvatar://头像
		case R.id.tv_mine_name://名字
		case R.id.tv_mine_phone://手机
            // Avatar, name and phone all open the same profile screen.
            startActivity(new Intent(this, PersonInfoActivity.class));
			break;
		default:
			break;
		}

	}

	@Override
	public void bleDisConnect() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// e.g. with offset 0 and 20 rows shown, offset becomes 20 and rows 20 to 39 load;
			// after one delete offset is -1, so the next page starts at 19, where the shifted rows
			// now begin; an empty page puts offset back so the next scroll tries the same place
			// again.
			offset += COUNT;
			mExerciseDataList = mDbHelper.getExerciseDataListByOffset(COUNT, offset);
			if (mExerciseDataList.size() == 0)
				offset -= COUNT;
			trainResult.addAll(mExerciseDataList);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Each time the activity returns to the foreground, the name (if not empty) and the avatar
		// are reread from storage; the phone is not.
		if(!TextUtils.isEmpty(DataStorageUtils.getUserName())){
			mineName.setText(DataStorageUtils.getUserName());
		}
		if(ivAvatar!=null)
			loadHeadImage(ivAvatar);
	}

}
