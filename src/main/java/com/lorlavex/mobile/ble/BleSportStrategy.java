/*
 * Drives one ride on the connected bike through BleHelper and reports progress on the main thread.
 * start() tells the bike to start and schedules tick every 500 ms. Each tick reads distance and
 * calories and hands them to the listener. Once the finish decider accepts the distance against
 * the sport type's target, the tick instead cancels the timer and reports the finish. pause and
 * resume only stop and restart the riding time while the timer keeps ticking, and fini cancels the
 * timer and stops the ride.
 */
package com.lorlavex.mobile.ble;

import com.belterix.utils.UITimer;
import com.lorlavex.mobile.util.SportType;

/**
 * Turns the connected bike's values in BleHelper into motion callbacks every 500 ms. The bike
 * counts distance in km; the callbacks carry metres.
 */
public class BleSportStrategy {
    private static final long PERIOD = 500;

    private final SportType sportType;
    private final UITimer timer = new UITimer();
    private DistanceFinishDecider finishDecider;
    private MotionParamChangeListener listener;
    private boolean running = false;
    /**
     * Riding time is counted in PERIOD steps while running, not read from a clock.
     */
    private long ridingMillis = 0;

    private BleSportStrategy(SportType sportType) {
        this.sportType = sportType;
    }

    public static BleSportStrategy create(SportType sportType) {
        return new BleSportStrategy(sportType);
    }

    public void setFinishDecider(DistanceFinishDecider finishDecider) {
        this.finishDecider = finishDecider;
    }

    public void setListener(MotionParamChangeListener listener) {
        this.listener = listener;
    }

    public void start() {
        BleHelper.getInstance().startRide();
        running = true;
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, PERIOD);
    }

    private void tick() {
        BleHelper helper = BleHelper.getInstance();
        // When there is no bike or no listener, the tick returns before adding time, so those 500
        // ms are not counted.
        if (!helper.isBleBikeConnected() || listener == null) {
            return;
        }
        if (running) {
            ridingMillis += PERIOD;
        }
        // Example: 7 counted ticks are 3500 ms, reported as 3 seconds.
        int times = (int) (ridingMillis / 1000);
        // Example: 1.25 km from the bike becomes 1250.0 m, the unit of the target distance.
        double distance = helper.getDistance() * 1000;
        float calorie = helper.getCalorie();
        if (finishDecider != null && finishDecider.isFinish(distance, sportType.getTargetDistance())) {
            // Cancelling first means no later tick reports motion after the finish.
            timer.cancel();
            listener.onTargetFinish(times, distance, calorie);
        } else {
            listener.onMotionParam(times, distance, calorie);
        }
    }

    public void pause() {
        running = false;
        BleHelper.getInstance().pause();
    }

    public void resume() {
        running = true;
        BleHelper.getInstance().resume();
    }

    public void fini() {
        timer.cancel();
        BleHelper.getInstance().stopRide();
    }

    public int getRoundPerMin() {
        return (int) BleHelper.getInstance().getRoundPerMin();
    }

    public float getSpeedPerHour() {
        return BleHelper.getInstance().getSpeedPerHour();
    }

    public int getResist() {
        return BleHelper.getInstance().getResist();
    }

    public int getPower() {
        return BleHelper.getInstance().getPower();
    }

    public interface DistanceFinishDecider {
        boolean isFinish(double current, double target);
    }

    public interface MotionParamChangeListener {
        void onTargetFinish(int thisTimeTimes, double thisTimeDistance, float thisTimeCalorie);

        void onTargetCancel(int thisTimeTimes, double thisTimeDistance, float thisTimeCalorie);

        void onMotionParam(int thisTimeTimes, double thisTimeDistance, float thisTimeCalorie);
    }
}
