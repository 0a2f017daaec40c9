/*
 * Drives the log-in screen, FirstActivity, through Phone against the backend. The tests cover the
 * consent dialog and its policy links, local checks of the number and code, a code the server
 * refuses, and registration through SecondActivity followed by a direct log-in. Before each test,
 * FreshProcess.reset restores the static state a new process would have. FreshProcess.backend
 * keeps one started backend in a static field, so each test uses a different phone number.
 */
package com.lorlavex.mobile.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlavex.mobile.FreshProcess;
import com.lorlavex.mobile.Phone;
import com.lorlavex.mobile.R;
import com.lorlavex.mobile.UrlConstants;
import com.lorlavex.mobile.util.DataStorageUtils;
import com.telmevia.pickerview.lib.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class LogInTest {
    private BackendStandIn backend;
    private Phone phone;

    /**
     * Resets static state first, then fetches the backend and keeps it for code and user lookups.
     */
    @Before
    public void setUp() {
        FreshProcess.reset();
        backend = FreshProcess.backend();
    }

    /**
     * Launches from the manifest's launcher and lets a second of clock pass, so anything the start
     * screen posts runs. The log-in screen must then be on top.
     */
    private void launchToLogIn() {
        phone = Phone.launch();
        phone.pass(Duration.ofSeconds(1));
        assertTrue(phone.screen() instanceof FirstActivity);
    }

    private void agree() {
        // Accepts the consent dialog that the log-in screen shows until consent is stored.
        phone.tap(R.id.btnPositive);
    }

    private void dialogSays(int text) {
        // Compares the dialog text with the string resource, then dismisses it, so later lookups
        // reach the screen beneath rather than the dialog.
        assertEquals(phone.screen().getString(text), phone.text(R.id.dialog_text));
        phone.tap(R.id.dialog_sure);
    }

    @Test
    public void consentIsAskedUntilAgreedAndDecliningCloses() {
        launchToLogIn();
        agree();
        assertTrue(DataStorageUtils.isAgreePrivacyPolicy());
        // finish and settle empty the stack, so the next launch starts from nothing, as a relaunch
        // would.
        phone.screen().finish();
        phone.settle();
        launchToLogIn();
        assertFalse(phone.describe().contains("不同意"));

        // Clearing storage forgets the consent. Back from the log-in screen then shows the consent
        // dialog, and declining it must empty the stack.
        DataStorageUtils.clearAll();
        launchToLogIn();
        phone.back();
        assertTrue(phone.describe().contains("不同意"));
        phone.tap(R.id.btnNegative);
        assertTrue(phone.isClosed());
    }

    @Test
    public void consentLinksOpenThePolicyPages() {
        launchToLogIn();
        TextView message = (TextView) phone.view(R.id.tvMsg);
        // The test expects the first span to link the service terms and the second the privacy
        // policy, in that order.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        String[] urls = {UrlConstants.servicePolicyUrl, UrlConstants.privacyPolicyUrl};
        String[] titles = {"服务协议", "隐私协议"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(message);
            phone.settle();
            assertTrue(phone.screen() instanceof WebViewActivity);
            WebView page = (WebView) phone.view(R.id.webview);
            assertEquals(urls[i], shadowOf(page).getLastLoadedUrl());
            // The title is delivered by hand because no page is really loaded. The URL is passed
            // as the title, yet a fixed title is expected, so the screen must set its own title
            // for each page.
            shadowOf(page).getWebChromeClient().onReceivedTitle(page, urls[i]);
            assertEquals(titles[i], phone.text(R.id.tvTitle));
            phone.tap(R.id.btnBack);
        }
        assertTrue(phone.screen() instanceof FirstActivity);
    }

    @Test
    public void anEmptyOrMalformedPhoneIsRefused() {
        launchToLogIn();
        agree();
        phone.tap(R.id.tv_getCode);
        dialogSays(R.string.enter_11_phone_numbers);
        // A 10-digit number gets the same refusal as an empty field. Next without a code gets its
        // own message, and the screen does not change.
        phone.type(R.id.et_userPhone, "2380013800");
        phone.tap(R.id.tv_getCode);
        dialogSays(R.string.enter_11_phone_numbers);
        phone.tap(R.id.btn_next);
        dialogSays(R.string.code_and_number);
        assertTrue(phone.screen() instanceof FirstActivity);
    }

    @Test
    public void aWrongCodeIsRefusedByTheServer() {
        launchToLogIn();
        agree();
        phone.type(R.id.et_userPhone, "13700137000");
        phone.tap(R.id.tv_getCode);
        phone.await(() -> backend.smsCodeSentTo("13700137000") != null, "the code");
        // Types a code certain to differ from the one sent: "111111" if the sent code is "000000",
        // otherwise "000000".
        phone.type(R.id.et_userCode, backend.smsCodeSentTo("13700137000").equals("000000") ? "111111" : "000000");
        phone.tap(R.id.btn_next);
        phone.await(() -> phone.describe().contains("手机短信验证码错误"), "the refusal");
        assertTrue(phone.screen() instanceof FirstActivity);
        // A refused code must leave no user id stored; 0 means none.
        assertEquals(0, DataStorageUtils.getTrainingUserId());
    }

    private void logIn(String number) {
        launchToLogIn();
        agree();
        phone.type(R.id.et_userPhone, number);
        phone.tap(R.id.tv_getCode);
        // The wait runs until the countdown label appears, because sending the code happens off
        // the main thread. While the countdown runs, the button is disabled, and a success dialog
        // must be dismissed before the code is typed.
        phone.await(() -> phone.text(R.id.tv_getCode).startsWith("重新获取("), "the countdown");
        assertFalse(phone.view(R.id.tv_getCode).isEnabled());
        dialogSays(R.string.send_success);
        phone.type(R.id.et_userCode, backend.smsCodeSentTo(number));
        phone.tap(R.id.btn_next);
        // Waits for whatever screen comes next; each caller checks which screen that is.
        phone.await(() -> !(phone.screen() instanceof FirstActivity), "the next screen");
    }

    private void pick(int field, int wheel, int item) {
        phone.tap(field);
        ((WheelView) phone.view(wheel)).setCurrentItem(item);
        phone.tap(R.id.btnSubmit);
    }

    @Test
    public void anUnknownPhoneRegistersAndThenLogsStraightIn() {
        logIn("13600136000");
        // An unknown number leads to SecondActivity, and the backend must have no user for it yet;
        // the user is created only at the end of registration.
        assertTrue(phone.screen() instanceof SecondActivity);
        assertNull(backend.userByPhone("13600136000"));

        phone.type(R.id.et_userName, "小林");
        pick(R.id.et_userSex, R.id.options1, 0);
        // The test expects the first sex item to be the woman's choice, stored on the server as
        // sex 1 and locally as getIsWoman.
        assertEquals("女", phone.text(R.id.et_userSex));
        pick(R.id.et_userHeight, R.id.options1, 25);
        assertEquals("165cm", phone.text(R.id.et_userHeight));
        phone.tap(R.id.et_userBirth);
        ((WheelView) phone.view(R.id.options1)).setCurrentItem(95);
        ((WheelView) phone.view(R.id.options2)).setCurrentItem(4);
        ((WheelView) phone.view(R.id.options3)).setCurrentItem(19);
        phone.tap(R.id.btnSubmit);
        assertEquals("1995-05-20", phone.text(R.id.et_userBirth));
        phone.tap(R.id.btn_second_next);
        phone.await(() -> phone.screen() instanceof LorlavexMainActivity, "the main screen");

        JsonObject user = backend.userByPhone("13600136000");
        assertEquals(1, user.get("sex").getAsInt());
        assertEquals(165, user.get("height").getAsInt());
        // Weight is never chosen, so the server must hold 60 from the registration request.
        assertEquals(60, user.get("weight").getAsInt());
        assertEquals(user.get("id").getAsInt(), DataStorageUtils.getTrainingUserId());
        assertEquals(user.get("maxPower").getAsInt(), DataStorageUtils.getMaxPower());
        assertEquals("1995-05-20", DataStorageUtils.getBirth());
        assertTrue(DataStorageUtils.getIsWoman());

        // Reset plus clearAll imitates a reinstall. The same number must then log straight in to
        // the main screen, with the profile filled in from the server.
        FreshProcess.reset();
        DataStorageUtils.clearAll();
        logIn("13600136000");
        assertTrue(phone.screen() instanceof LorlavexMainActivity);
        assertEquals(user.get("id").getAsInt(), DataStorageUtils.getTrainingUserId());
        assertEquals("小林", DataStorageUtils.getUserName());
        assertEquals(165, DataStorageUtils.getHeight());
        assertEquals(user.get("maxHeartBeat").getAsInt(), DataStorageUtils.getMaxHeartBeat());
        assertNotNull(DataStorageUtils.getBirth());
        assertEquals("1995-05-20", DataStorageUtils.getBirth());
    }
}
