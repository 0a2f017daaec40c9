/*
 * Binds each ClassExerciseData in the list to a recycled row with a left content area and a right
 * action area of fixed width. getView fills the left area with calories, start date and time, and
 * duration. It attaches click listeners to both areas that report the row position to one
 * IOnItemRightClickListener. A ViewHolder stored as the row's tag keeps the child views, so
 * recycled rows skip the findViewById lookups.
 */
package com.lorlavex.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.dto.ClassExerciseData;
import com.lorlavex.mobile.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器
 */
public class SwipeAdapter extends BaseAdapter {

    /**
     * The constructor stores the caller's list reference, so getCount, getItem and getView always
     * read whatever the caller's list holds at that moment.
     */
    private List<ClassExerciseData> trainResult = new ArrayList<>();
    private Context mContext = null;
    /**
     * Width, in pixels as LayoutParams expects, that is applied to the right-hand area on every
     * bind.
     */
    private int mRightWidth = 0;
    private IOnItemRightClickListener mListener = null;
    /**
     * Holds only the item of the most recent getView call and is overwritten on each bind, so it
     * means nothing between calls.
     */
    private ClassExerciseData mClassData;

    public SwipeAdapter(List<ClassExerciseData> trainResult, Context mContext, int mRightWidth, IOnItemRightClickListener mListener) {
        this.trainResult = trainResult;
        this.mContext = mContext;
        this.mRightWidth = mRightWidth;
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        return trainResult.size();
    }

    @Override
    public Object getItem(int position) {
        return trainResult.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(final int thisPosition, View convertView, ViewGroup parent) {
        mClassData = trainResult.get(thisPosition);
        ViewHolder holder = null;
        // A new row is inflated only when the list has no recycled view to offer; otherwise the
        // holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_recent_item, parent, false);
            holder = new ViewHolder();

            holder.mStartData = (TextView) convertView.findViewById(R.id.tv_start_data);
            holder.item_left = convertView.findViewById(R.id.item_left);
            holder.item_right = convertView.findViewById(R.id.item_right);
            holder.mStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.mTotalCal = (TextView) convertView.findViewById(R.id.tv_total_cal);
            holder.mDurationTime = (TextView) convertView.findViewById(R.id.tv_duration_time);
            holder.mRightText = (TextView) convertView.findViewById(R.id.item_right_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置Item内容
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Layout params are reset on every bind, so a recycled row never keeps sizes from its
        // earlier use.
        holder.item_left.setLayoutParams(leftParams);
        // Calories are shown with one decimal place, so 12.34 is shown as "12.3".
        holder.mTotalCal.setText(String.format("%.1f", mClassData.getCalorie()));
        holder.mStartTime.setText(TimeUtils.formatMillisecondsToTime(mClassData.getStartTime(), "HH:mm"));
        holder.mStartData.setText(TimeUtils.formatMillisecondsToTime(mClassData.getStartTime(), "yyyy-MM-dd"));
        // The duration is a length of time in milliseconds, shown as hours, minutes and seconds.
        holder.mDurationTime.setText(TimeUtils.durationToTime(mClassData.getDuration()));

        // A new listener is made on each bind and captures thisPosition, so a recycled row reports
        // its current position and not the one it first showed.
        holder.item_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeftClick(v, thisPosition);
                }
            }
        });

        // The right area's width comes from mRightWidth and its height follows the row.
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_right.setLayoutParams(rightParams);
        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightClick(v, thisPosition);
                }
            }
        });



        return convertView;
    }

    /**
     * Caches the row's child views so they are looked up only once per inflated row.
     */
    private class ViewHolder {
        TextView mStartTime;
        TextView mStartData;
        TextView mTotalCal;
        TextView mDurationTime;
        TextView mRightText;
        View item_left;
        View item_right;
    }

    /**
     * 条目左侧内容与右侧菜单的点击事件
     */
    public interface IOnItemRightClickListener {
        /**
         * onRightClick is called for taps on the right area and onLeftClick for taps on the
         * content area, each with the tapped view and the row position.
         */
        void onRightClick(View v, int position);

        void onLeftClick(View v, int position);
    }

}
