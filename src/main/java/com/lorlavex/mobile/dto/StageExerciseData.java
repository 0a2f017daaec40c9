/*
 * Collects the readings of one exercise stage. Each setCurrent call adds a sample to a running
 * total and count, recomputes the average and raises the maximum. setCalorie and setStageDistance
 * instead keep the change since the previous value. The constructor stamps the start on both the
 * monotonic nanosecond clock and the wall clock in milliseconds. stopStage stamps the end the same
 * way, and getStageDuration only measures the stage once that has run.
 */
package com.lorlavex.mobile.dto;

import java.math.BigDecimal;

public class StageExerciseData {


   private static final String TAG = "StageExerciseData";

   // 开始时间(纳秒)
   private long start_nanotime;
   // 结束时间(纳秒)
   private long stop_nanotime;
   // 卡数阻力
   private int resist = 0;
   // 总距离
   private double totalDistance = 0;
   // 间歇距离
   private double stageDistance = 0;
   // 距离增量
   private double peerDistance = 0;
   // 间歇时间
   private long stageDuration = 0;
   // 卡路里增量
   private float peerCalorie = 0f;
   // 卡路里
   private float calorie = 0f;
   // 当前心跳
   private int currentHeartbeat = 0;
   // 平均心跳
   private int per_heartbeat = 0;
   // 心跳次数
   private int count_Heartbeat = 0;
   // 最大心跳
   private int max_heartbeat = 0;
   // 总心跳
   private int total_heartbeart;
   // 最大功率
   private int max_power = 0;
   private int totalPower;
   private int per_power;
   private int currentPower;
   // 当前速度
   private float currentSpeed;
   private float max_speed;
   private float totalSpeed ;
   private float per_speed;
   // 当前转速
   private int currentRpm;
   private int max_rpm;
   private int totalRpm;
   private int per_rpm;
   // 接受数据次数
   private int count_bike_data = 0;
   // 功率 转速 速度 接受次数
   private int count_power = 0;
   private int count_rpm = 0;
   private int count_speed = 0;
   private long UUID;

   private int stage = 0;

   private long startTime;
   private long endTime;

   /**
    * UUID and stage are fixed here; nanoTime is the basis for the duration, and currentTimeMillis
    * gives the displayable start.
    */
   public StageExerciseData(long UUID, int stage) {
      super();
      this.UUID = UUID;
      this.stage = stage;
      start_nanotime = System.nanoTime();
      startTime = System.currentTimeMillis();
   }


   public float getCalorie() {
      return calorie;
   }


   /**
    * peerCalorie holds the increase since the last call, e.g. 10.5 then 12.0 gives 1.5; the first
    * call measures from the initial 0.
    */
   public void setCalorie(float calorie) {
      peerCalorie = calorie - this.calorie;
      this.calorie = calorie;

   }


   public int getResist() {
      return resist;
   }


   public void setResist(int resist) {
      this.resist = resist;
   }


   public double getTotalDistance() {
      return totalDistance;
   }


   public void setTotalDistance(double totalDistance) {
      this.totalDistance = totalDistance;
   }


