/*
 * Stand-in for the app store's billing service: a purchase request answers unpaid. Only a test's
 * own call to setPaid makes it answer paid.
 */
package com.android.vending.billing;

public class BillingStandIn {
    private static boolean paid = false;

    /** Asks to buy the given product; true only when it is paid. */
    public static boolean buy(String productId) {
        return paid;
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }
}
