/*
 * Runs the app's screens under Robolectric much as a device would. A Phone is made by launch or
 * open, which start one activity and then call settle. Each settle pass runs every radio callback,
 * idles the main looper and takes the next activity the app started. In-package intents go to the
 * private open, which keeps the Screen stack and its lifecycle states; other intents wait in
 * outside until answer replies. When nothing new has started, finished screens are popped and
 * their results are handed down. Every user action ends in settle, and windows() limits view
 * lookup, describe and png to the top screen.
 */
package com.lorlavex.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.zxing.WriterException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.CameraStandIn;

/**
 * Plays the phone's part for the app on Robolectric: opens the manifest's launcher activity,
 * keeps the back stack (singleTask included), starts the screens the app starts, hands results
 * back, and lets a user tap, type, go back and let time pass. Intents for other apps (camera,
 * gallery, settings, installer) are kept for the caller to answer.
 */
public class Phone {
    /**
     * Pairs a controller with the request code it was started under (-1 when no result is wanted).
     * The resumed and stopped flags make each lifecycle call happen once per transition. A new
     * Screen starts resumed because setup() has already run create, start and resume.
     */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        boolean resumed = true;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        /**
         * Acts only on a resumed screen. A resumed screen cannot also be stopped, so clearing
         * stopped here keeps the two flags consistent.
         */
        void pause() {
            if (resumed) {
                controller.pause();
                resumed = false;
                stopped = false;
            }
        }

        boolean stopped;

        /**
         * Calls pause first, so the controller always sees pause before stop. A second call does
         * nothing.
         */
        void stop() {
            pause();
            if (!stopped) {
                controller.stop();
                stopped = true;
            }
        }

        /**
         * Takes the activity through pause and stop as needed before destroy, so destroy never
         * reaches a resumed activity.
         */
        void close() {
            stop();
            controller.destroy();
        }

