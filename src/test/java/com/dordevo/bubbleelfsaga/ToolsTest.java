/*
 * Checks the activity's tool calls under Robolectric: opening the app market, the switches read
 * from manifest meta-data, the group link, the time and channel, analytics calls, the error
 * report's HTTP request and the award that a pause grants. Started activities are read from
 * ShadowApplication and messages to Unity from UnityPlayer.messages. Meta-data is changed at run
 * time through Harness.settings.
 */
package com.dordevo.bubbleelfsaga;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.base.AresAwardCallback;
import com.zeus.sdk.misc.AwardCallbackManager;
import com.zeus.sdk.misc.MarketLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        // MarketLauncher's static installChecked outlives a test too, so it is cleared along with
        // Harness.reset.
        Harness.setStatic(MarketLauncher.class, "installChecked", false);
    }

    @Test
    public void marketOpensTheStoreOrASearch() {
        UnityPlayerActivity activity = Harness.launch().get();
        activity.GoyunbuMarket();
        Intent intent = app.getNextStartedActivity();
        // With no market package installed, the search intent has no target package, and
        // isGotoMarket reports the trip to the market once, since the second read is false.
        assertEquals(Uri.parse("market://search?q=Bubble Game"), intent.getData());
        assertNull(intent.getPackage());
        assertTrue(PluginTools.isGotoMarket());
        assertFalse(PluginTools.isGotoMarket());

        PackageInfo market = new PackageInfo();
        market.packageName = "com.oppo.market";
        shadowOf(activity.getPackageManager()).installPackage(market);
        // Even with a market installed, ARES_MARKET_SEARCH_ONLY forces the search.
        Harness.settings().putBoolean("ARES_MARKET_SEARCH_ONLY", true);
        activity.GoyunbuMarket();
        assertEquals(Uri.parse("market://search?q=Bubble Game"), app.getNextStartedActivity().getData());

        Harness.settings().putBoolean("ARES_MARKET_SEARCH_ONLY", false);
        // With the flag off and a market installed, the app's own details page opens in that
        // market's package.
        activity.GoyunbuMarket();
        intent = app.getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.dordevo.bubbleelfsaga"), intent.getData());
        assertEquals("com.oppo.market", intent.getPackage());

        // Another channel opens its own store's activity with a web details link instead of a
        // market URI.
        Harness.settings().putString("ARES_CHANNEL", "samsung");
        activity.GoyunbuMarket();
        intent = app.getNextStartedActivity();
        assertEquals("com.sec.android.app.samsungapps.Main", intent.getComponent().getClassName());
        assertEquals("http://www.samsungapps.com/appquery/appDetail.as?appId=com.dordevo.bubbleelfsaga",
                intent.getDataString());
    }

    @Test
    public void switchesQqGroupTimeAndChannel() {
        UnityPlayerActivity activity = Harness.launch().get();
        activity.yunbushowMarket();
        activity.checkshowBuyButton();
        activity.checkqqqun();
        // With the default meta-data, each check sends its message with an empty argument.
        assertTrue(Harness.sent("ReturnshowMarket", "") && Harness.sent("ChangeText", "") && Harness.sent("ShowQQQun", ""));

        UnityPlayer.messages.clear();
        // After the three flags are flipped, the three checks send only one message, HideQQQun.
        Harness.settings().putBoolean("ARES_SHOW_MARKET", true);
        Harness.settings().putBoolean("ARES_SHOW_BUY_BUTTON", false);
        Harness.settings().putBoolean("ARES_SHOW_LOGIN_BUTTON", false);
        activity.yunbushowMarket();
        activity.checkshowBuyButton();
        activity.checkqqqun();
        assertEquals(1, UnityPlayer.messages.size());
        assertTrue(Harness.sent("HideQQQun", ""));

        activity.AddQun();
        // AddQun opens a fixed URL whose query holds a percent-encoded link.
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp"
                        + "%26p%3Dandroid%26k%3DaWzA18rJybTiCEdpV1LAKW3rGXCD_BLb",
                app.getNextStartedActivity().getDataString());

        long before = System.currentTimeMillis();
        activity.getStandardTime();
        // getStandardTime sends the current time in milliseconds as the last message's argument,
        // so it must fall between the two clock reads.
        long sent = Long.parseLong(UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2]);
        assertTrue(sent >= before && sent <= System.currentTimeMillis());
        assertEquals("oppo", activity.getUmengchannelId());
    }

    @Test
    public void analyticsCallsReturn() {
        UnityPlayerActivity activity = Harness.launch().get();
        activity.JyUmInit("bubbleelfsaga_umeng_key", "oppo");
        activity.JyUmSetLogEnabled(true);
        activity.JyUmonEvent("start");
        activity.JyUmonEvent2("level", "1");
        activity.JyUmonEvent3("level", Collections.singletonMap("id", "1"));
        activity.JyUmstartLevel("1");
        activity.JyUmfinishLevel("1");
        activity.JyUmfailLevel("2");
        activity.JyUmpay(6, 1, 60);
        activity.JyUmbuy("hammer", 1, 10);
        activity.JyUmuse("hammer", 1, 10);
        activity.Jybonus(10, 1);
        activity.JyUmSetUserLevel(3);
        // Each analytics call must return without logging an error to ErrorlogStr1.
        assertEquals("", UnityPlayerActivity.ErrorlogStr1);
    }

    @Test
    public void errorReportReachesTheServerAsAValidRequest() throws Exception {
        final List<String> queries = new ArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // The report goes over plain HTTP through the JVM's proxy properties, so the local server
        // set as proxy receives it whatever host it names.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            Harness.launch().get().UpErrorrpStr("onCreate A1 a+b?c&d=e");
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
        // getQuery gives the decoded query, which must match whole and arrive exactly once.
        assertEquals(Collections.singletonList("/uperror.php Jyerror=onCreate A1 a+b? c&d=e"), queries);
    }

    @Test
    public void awardFollowsAPauseWithinSixSeconds() {
        // An award requested before a pause is granted within six seconds. None is granted when a
        // resume follows the pause before that, or when no pause comes at all.
        ActivityController<UnityPlayerActivity> controller = Harness.launch();
        final List<String> awards = new ArrayList<String>();
        AresAwardCallback callback = new AresAwardCallback() {
            public void onAward(String s) {
                awards.add("award");
            }
        };
        AwardCallbackManager.getInstance().requestAward(callback);
        controller.pause();
        // idleFor advances the looper's clock, so the six seconds pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, awards.size());

        controller.resume();
        AwardCallbackManager.getInstance().requestAward(callback);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AwardCallbackManager.getInstance().requestAward(callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, awards.size());
    }
}
