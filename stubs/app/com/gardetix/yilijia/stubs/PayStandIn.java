/*
 * pay ignores its order; the static flag outlives each test.
 */
package com.gardetix.yilijia.stubs;

/**
 * Stand-in for the payment services that the main screen's wxpay:// and zpay:// actions hand an
 * order to. It is no payment service and takes no money: every order stays unpaid unless a test's
 * own call to setPaid says otherwise.
 */
public class PayStandIn {
    private static boolean paid;

    /** Only for tests: whether the orders handed over from now on count as paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Hands the order over; true when it was paid. */
    public static boolean pay(String order) {
        return paid;
    }
}