        /**
         * Brings a screen back to the front. A singleTask re-entry delivers its intent first,
         * restart runs only if the screen was stopped, and resume runs only if it was not resumed.
         * show(null) is used when the screen above finishes and there is no new intent.
         */
        void show(Intent newIntent) {
            if (newIntent != null) {
                controller.newIntent(newIntent);
            }
            if (stopped) {
                controller.restart();
            }
            if (!resumed) {
                controller.resume();
            }
            resumed = true;
            stopped = false;
        }
    }

    /**
     * The last element of stack is the top screen. outside keeps requests for other apps in the
     * order they were started. radio holds callbacks that run at the start of every settle pass.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private final List<IntentForResult> outside = new ArrayList<>();
    private final List<Runnable> radio = new ArrayList<>();

    /** The runtime permissions the app asks for. */
    public static final String[] PERMISSIONS = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The user has allowed the app's permissions, and Bluetooth is on. */
    public static void allowAll() {
        // Static because it changes the application's permissions and the default adapter, which
        // every Phone in the same test shares.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private Phone() {
        // Reports external storage as mounted, so app code that checks the storage state before
        // writing files carries on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    public static Phone launch() {
        Phone phone = new Phone();
        // Opens the package manager's launch intent with request code -1, so nothing is returned
        // when it finishes. settle then follows any screens that start on launch.
        phone.open(phone.app.getPackageManager().getLaunchIntentForPackage(phone.app.getPackageName()), -1);
        phone.settle();
        return phone;
    }

    /** Opens a screen as the app's own code would, with the caller's extras. */
    public static Phone open(Class<? extends Activity> screen, Intent intent) {
        Phone phone = new Phone();
        // setClass gives the caller's intent an explicit component, which open needs for its
        // manifest lookup.
        phone.open(intent.setClass(phone.app, screen), -1);
        phone.settle();
        return phone;
    }

    public Activity screen() {
        // Throws when the stack is empty, as it is after the last screen closes; check isClosed
        // first.
        return stack.get(stack.size() - 1).controller.get();
    }

    /** Intents for other apps, oldest first; answer() replies to the oldest. */
    public List<IntentForResult> outside() {
        return outside;
    }

    public void answer(int resultCode, Intent data) {
        // The oldest request is removed and its result goes to whatever screen is on top now.
        // settle may then queue a follow-up request, such as a crop after a camera shot, for the
        // next answer.
        IntentForResult request = outside.remove(0);
        shadowOf(screen()).receiveResult(request.intent, resultCode, data);
        settle();
    }

    private void open(Intent intent, int requestCode) {
        try {
            // The activity class comes from the manifest entry, so a class that is not declared
            // there fails here.
            ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
            // singleTask: if an instance is anywhere on the stack, the screens above it are taken
            // off and paused, the instance is shown with the new intent, and only then are the
            // removed screens closed. Example: with [Main, Scanner, Other], opening Main pauses
            // Scanner and Other, resumes Main, then destroys Scanner and Other.
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = 0; i < stack.size(); i++) {
                    if (cls.isInstance(stack.get(i).controller.get())) {
                        List<Screen> above = new ArrayList<>(stack.subList(i + 1, stack.size()));
                        stack.removeAll(above);
                        for (Screen screen : above) {
                            screen.pause();
                        }
                        stack.get(i).show(intent);
                        for (Screen screen : above) {
                            screen.close();
                        }
                        return;
                    }
                }
            }
            if (!stack.isEmpty()) {
                // Standard start order: the old top pauses, the new screen is set up (create,
                // start, resume), and only then is the old top stopped.
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).stop();
            }
            stack.add(new Screen(controller, requestCode));
        } catch (Exception e) {
            // Wraps manifest-lookup and class-loading failures, with the intent in the message.
            throw new IllegalStateException("cannot open " + intent, e);
        }
    }

    /** A device near the phone: it answers whatever scan is running, whenever the phone looks. */
    public void inRange(Runnable advertise) {
        // The callback stays registered for this Phone's lifetime. It runs before every looper
        // idle, so a device in range answers scans that start later as well.
        radio.add(advertise);
        settle();
    }

    /** Runs what is due on the main thread and follows every screen change it makes. */
    public void settle() {
        // Each pass handles at most one started activity and then loops, so chains of starts are
        // followed. The loop ends only when no start is pending and closeFinished found nothing to
        // close.
        while (true) {
            for (Runnable device : radio) {
                device.run();
            }
            shadowOf(Looper.getMainLooper()).idle();
            IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
            if (next != null) {
                // Also pops the plain started-activity record for this start, so the two kinds of
                // record stay in step.
                shadowOf(app).getNextStartedActivity();
                // A component in this package means an app screen. Implicit intents and other
                // packages go to outside for the caller.
                if (next.intent.getComponent() != null
                        && app.getPackageName().equals(next.intent.getComponent().getPackageName())) {
                    open(next.intent, next.requestCode);
                } else {
                    outside.add(next);
                }
                continue;
            }
            if (!closeFinished()) {
                return;
            }
        }
    }

    /**
     * Scans from the top down and closes only the first finishing screen it finds, then returns
     * true so settle passes again. If that screen was on top and started for a result, the screen
     * below gets onActivityResult before it resumes. A finishing screen lower down is closed
     * without a result.
     */
    private boolean closeFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.controller.get();
            if (activity.isFinishing()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i);
                screen.pause();
                if (top && !stack.isEmpty()) {
                    Activity below = screen();
                    if (screen.requestCode >= 0) {
                        shadowOf(below).callOnActivityResult(screen.requestCode,
                                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                    stack.get(stack.size() - 1).show(null);
                }
                screen.close();
                return true;
            }
        }
        return false;
    }

    public boolean isClosed() {
        return stack.isEmpty();
    }

    /** The windows on the screen, bottom first: the top screen's own, then its dialogs and popups. */
    private List<View> windows() {
        List<View> all = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            Context context = view.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (view.isShown() && (context == screen() || view == screen().getWindow().getDecorView())) {
                all.add(view);
            }
        }
        return all;
    }

    /** The view with this id in the topmost window that has one. */
    public View view(int id) {
        // Searches from the topmost window down, so a dialog's view wins over a view with the same
        // id underneath. The error names the id and includes describe() for diagnosis.
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on " + describe());
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    public void tap(int id) {
        View view = view(id);
        // Refuses hidden or disabled views, which a user could not tap either.
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError(app.getResources().getResourceEntryName(id) + " cannot be tapped");
        }
        view.performClick();
        settle();
    }

    public void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        settle();
    }

    public void back() {
        List<View> windows = windows();
        // Sends down and up to the topmost window, so an open dialog gets back before the activity
        // does. Throws if no window is showing.
        View top = windows.get(windows.size() - 1);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** The user holds a QR code up to the camera of the scanner that is showing. */
    public void showQr(String text) throws WriterException {
        // Shows the code to the top screen, then settles so a scanner that finishes is popped and
        // its result delivered.
        CameraStandIn.show(screen(), text);
        settle();
    }

    /** On the main screen, chooses a device by its QR code and begins the training. */
    public void beginWith(String code) throws WriterException {
        // Works only with the main screen on top: the scan returns there, and three seconds pass
        // before begin is tapped.
        tap(R.id.tv_scanner);
        showQr(code);
        pass(Duration.ofSeconds(3));
        tap(R.id.btn_begin);
    }

    /** Lets this much time pass on the phone's clock, a second at a time. */
    public void pass(Duration time) {
        // Moves the clock in steps of at most a second and settles after each step, so screens
        // started by one timer are followed before later timers fire. Example: 2500 ms runs as
        // 1000, 1000 and 500. Zero does nothing.
        for (long left = time.toMillis(); left > 0; left -= 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(left, 1000)));
            settle();
        }
    }

    /** Waits, in real time, for work on other threads (network, timers) until the condition holds. */
    public void await(BooleanSupplier condition, String what) {
        // Checks the condition before each 10 ms sleep, so a condition that already holds returns
        // at once without settling. Polls with settle so callbacks posted by other threads run.
        // Gives up once the counted sleeps pass 15000 ms; time spent settling is not counted.
        for (int waited = 0; !condition.getAsBoolean(); waited += 10) {
            if (waited > 15000) {
                throw new AssertionError("timed out waiting for " + what + " on " + describe());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            settle();
        }
    }

    /** The screen's name and the texts a user sees, top window last. */
    public String describe() {
        // The title is "(closed)" when the stack is empty. Each window then gets a "--" line
        // followed by its texts.
        StringBuilder sb = new StringBuilder(stack.isEmpty() ? "(closed)" : screen().getClass().getSimpleName());
        for (View window : windows()) {
            sb.append("\n--");
            texts(window, sb);
        }
        return sb.toString();
    }

    /**
     * Walks the tree depth first and skips hidden subtrees. Newlines are flattened so each text
     * takes one line.
     */
    private static void texts(View view, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append("\n  ").append(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Draws every window where it stands into a PNG. */
    public void png(File file) throws IOException {
        View base = screen().getWindow().getDecorView();
        // The canvas takes the size of the top screen's decor view. Each later window dims what is
        // already drawn with translucent black, then draws centred across and placed down by its
        // vertical gravity. Example: a 1080x1920 base with an 800x600 centred dialog gives dx 140
        // and dy 660, and dy is 1320 with bottom gravity.
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows()) {
            canvas.save();
            ViewGroup.LayoutParams params = window.getLayoutParams();
            int gravity = params instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) params).gravity : 0;
            int dx = (base.getWidth() - window.getWidth()) / 2;
            int dy = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? base.getHeight() - window.getHeight()
                    : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? 0 : (base.getHeight() - window.getHeight()) / 2;
            if (window != base) {
                canvas.drawColor(0x66000000);
                canvas.translate(dx, dy);
            }
            window.draw(canvas);
            // Undoes this window's translation before the next window is drawn.
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