   public double getStageDistance() {
      // Rounds half up to two places, e.g. 1.236 becomes 1.24; the stored value stays unrounded,
      // and the BigDecimal is built from the exact binary double.
      return new BigDecimal(stageDistance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
   }


   public void setStageDistance(double stageDistance) {
      // Same delta rule as setCalorie: peerDistance is the growth since the previous stage
      // distance, counted from 0 on the first call.
      peerDistance = stageDistance - this.stageDistance;
      this.stageDistance = stageDistance;
   }


   public long getStageDuration() {
      // Recomputed on each call from the nanosecond stamps, so it spans the stage only after
      // stopStage has set stop_nanotime, which holds 0 until then.
      stageDuration = stop_nanotime - start_nanotime;
      return stageDuration;
   }


   public float getCurrentSpeed() {
      return currentSpeed;
   }


   public void setCurrentSpeed(float currentSpeed) {
      // The average uses float division over every sample, zeros included, e.g. 20.0 then 25.0
      // gives 22.5; max_speed starts at 0, so it only rises for positive speeds.
      totalSpeed += currentSpeed;
      this.currentSpeed = currentSpeed;
      count_speed++;
      setPer_speed(totalSpeed / count_speed);
      if (max_speed < currentSpeed) {
         max_speed = currentSpeed;
      }
   }


   public float getPer_speed() {
      // Returns the average rounded half up to two decimals, while getTotalSpeed and getMax_speed
      // return raw values.
      return new BigDecimal(per_speed).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
   }


   public void setPer_speed(float per_speed) {
      this.per_speed = per_speed;
   }


   public int getCurrentRpm() {
      return currentRpm;
   }


   public void setCurrentRpm(int currentRpm) {
      totalRpm += currentRpm;
      this.currentRpm = currentRpm;
      count_rpm++;
      // Integer division truncates: 80 then 85 totals 165 over 2 samples and stores 82.
      setPer_rpm(totalRpm / count_rpm);
      if (max_rpm < currentRpm) {
         max_rpm = currentRpm;
      }
   }


   public int getPer_rpm() {
      return per_rpm;
   }


   public void setPer_rpm(int per_rpm) {
      this.per_rpm = per_rpm;
   }


   public int getCurrentPower() {
      return currentPower;
   }


   public void setCurrentPower(int currentPower) {
      totalPower += currentPower;
      this.currentPower = currentPower;
      count_power++;
      // Same truncated running average as rpm; since max_power starts at 0, it stays 0 while
      // readings are all negative.
      setPer_power(totalPower / count_power);
      if (max_power < currentPower) {
         max_power = currentPower;
      }
   }


   public int getPer_power() {
      return per_power;
   }


   public void setPer_power(int per_power) {
      this.per_power = per_power;
   }


   public int getCurrentHeartbeat() {
      return currentHeartbeat;
   }


   public void setCurrentHeartbeat(int currentHeartbeat) {
      // A reading of 0 is skipped entirely and changes neither current, max, total nor count, e.g.
      // 120, 0, 130 averages to 125 over 2 samples.
      if (currentHeartbeat == 0) {
         return;
      }
      this.currentHeartbeat = currentHeartbeat;
      if (max_heartbeat < currentHeartbeat) {
         max_heartbeat = currentHeartbeat;
      }
      total_heartbeart += currentHeartbeat;
      count_Heartbeat++;
      setPer_heartbeat(total_heartbeart / count_Heartbeat);
   }


   public int getPer_heartbeat() {
      return per_heartbeat;
   }


   public void setPer_heartbeat(int per_heartbeat) {
      this.per_heartbeat = per_heartbeat;
   }

   public int getCount_Heartbeat() {
      return count_Heartbeat;
   }


   public int getCount_power() {
      return count_power;
   }

   public int getTotal_heartbeart() {
      return total_heartbeart;
   }


   public int getMax_heartbeat() {
      return max_heartbeat;
   }


   /**
    * Overwrites the tracked maximum directly; a later larger reading through setCurrentHeartbeat
    * still replaces it.
    */
   public void setMax_heartbeat(int max_heartbeat) {
      this.max_heartbeat = max_heartbeat;
   }


   public long getStart_nanotime() {
      return start_nanotime;
   }


   public long getStop_nanotime() {
      return stop_nanotime;
   }


   public int getStage() {
      return stage;
   }

   public void stopStage() {
      // Sets the end stamps read by getStageDuration and getEndTime; calling it again moves the
      // end to the later moment.
      this.stop_nanotime = System.nanoTime();
      endTime = System.currentTimeMillis();
   }


   public int getCount_bike_data() {
      return count_bike_data;
   }


   public void setCount_bike_data(int count_bike_data) {
      // Only changed through this setter; nothing in this class increments it.
      this.count_bike_data = count_bike_data;
   }

   public int getMax_power() {
      return max_power;
   }

   public int getTotalPower() {
      return totalPower;
   }

   public int getMax_rpm() {
      return max_rpm;
   }


   public int getTotalRpm() {
      return totalRpm;
   }


   public float getTotalSpeed() {
      return totalSpeed;
   }


   public float getMax_speed() {
      return max_speed;
   }


   public void setMax_speed(float max_speed) {
      this.max_speed = max_speed;
   }


   public long getStartTime() {
      return startTime;
   }


   public long getEndTime() {
      return endTime;
   }


   public int getCount_rpm() {
      return count_rpm;
   }


   public int getCount_speed() {
      return count_speed;
   }


}
