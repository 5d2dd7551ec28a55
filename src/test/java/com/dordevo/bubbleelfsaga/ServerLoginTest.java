/*
 * Checks login against a local SDK server: the automatic login at start and its replay from saved
 * login info, third-party login, redemption codes, a start with the server down, and
 * LoginManager's input checks. Results are read from UserPrefs, where the user, token and login
 * info are saved, or from messages sent to Unity. The tests wait on the main looper because server
 * answers arrive there.
 */
package com.dordevo.bubbleelfsaga;

import android.app.Application;

import com.zeus.sdk.DataCallback;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.user.LoginInfo;
import com.zeus.sdk.user.LoginManager;
import com.zeus.sdk.user.ThirdPartyInfo;
import com.zeus.sdk.user.User;
import com.zeus.sdk.user.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerLoginTest {

    private SdkServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        server = Harness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startLogsInAndTheNextStartReplaysTheSavedLogin() {
        Harness.launch();
        // The token is saved with the login answer, so an empty token means the start's login
        // hasn't finished.
        assertTrue(Harness.waitFor(() -> !UserPrefs.getToken(app).isEmpty(), 5000));
        User user = UserPrefs.getUser(app);
        String token = UserPrefs.getToken(app);
        assertNotNull(UserPrefs.getLoginInfo(app));

        Harness.launch();
        // The second start logs in again from the saved login info and gets a new token for the
        // same user id.
        assertTrue(Harness.waitFor(() -> !UserPrefs.getToken(app).equals(token), 5000));
        assertEquals(user.id, UserPrefs.getUser(app).id);
    }

    @Test
    public void thirdLoginSendsItsLoginInfoAndMayHaveNoCallback() {
        Harness.launch();
        assertTrue(Harness.waitFor(() -> UserPrefs.getUser(app) != null, 5000));
        long deviceUserId = UserPrefs.getUser(app).id;
        // The callback may be null, so the result shows only in the saved login info turning THIRD
        // and in a user id that differs from the device login's.
        LoginManager.thirdLogin(app, "qq", "q42", "nick", "", null);
        assertTrue(Harness.waitFor(() -> UserPrefs.getLoginInfo(app).loginType == LoginInfo.LoginType.THIRD, 5000));
        assertNotEquals(deviceUserId, UserPrefs.getUser(app).id);
    }

    @Test
    public void redemptionCodeIsRewardedOnce() {
        UnityPlayerActivity activity = Harness.launch().get();
        // The first use of the code is rewarded with coins_100, a reuse fails with code 2 and an
        // empty code fails with code 1.
        activity.yunbusdk("BUBBLE2026");
        assertTrue(Harness.waitForMessage("ReturnYunboCdKey", "coins_100"));
        activity.yunbusdk("BUBBLE2026");
        assertTrue(Harness.waitForMessage("ReturnYunboCdKeyErr", "2-code already used"));
        activity.yunbusdk("");
        assertTrue(Harness.waitForMessage("ReturnYunboCdKeyErr", "1-no such code"));
    }

    @Test
    public void startRunsThroughWithTheServerDown() {
        server.stop();
        UnityPlayerActivity activity = Harness.launch().get();
        // The start logs no error even though the server can't be reached, and init then reports
        // login result 104 with a null user.
        assertEquals("", UnityPlayerActivity.ErrorlogStr1);

        List<String> calls = new ArrayList<String>();
        AresPlatform.getInstance().init(activity, Harness.recorder(calls));
        assertTrue(Harness.waitFor(() -> calls.contains("onLoginResult[104, null]"), 5000));
    }

    @Test
    public void loginRules() {
        Harness.launch();
        final List<Integer> codes = new ArrayList<Integer>();
        DataCallback<User> callback = new DataCallback<User>() {
            public void onFailed(int code, String msg) {
                codes.add(code);
            }

            public void onSuccess(User user) {
                codes.add(0);
            }
        };
        // An empty third id fails with 105 and an empty app key fails auto login with 103, both
        // reported before the assertion without any waiting.
        LoginManager.thirdLogin(app, "qq", "", "nick", "", callback);
        Harness.settings().putString("ARES_APP_KEY", "");
        LoginManager.autoLogin(app, callback);
        assertEquals("[105, 103]", codes.toString());

        LoginInfo info = new LoginInfo(LoginInfo.LoginType.THIRD);
        info.deviceId = "device";
        info.thirdParty = new ThirdPartyInfo("qq", "q42", "nick");
        info.extension = "ext";
        // Saved login info, with every field set, comes back from prefs unchanged.
        UserPrefs.saveLoginInfo(app, info);
        assertEquals(info.toJson(), UserPrefs.getLoginInfo(app).toJson());
    }
}
