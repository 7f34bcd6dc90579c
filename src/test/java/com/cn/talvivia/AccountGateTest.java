/*
 * Checks the login gate in Robolectric. With no token, hasLogin returns false and starts
 * LoginActivity. After a token is stored, it returns true and starts nothing. After againLogin,
 * the token reads back as "" and LoginActivity is started again. The steps depend on each other,
 * because getNextStartedActivity removes each intent it returns.
 */
package com.cn.talvivia;

import android.app.Application;
import android.content.Intent;

import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1/J6: without a token hasLogin() opens LoginActivity; againLogin() clears the session and opens it. */
@RunWith(RobolectricTestRunner.class)
public class AccountGateTest {

    /**
     * The target is compared by class name string, so the test does not need a reference to the
     * activity class.
     */
    private static final String LOGIN = "com.cn.talvivia.activity.mine.LoginActivity";

    @Test
    public void loginGate() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(AccountUtil.hasLogin());
        // This consumes the intent started by hasLogin, so the null check after the token is saved
        // sees only new starts.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LOGIN, started.getComponent().getClassName());

        SharedPreferenceUtil.putString(SharedPreferenceUtil.KEY_ACCESS_TOKEN, "token-1");
        assertTrue(AccountUtil.hasLogin());
        assertNull(shadowOf(app).getNextStartedActivity());

        AccountUtil.getInstance().againLogin();
        // After againLogin the token reads back as an empty string rather than null.
        assertEquals("", AccountUtil.getInstance().getAccessToken());
        assertEquals(LOGIN, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
