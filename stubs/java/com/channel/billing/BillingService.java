/*
 * Stand-in for the channel's billing service, which can't be had here. It answers every pay
 * unpaid (11); only a test's own call makes it pay (10) or hold a purchase confirmed outside the
 * pay flow.
 */
package com.channel.billing;

import com.zeus.sdk.param.PayParams;

import java.util.ArrayList;
import java.util.List;

public class BillingService {

    private static boolean paysForTest = false;
    private static final List<String> confirmed = new ArrayList<String>();

    public static synchronized int pay(PayParams params) {
        int code = paysForTest ? 10 : 11;
        System.out.println("Billing stand-in: " + params.getBuyNum() + " x " + params.getProductId()
                + " (" + params.getProductDesc() + ") for " + params.getPrice() + " -> " + code);
        return code;
    }

    /**
     * Purchases confirmed outside the pay flow, each handed out once.
     */
    public static synchronized List<String> takeConfirmed() {
        List<String> taken = new ArrayList<String>(confirmed);
        confirmed.clear();
        return taken;
    }

    /** For tests only. */
    public static synchronized void setPaysForTest(boolean pays) {
        paysForTest = pays;
    }

    /** For tests only. */
    public static synchronized void confirmForTest(String productId) {
        confirmed.add(productId);
    }
}
