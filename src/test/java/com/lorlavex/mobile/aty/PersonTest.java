/*
 * Tests the personal pages, PersonActivity and PersonInfoActivity, against a user registered on
 * the backend before each test. The local name differs from the server's, so each test can tell
 * which source is showing. Training sessions are recorded directly through SportClassHelper, and
 * the network is switched off and on through the ConnectivityManager shadow. Camera, album and
 * crop requests are answered through Phone.outside and answer. The update test points the app at a
 * second backend and back again, and restores version 1 so later tests see no update.
 */
package com.lorlavex.mobile.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lorlavex.mobile.FreshProcess;
import com.lorlavex.mobile.Phone;
import com.lorlavex.mobile.R;
import com.lorlavex.mobile.db.DbHelper;
import com.lorlavex.mobile.dto.ClassExerciseData;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.DataStorageUtils;
import com.lorlavex.mobile.util.SportClassHelper;
import com.telmevia.pickerview.lib.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.BackendStandIn;

/**
 * Each test starts from reset statics, a freshly registered user and a stored id, phone, local
 * name, birth date and consent.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {
    /**
     * The number registered in setUp; sessions recorded under another number belong to someone
     * else.
     */
    private static final String PHONE = "13300133000";
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStandIn backend;
    private Phone phone;
    private int userId;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        backend = FreshProcess.backend();
        // The server's nickname differs from the local "本地名", so a shown name tells whether the
        // server answered.
        userId = register(backend, "{\"mobile\":\"" + PHONE + "\",\"nickname\":\"小林\",\"sex\":0,"
                + "\"height\":165,\"weight\":62,\"birthday\":\"1990-03-07\"}");
        DataStorageUtils.setTrainingUserId(userId);
        DataStorageUtils.setPhoneNumber(PHONE);
        DataStorageUtils.setUserName("本地名");
        DataStorageUtils.setBirth("1990-03-07");
        DataStorageUtils.setAgreePrivacyPolicy();
        Phone.allowAll();
    }

    /** The user the backend has for this phone, as the registration screen would create it. */
    private static int register(BackendStandIn backend, String json) throws Exception {
        // Posts to the registration path with the backend's port as the HTTP proxy. Reading the
        // reply completes the exchange.
        HttpURLConnection c = (HttpURLConnection) new URL("https://apiserver.example/apiServer/trainingUser")
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", backend.port())));
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        c.getInputStream().close();
        // Looks the user up by PHONE, so the json's mobile must be PHONE or this fails.
        return backend.userByPhone(PHONE).get("id").getAsInt();
    }

    /**
     * Records one session under number by switching the stored phone number around it. One second
     * of clock passes between start and stop, and PHONE is restored afterwards. Needs a launched
     * phone for pass. Returns the session's UUID.
     */
    private long session(String number, int mode) {
        DataStorageUtils.setPhoneNumber(number);
        ConstantUtil.trainMode = mode;
        SportClassHelper.INSTANCE.startClass();
        SportClassHelper.INSTANCE.setData(5f, 10, 1.0, 20f, 120, 70, 130, 60, 68);
        phone.pass(Duration.ofSeconds(1));
        if (mode == ConstantUtil.TRAIN_HEART_MODE) {
            SportClassHelper.INSTANCE.stopHeartTrainClass(true);
        } else {
            SportClassHelper.INSTANCE.stopNormalClass(true);
        }
        DataStorageUtils.setPhoneNumber(PHONE);
        return SportClassHelper.INSTANCE.getUUID();
    }

    /** Takes the phone off the network, or puts it back. */
    private void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first call keeps the active network, so turning it back on restores the same
        // NetworkInfo.
        if (network == null) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /**
     * Saved by the first online call; null until then.
     */
    private NetworkInfo network;

    /**
     * Opens the profile from the main screen and waits for the server's nickname, since the
     * profile loads off the main thread.
     */
    private void openProfile() {
        phone = Phone.launch();
        phone.pass(Duration.ofSeconds(1));
        phone.tap(R.id.rl_main_person);
        phone.tap(R.id.tv_mine_name);
        assertTrue(phone.screen() instanceof PersonInfoActivity);
        phone.await(() -> phone.text(R.id.et_name).equals("小林"), "the server's profile");
    }

    private void editNumber(int field, String text) {
        phone.tap(field);
        // Goes down first children from the dialog's custom container until it reaches an
        // EditText, types the text, then presses the positive button.
        for (View v = ShadowDialog.getLatestDialog().findViewById(android.R.id.custom); ; v = ((ViewGroup) v).getChildAt(0)) {
            if (v instanceof EditText) {
                ((EditText) v).setText(text);
                break;
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.settle();
    }

    @Test
    public void recentDataListsSessionsNewestFirstPagesOpensAndDeletes() {
        phone = Phone.launch();
        phone.pass(Duration.ofSeconds(1));
        // One heart session and then 24 normal ones, 25 in all; the heart session is the oldest.
        long heart = session(PHONE, ConstantUtil.TRAIN_HEART_MODE);
        long newest = 0;
        for (int i = 0; i < 24; i++) {
            newest = session(PHONE, ConstantUtil.TRAIN_NORMAL_MODE);
        }
        // While offline, the personal screen must still show the local name and number.
        online(false);
        phone.tap(R.id.rl_main_person);
        assertTrue(phone.screen() instanceof PersonActivity);
        assertEquals("本地名", phone.text(R.id.tv_mine_name));
        assertEquals(PHONE, phone.text(R.id.tv_mine_phone));
        phone.tap(R.id.rl_back);
        online(true);
        phone.tap(R.id.rl_main_person);
        phone.await(() -> phone.text(R.id.tv_mine_name).equals("小林"), "the server's name");

        ListView list = (ListView) phone.view(R.id.lv_train);
        // The first page holds 20 sessions, newest first.
        assertEquals(20, list.getCount());
        assertEquals(newest, ((ClassExerciseData) list.getItemAtPosition(0)).getUUID());
        list.getChildAt(0).findViewById(R.id.item_left).performClick();
        phone.settle();
        assertTrue(phone.screen() instanceof TrainResultActivity);
        assertEquals(newest, ((ClassExerciseData) phone.screen().getIntent().getSerializableExtra("EXERDATA")).getUUID());
        phone.tap(R.id.result_back);

        View row = list.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float right = list.getWidth() * 0.8f;
        float left = list.getWidth() * 0.2f;
        // A drag from 80% to 20% of the width across the first row must scroll it by exactly the
        // right-hand view's width, showing the delete view.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (right + left) / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, left, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, left, y, 0));
        assertEquals(((com.lorlavex.mobile.view.SwipeListView) list).getRightViewWidth(), row.getScrollX());
        row.findViewById(R.id.item_right).performClick();
        phone.settle();
        // Deleting removes the row and its database record, and scrolls the row back to zero.
        assertEquals(19, list.getCount());
        assertNull(DbHelper.getInstance().getExerciseData(newest));
        assertEquals(0, row.getScrollX());

        list.setSelection(18);
        phone.pass(Duration.ofMillis(100));
        // Scroll state 0 is idle. Scrolling near the end loads the rest: 19 shown plus the 5 not
        // yet loaded make 24, with the heart session last.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
        assertEquals(24, list.getCount());
        assertEquals(heart, ((ClassExerciseData) list.getItemAtPosition(23)).getUUID());
    }

    @Test
    public void personalInformationShowsLoadsEditsClampsAndSaves() {
        DataStorageUtils.setHeight(170);
        // Offline, the info screen fills in from storage: the local name and the stored height of
        // 170. After 300 ms it shows the network error dialog.
        online(false);
        phone = Phone.launch();
        phone.pass(Duration.ofSeconds(1));
        phone.tap(R.id.rl_main_person);
        phone.tap(R.id.tv_mine_name);
        assertEquals("本地名", phone.text(R.id.et_name));
        assertEquals("170cm", phone.text(R.id.et_height));
        phone.pass(Duration.ofMillis(300));
        assertEquals("网络异常,请检查网络", phone.text(R.id.dialog_text));
        phone.tap(R.id.dialog_sure);
        phone.tap(R.id.rl_person);
        online(true);
        phone.tap(R.id.tv_mine_name);
        // Back online, the server's values replace the local ones.
        phone.await(() -> phone.text(R.id.et_name).equals("小林"), "the server's profile");
        assertEquals("165cm", phone.text(R.id.et_height));
        assertEquals("1990-03-07", phone.text(R.id.et_birth));

        phone.tap(R.id.rl_weight);
        ((WheelView) phone.view(R.id.options1)).setCurrentItem(20);
        phone.tap(R.id.btnSubmit);
        assertEquals("55kg", phone.text(R.id.et_weight));
        // 350 is above the allowed maximum power and shows as 300; 120 is below the allowed
        // maximum heart rate and shows as 150.
        editNumber(R.id.et_maxW, "350");
        assertEquals("300", phone.text(R.id.et_maxW));
        editNumber(R.id.et_maxBpm, "120");
        assertEquals("150", phone.text(R.id.et_maxBpm));
        // "18O" ends in a letter, so the input is refused with a toast and the old 150 stays.
        editNumber(R.id.et_maxBpm, "18O");
        assertEquals(app.getString(R.string.incorrect_input), ShadowToast.getTextOfLatestToast());
        assertEquals("150", phone.text(R.id.et_maxBpm));

        // Saving returns to PersonActivity and must update both the server user and local storage.
        phone.tap(R.id.btn_save);
        phone.await(() -> phone.screen() instanceof PersonActivity, "the save");
        JsonObject user = backend.user(userId);
        assertEquals(55, user.get("weight").getAsInt());
        assertEquals(300, user.get("maxPower").getAsInt());
        assertEquals(150, user.get("maxHeartBeat").getAsInt());
        assertEquals(55, DataStorageUtils.getWeight());
        assertEquals(300, DataStorageUtils.getMaxPower());
    }

    private static void picture(File file) throws Exception {
        // Writes a solid 40x40 JPEG, creating the folder first.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * The oldest outside request must be the crop. The test writes a picture where the crop output
     * points, then answers OK with no data, as a crop app that saves to the given output would.
     */
    private void crop() throws Exception {
        Intent crop = phone.outside().get(0).intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        phone.answer(android.app.Activity.RESULT_OK, null);
    }

    @Test
    public void anAvatarFromTheCameraOrTheAlbumIsCroppedShownAndKept() throws Exception {
        openProfile();
        phone.tap(R.id.rlAvatar);
        phone.tap(R.id.btn_take_photo);
        assertEquals(1, phone.outside().size());
        Intent camera = phone.outside().get(0).intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // The content URI's path is mapped under the external files dir by dropping its first
        // segment. Example: "/a/b/p.jpg" becomes "/b/p.jpg".
        File shot = new File(app.getExternalFilesDir(null), photo.getPath().substring(photo.getPath().indexOf('/', 1)));
        picture(shot);
        // Answering the camera makes the app queue the crop, which crop() then answers.
        phone.answer(android.app.Activity.RESULT_OK, null);
        crop();
        String kept = DataStorageUtils.getImageUrl();
        assertTrue(new File(kept).exists());
        assertNotNull(((BitmapDrawable) ((ImageView) phone.view(R.id.ivAvatar)).getDrawable()).getBitmap());

        phone.tap(R.id.rlAvatar);
        phone.tap(R.id.btn_pick_photo);
        assertEquals(Intent.ACTION_PICK, phone.outside().get(0).intent.getAction());
        File chosen = new File(app.getExternalFilesDir(null), "album.jpg");
        picture(chosen);
        // An album result carries the picked file's URI, which must come back as the data of the
        // crop request.
        phone.answer(android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        assertEquals(Uri.fromFile(chosen), phone.outside().get(0).intent.getData());
        crop();
        // A new crop is kept under a new path, so the stored image path changes.
        assertFalse(kept.equals(DataStorageUtils.getImageUrl()));

        phone.tap(R.id.rl_person);
        phone.tap(R.id.tv_mine_name);
        assertNotNull(((ImageView) phone.view(R.id.ivAvatar)).getDrawable());
    }

    @Test
    public void changingThePhoneNumberWipesThisPhonesDataAndReturnsToTheLogIn() {
        phone = Phone.launch();
        phone.pass(Duration.ofSeconds(1));
        long mine = session(PHONE, ConstantUtil.TRAIN_NORMAL_MODE);
        // One session under PHONE and one under another number, so the wipe can be checked as
        // affecting only this phone's data.
        long other = session("13900139000", ConstantUtil.TRAIN_NORMAL_MODE);
        phone.tap(R.id.rl_main_person);
        phone.tap(R.id.tv_mine_name);
        phone.await(() -> phone.text(R.id.et_name).equals("小林"), "the server's profile");
        phone.tap(R.id.tv_change_phoneNumber);
        assertEquals(app.getString(R.string.change_number_hint), phone.text(R.id.dialog_text));
        phone.tap(R.id.dialog_sure);
        // Confirming the change clears the stored user id and, within a second, leaves the log-in
        // screen on top.
        phone.pass(Duration.ofSeconds(1));
        assertTrue(phone.screen() instanceof FirstActivity);
        assertEquals(0, DataStorageUtils.getTrainingUserId());
        phone.tap(R.id.btnNegative);
        assertTrue(phone.isClosed());
        // The sessions are deleted off the main thread, so the test waits for them to go; the
        // other number's session must remain.
        phone.await(() -> DbHelper.getInstance().getExerciseData(mine) == null, "this phone's sessions gone");
        assertNotNull(DbHelper.getInstance().getExerciseData(other));
    }

    @Test
    public void theUpdateCheckOffersANewerVersionDownloadsItAndChecksIt() throws Exception {
        // A 64 KB package with this version's release notes; the test expects the downloaded
        // package to fail its check.
        backend.publishVersion(2, "新增阶段统计", new byte[64 * 1024]);
        try {
            phone = Phone.launch();
            phone.pass(Duration.ofSeconds(1));
            phone.await(() -> phone.describe().contains("新增阶段统计"), "the update dialog");
            // button1 is the dialog's positive button, which starts the download.
            phone.tap(android.R.id.button1);
            phone.await(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()), "the package check");
            // The progress dialog reached 100 and then closed, and the failed package was not
            // kept.
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d instanceof ProgressDialog).findFirst().get();
            assertEquals(100, progress.getProgress());
            assertFalse(progress.isShowing());
            assertFalse(new File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "apk/yhed.apk").exists());

            // A second backend offers the same version. It is stopped after the dialog appears, so
            // the download fails partway.
            BackendStandIn gone = BackendStandIn.start(0);
            gone.publishVersion(2, "新增阶段统计", new byte[1]);
            gone.pointAppHere();
            phone.tap(R.id.rl_main_person);
            phone.tap(R.id.tv_mine_name);
            phone.await(() -> app.getString(R.string.need_update).equals(phone.text(R.id.tv_version)), "the version label");
            phone.tap(R.id.ll_update);
            phone.await(() -> phone.describe().contains("新增阶段统计"), "the update dialog");
            gone.stop();
            phone.tap(android.R.id.button1);
            ProgressDialog failing = (ProgressDialog) ShadowDialog.getLatestDialog();
            phone.await(() -> !failing.isShowing(), "the failed download");
            assertFalse("下载成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.pointAppHere();
            backend.publishVersion(1, "", new byte[1]);
        }
        // Reopening the profile must now show the up-to-date label. The last wait lets the profile
        // load finish within this test.
        phone.back();
        phone.tap(R.id.tv_mine_name);
        phone.await(() -> app.getString(R.string.updated).equals(phone.text(R.id.tv_version)), "nothing new");
        phone.await(() -> phone.text(R.id.et_name).equals("小林"), "the server's profile, before the next test");
    }
}
