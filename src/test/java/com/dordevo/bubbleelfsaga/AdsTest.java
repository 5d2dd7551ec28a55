/*
 * Checks, under Robolectric and against a local SDK server, how the app shows ads: banner
 * placement and closing, interstitials per scene, paid users, the exit, pay and switch-in
 * triggers, the kept ad config and AdConfigManager's rules. Each test resets static state, starts
 * the server and launches UnityPlayerActivity. Ads are found by walking the window's views for
 * TextViews reading "AD". An ad is counted as an interstitial when its parent is the content
 * frame, and the check clicks it.
 */
package com.dordevo.bubbleelfsaga;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.channel.billing.BillingService;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.controller.AdConfigManager;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.user.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private SdkServer server;

    /**
     * Statics outlive a test in one JVM, so they are reset before the server starts on the port of
     * the manifest's ARES_SERVER_URL.
     */
    @Before
    public void setUp() throws Exception {
        Harness.reset();
        server = Harness.startServer();
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port for the next test's server.
        server.stop();
    }

    /** Launches the app and waits until the channel's ad config has come. */
    private ActivityController<UnityPlayerActivity> launch() {
        ActivityController<UnityPlayerActivity> controller = Harness.launch();
        // The config arrives on the main looper, and an empty pref means none is saved yet, so the
        // test fails after five seconds without one.
        assertTrue(Harness.waitFor(() -> !PluginTools.getFromPref("ad_config").isEmpty(), 5000));
        return controller;
    }

    /** The "AD" placeholders that the ad network stand-in shows over the activity. */
    private static List<View> ads(View view, List<View> found) {
        // getText returns a CharSequence, so contentEquals compares its characters rather than its
        // identity.
        if (view instanceof TextView && "AD".contentEquals(((TextView) view).getText())) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ads(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static List<View> ads(Activity activity) {
        return ads(activity.getWindow().getDecorView(), new ArrayList<View>());
    }

    /** Whether an interstitial shows now; it is closed, as the player's tap would. */
    private static boolean interstitialShown(Activity activity) {
        for (View ad : ads(activity)) {
            // Only an ad whose parent is the content frame counts, so after one is clicked a
            // second call is false unless another interstitial appeared.
            if (((View) ad.getParent()).getId() == android.R.id.content) {
                ad.performClick();
                return true;
            }
        }
        return false;
    }

    @Test
    public void bannerShowsAtTheBottomUntilClosed() {
        UnityPlayerActivity activity = launch().get();
        activity.Showbanner("main");
        List<View> ads = ads(activity);
        assertEquals(1, ads.size());
        // The banner's parent is laid out in a FrameLayout with bottom gravity.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) ((View) ads.get(0).getParent()).getLayoutParams()).gravity);

        activity.CloseDordevoAd();
        assertEquals(0, ads(activity).size());
    }

    @Test
    public void interstitialFollowsTheScenesRatio() {
        UnityPlayerActivity activity = launch().get();
        // "pass" shows an interstitial, but neither the configured "lose" scene right after it nor
        // the unknown "nosuch" scene shows one.
        activity.ChapingAd("pass");
        assertTrue(interstitialShown(activity));
        activity.ChapingAd("lose");
        activity.ChapingAd("nosuch");
        assertFalse(interstitialShown(activity));
    }

    @Test
    public void paidUserSeesNoAdUnlessTestMode() {
        UnityPlayerActivity activity = launch().get();
        // A paid user gets no interstitial, while the ARES_TEST meta-data flag, set at run time,
        // shows it anyway.
        UserPrefs.markPaid(RuntimeEnvironment.getApplication());
        activity.ChapingAd("pass");
        assertFalse(interstitialShown(activity));

        Harness.settings().putBoolean("ARES_TEST", true);
        activity.ChapingAd("pass");
        assertTrue(interstitialShown(activity));
    }

    @Test
    public void controllersShowExitPayAndSwitchInAds() {
        ActivityController<UnityPlayerActivity> controller = launch();
        UnityPlayerActivity activity = controller.get();
        // Exit and a pay request each show an interstitial at once, with no scene name from the
        // game.
        activity.doExit();
        assertTrue(interstitialShown(activity));
        activity.doChainePay("p1", "coins_60", "Coins", 60, 600);
        assertTrue(interstitialShown(activity));

        controller.pause().stop().restart().start().resume();
        assertTrue(interstitialShown(activity));

        activity.ChapingAd("pass");
        // A scene ad just before going to the background still lets exactly one interstitial show
        // on return, because the second check finds none.
        controller.pause().stop().restart().start().resume();
        assertTrue(interstitialShown(activity));
        assertFalse(interstitialShown(activity));
    }

    @Test
    public void adTipAndCheckShowAd() {
        UnityPlayerActivity activity = launch().get();
        activity.AdShowAdTip();
        assertTrue(Harness.sent("ShowAdTip", ""));
        assertEquals("", activity.CheckShowAd("pass"));
    }

    @Test
    public void keptConfigServesTheNextStartAndNoConfigShowsNothing() {
        launch();
        // With the server down, the next launch uses the config kept in prefs and still shows the
        // pass interstitial.
        server.stop();
        UnityPlayerActivity activity = Harness.launch().get();
        activity.ChapingAd("pass");
        assertTrue(interstitialShown(activity));

        // An empty kept config with no server leaves no config at all, so neither an interstitial
        // nor a banner appears.
        PluginTools.saveToPref("ad_config", "");
        activity = Harness.launch().get();
        activity.ChapingAd("pass");
        activity.Showbanner("main");
        assertEquals(0, ads(activity).size());
    }

    @Test
    public void configManagerRules() {
        launch();
        AdConfigManager manager = AresAdSdk.getInstance().getAdConfigManager();
        // The served config shows switchin interstitials, refuses pass banners and an empty scene,
        // counts lose as a configured interstitial scene but main as no configured banner scene,
        // and turns off the start splash.
        assertTrue(manager.shouldShowAd(AdType.INTERSTITIAL, "switchin"));
        assertFalse(manager.shouldShowAd(AdType.BANNER, "pass"));
        assertFalse(manager.shouldShowAd(AdType.INTERSTITIAL, ""));
        assertTrue(manager.isSceneConfigured(AdType.INTERSTITIAL, "lose"));
        assertFalse(manager.isSceneConfigured(AdType.BANNER, "main"));
        assertFalse(manager.shouldShowSplash("start"));

        server.stop();
        // A fresh manager made after saving a config that holds only a success flag shows no
        // banner and no splash.
        PluginTools.saveToPref("ad_config", "{\"success\":true}");
        manager = new AdConfigManager();
        assertFalse(manager.shouldShowAd(AdType.BANNER, "main"));
        assertFalse(manager.shouldShowSplash("start"));
    }
}
