/*
 * Shows training results as three ViewPager pages with a row of three tab views kept in step with
 * the pager. initData fills the fragment list and then attaches it through a FragmentPagerAdapter.
 * initListener makes swipes update the tab highlight and tab clicks change the page.
 * onPageSelected is the one place where the highlight changes after setup.
 */
package com.lorlavex.mobile.aty;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.fg.ResultDataFrag;
import com.lorlavex.mobile.fg.ResultStageFrag;
import com.lorlavex.mobile.fg.ResultTableFrag;
import com.lorlavex.mobile.view.ShowBleHintWindow;

import java.util.ArrayList;
import java.util.List;

public class TrainResultActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.result_back)
    LinearLayout mResultBack;
    @BindView(R.id.fl_result)
    FrameLayout mFlResult;
    @BindView(R.id.result_data)
    RelativeLayout mResultData;
    @BindView(R.id.result_table)
    RelativeLayout mResultTable;
    @BindView(R.id.result_stage)
    RelativeLayout mResultStage;
    private ResultDataFrag mResultDataFrag;
    private ResultTableFrag mResultTableFrag;
    private ShowBleHintWindow mShowBleHintWindow;
    private ResultStageFrag mResultStageFrag;
    /**
     * Shared with the adapter by reference, so its order defines page indices 0 to 2, which the
     * tab listeners and onPageSelected rely on.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentAdapter mAdapter;
    @BindView(R.id.iv_train_full_screen)
    ImageView mFullScreen;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        // The list must be filled before the adapter is set, since the pager reads the page count
        // when the adapter is attached.
        initFragment();
        initViewPager();
    }

    private void initViewPager() {

        mAdapter = new FragmentAdapter(mFragmentManager, fragments);
        mViewPager.setAdapter(mAdapter);
        // A limit of 2 keeps all three pages alive whichever one is shown, so switching tabs does
        // not destroy and rebuild fragments.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        // The first tab is highlighted directly, because setting item 0 on a new pager is not a
        // page change and does not call onPageSelected.
        mResultData.setSelected(true);

    }

    private void initFragment() {
        mResultDataFrag = new ResultDataFrag();
        mResultTableFrag = new ResultTableFrag();
        mResultStageFrag = new ResultStageFrag();
        fragments.add(mResultDataFrag);
        fragments.add(mResultTableFrag);
        fragments.add(mResultStageFrag);
    }

    @Override
    public void initListener() {
        mViewPager.setOnPageChangeListener(new TabOnPageChangeListener());
        mResultData.setOnClickListener(new TabOnClickListener(0));
        mResultTable.setOnClickListener(new TabOnClickListener(1));
        mResultStage.setOnClickListener(new TabOnClickListener(2));
    }

    @Override
    public void bleDisConnect() {

    }

    @Override
    public void bleDisConnecting() {
        // The popup is created once and reused on later disconnect events.
        if (mShowBleHintWindow == null) {
            mShowBleHintWindow = new ShowBleHintWindow(this, false);
        }
        // mFullScreen is null after the views are unbound, in which case no popup is shown.
        if (mFullScreen != null) {
            mShowBleHintWindow.showPopupWindow(mFullScreen);
        }
    }

    @Override
    public boolean isBackPress() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.ac_train_result;
    }

    @Override
    @OnClick({ R.id.result_back})
    public void onClick(View v) {
        // The binding routes only result_back here; any other id falls through and does nothing.
        switch (v.getId()) {

            case R.id.result_back:
                finish();
                break;
        }
    }

    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int index) {
            // Clearing all three before setting one keeps exactly one tab selected; an index
            // outside 0 to 2 leaves none selected.
            resetTapView();
            switch (index) {
                case 0:
                    mResultData.setSelected(true);
                    break;
                case 1:
                    mResultTable.setSelected(true);
                    break;
                case 2:
                    mResultStage.setSelected(true);
                    break;
            }
        }

    }

    public class TabOnClickListener implements View.OnClickListener {

        private int index = 0;

        public TabOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Leaves tab state alone; the pager reports the change to onPageSelected, which moves
            // the highlight, and clicking the current tab changes nothing.
            mViewPager.setCurrentItem(index);
        }

    }

    private void resetTapView() {
        mResultData.setSelected(false);
        mResultTable.setSelected(false);
        mResultStage.setSelected(false);
    }

    private class FragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initFragment; FragmentPagerAdapter asks for an item
            // only when the fragment manager has no fragment for that position yet.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
