package com.dordevo.bubbleelfsaga;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.channel.billing.BillingService;
import com.unity3d.player.UnityPlayer;
import com.zeus.sdk.ad.controller.PayAdController;
import com.zeus.sdk.ad.controller.SwitchInterstitialController;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.base.AresInitListener;
import com.zeus.sdk.misc.net.RequestManager;
import com.zeus.sdk.user.LoginManager;
import com.zeus.sdk.user.UserPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import sdkserver.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: a process-like fresh start, the server stand-in, and waiting. */
class Harness {

    /** Static state of the app and the SDK lives on between tests of one JVM: start it anew. */
    static void reset() throws Exception {
        UnityPlayerActivity.ErrorlogStr = "";
        UnityPlayerActivity.ErrorlogStr1 = "";
        UnityPlayerActivity.bInGame = false;
        UnityPlayerActivity.blog = true;
        UnityPlayer.messages.clear();
        setStatic(UserPrefs.class, "paid", false);
        setStatic(UserPrefs.class, "cachedUserId", 0L);
        setStatic(LoginManager.class, "cachedToken", null);
        PayAdController.paidUser = false;
        SwitchInterstitialController.fromBackground = false;
        ChannelCallbackHelper.sAdState = false;
        // Called for its side effect: a second call gives false, so this clears the flag an
        // earlier test may have left.
        PluginTools.isGotoMarket();
        BillingService.setPaysForTest(false);
        // Drains purchases confirmed by an earlier test, so they are not delivered at this test's
        // start.
        BillingService.takeConfirmed();
        // Volley holds a request until its answer is delivered on the main looper, which a test's end
        // clears: a queue for each test.
        setStatic(RequestManager.class, "instance", null);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The app's settings, the meta-data of its manifest. */
    static Bundle settings() {
        Application app = RuntimeEnvironment.getApplication();
        // The tests change this bundle, and the app sees the changes within the same test.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /** The SDK server stand-in, at the port of the app's ARES_SERVER_URL. */
    static SdkServer startServer() throws Exception {
        String url = settings().getString("ARES_SERVER_URL");
        SdkServer server = new SdkServer(URI.create(url).getPort());
        server.start();
        return server;
    }

    /** An init listener that records each call as its method's name and arguments. */
    static AresInitListener recorder(final List<String> calls) {
        return (AresInitListener) Proxy.newProxyInstance(Harness.class.getClassLoader(),
                new Class<?>[]{AresInitListener.class}, (proxy, method, args) -> {
                    // Recorded as, for example, "onLoginResult[104, null]". A method without
                    // arguments gives its bare name, such as "onLogout".
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    // Null suits methods returning void or an object. A method returning a
                    // primitive would throw.
                    return null;
                });
    }

    static ActivityController<UnityPlayerActivity> launch() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // A condition that is never true runs the looper the full 300 ms, so work posted at start
        // and early answers arrive.
        waitFor(() -> false, 300);
        return controller;
    }

    /** Runs the main looper, where network answers arrive, until done or the time is up. */
    static boolean waitFor(Callable<Boolean> done, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        try {
            do {
                // The condition is checked after each idle, so even a deadline of 0 runs the
                // looper once.
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) {
                    return true;
                }
                // The sleep gives the server threads time to answer between idles.
                Thread.sleep(10);
            } while (System.currentTimeMillis() < deadline);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return false;
    }

    static boolean waitForMessage(String method, String arg) {
        return waitFor(() -> sent(method, arg), 5000);
    }

    /** Whether Unity was sent the method, with the argument unless that is null. */
    static boolean sent(String method, String arg) {
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                // message[1] is the method and message[2] the argument. message[0] is not checked.
                if (message[1].equals(method) && (arg == null || arg.equals(message[2]))) {
                    return true;
                }
            }
        }
        return false;
    }
}
