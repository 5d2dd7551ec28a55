/*
 * Checks the pay, exit and logout calls of UnityPlayerActivity under Robolectric without the SDK
 * server. BillingService's test switches decide whether a pay succeeds and whether a purchase is
 * already confirmed outside the flow. Results are read from what was sent to Unity, from toasts
 * and from UserPrefs.
 */
package com.dordevo.bubbleelfsaga;

import com.channel.billing.BillingService;
import com.unity3d.player.UnityPlayer;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.user.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() throws Exception {
        Harness.reset();
    }

    @Test
    public void unpaidPayReportsPayError() {
        Harness.launch().get().doChainePay("p1", "coins_60", "Coins", 60, 600);

        // A failed pay reports PayError with the order id, shows a toast and leaves the user
        // unpaid.
        assertTrue(Harness.sent("PayError", "p1"));
        assertFalse(Harness.sent("onPaySuccessChina", null));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(UserPrefs.hasPaid(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void paidPayDeliversAndMarksUserPaid() {
        BillingService.setPaysForTest(true);
        Harness.launch().get().doChainePay("p1", "coins_60", "Coins", 60, 600);

        assertTrue(Harness.sent("onPaySuccessChina", "p1"));
        assertTrue(UserPrefs.hasPaid(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void purchaseConfirmedOutsideTheFlowIsDeliveredAtStartOnce() {
        // A purchase confirmed before start is delivered by product id at launch, and the second
        // launch sends nothing, so it is delivered once.
        BillingService.confirmForTest("coins_60");
        Harness.launch();
        assertTrue(Harness.sent("onPaySuccessChinaID", "coins_60"));

        UnityPlayer.messages.clear();
        Harness.launch();
        assertFalse(Harness.sent("onPaySuccessChinaID", null));
    }

    @Test
    public void exitAndLogout() {
        UnityPlayerActivity activity = Harness.launch().get();
        activity.doExit();
        // Exit sends OpenQuit with the text "null" as its argument.
        assertTrue(Harness.sent("OpenQuit", "null"));

        List<String> calls = new ArrayList<String>();
        // Initialising again with a recording listener lets the test see the onLogout call.
        AresPlatform.getInstance().init(activity, Harness.recorder(calls));
        activity.BubbleLogOut();
        assertTrue(calls.contains("onLogout"));
    }
}
