/*
 * Lists the per-stage results of one workout. initData finds the exercise record the same way as
 * the summary page, from the intent extra or from the database under ConstantUtil.UUID. It then
 * loads the stage rows stored under that record's UUID. StageAdapter draws each row, reusing row
 * views through a ViewHolder and shading rows by their odd flag.
 */
package com.lorlavex.mobile.fg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.db.DbHelper;
import com.lorlavex.mobile.dto.ClassExerciseData;
import com.lorlavex.mobile.dto.PhaseExerciseDbData;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.TimeUtils;
import com.lorlavex.mobile.util.UIUtil;

import java.util.List;

public class ResultStageFrag extends BaseFragment {


    @BindView(R.id.lv_stage)
    ListView mLvStage;
    private ClassExerciseData mExerdata;
    /**
     * Null or empty when no record or stages were found; in that case no adapter is set and the
     * list stays blank.
     */
    private List<PhaseExerciseDbData> mPhaseListByUuid;
    private int position;
    private StageAdapter mStageAdapter;


    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = mActivity.getIntent();
        if (intent != null) {
            mExerdata = (ClassExerciseData) intent.getSerializableExtra("EXERDATA");
            if (mExerdata == null) {
                mExerdata = DbHelper.getInstance().getExerciseData(ConstantUtil.UUID);
            }
            if (mExerdata != null) {
                // Stages are looked up only once a record exists, since the query key is the
                // record's UUID.
                mPhaseListByUuid = DbHelper.getInstance().getPhaseListByUuid(mExerdata.getUUID());
            }
        }
        // The adapter is built only for a non-empty list, so its methods never receive null.
        if (mPhaseListByUuid != null && mPhaseListByUuid.size() > 0) {
            mStageAdapter = new StageAdapter(mPhaseListByUuid);
            mLvStage.setAdapter(mStageAdapter);

        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fg_train_result_stage;
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }


    private class StageAdapter extends BaseAdapter {


        /**
         * Holds the caller's list reference and reads rows from it by position.
         */
        private List<PhaseExerciseDbData> phaseListByUuid;

        public StageAdapter(List<PhaseExerciseDbData> phaseListByUuid) {
            super();

            this.phaseListByUuid = phaseListByUuid;


        }

        @Override
        public int getCount() {
            return phaseListByUuid.size();
        }

        @Override
        public Object getItem(int position) {
            return phaseListByUuid.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated and its child views are looked up once; recycled rows get
            // their holder back from the tag and skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.list_item_data, null);
                viewHolder = new ViewHolder();


                viewHolder.mStageId = (TextView) convertView.findViewById(R.id.stage_id);
                viewHolder.mLlBack = (LinearLayout) convertView.findViewById(R.id.ll_back);
                viewHolder.mStageTime = (TextView) convertView.findViewById(R.id.stage_time);
                viewHolder.mStagePower = (TextView) convertView.findViewById(R.id.stage_power);
                viewHolder.mStageHeart = (TextView) convertView.findViewById(R.id.stage_heart);
                viewHolder.mStageRpm = (TextView) convertView.findViewById(R.id.stage_rpm);
                viewHolder.mStageDistance = (TextView) convertView.findViewById(R.id.stage_distance);
                viewHolder.mStageSpeed = (TextView) convertView.findViewById(R.id.stage_speed);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // isOdd 0 gives the eee background and any other value ddd; both branches set a color,
            // so a recycled row never keeps the previous row's shade.
            if (phaseListByUuid.get(position).getIsOdd() == 0) {
                viewHolder.mLlBack.setBackgroundColor(UIUtil.getResources().getColor(R.color.eee));

            } else {
                viewHolder.mLlBack.setBackgroundColor(UIUtil.getResources().getColor(R.color.ddd));
            }
            // Stage numbers are stored from 0 and shown from 1, e.g. phase 0 reads "1".
            viewHolder.mStageId.setText((phaseListByUuid.get(position).getPhase() + 1) + "");
            // Averages and distance are printed as stored, with no rounding applied here.
            viewHolder.mStagePower.setText(phaseListByUuid.get(position).getPer_power() + "");

            viewHolder.mStageHeart.setText(phaseListByUuid.get(position).getPer_heartbeat() + "");

            viewHolder.mStageRpm.setText(phaseListByUuid.get(position).getPer_rpm() + "");

            viewHolder.mStageDistance.setText(phaseListByUuid.get(position).getPhaseDistance() + "");

            viewHolder.mStageSpeed.setText(phaseListByUuid.get(position).getPer_speed() + "");

            // The stored nanoseconds are divided three times by 1000 to get seconds, e.g.
            // 90 000 000 000 ns becomes 00:01:30.
            viewHolder.mStageTime.setText(TimeUtils.secToTime((int) (phaseListByUuid.get(position).getPhaseDuration() / 1000 / 1000 / 1000)));
            return convertView;
        }

        private class ViewHolder {
            /*序号*/TextView mStageId;
            /*时间*/TextView mStageTime;
            /*功率*/TextView mStagePower;
            /*心率*/TextView mStageHeart;
            /*转速*/TextView mStageRpm;
            /*距离*/TextView mStageDistance;
            /*速度*/TextView mStageSpeed;
            private LinearLayout mLlBack;
        }
    }
}
