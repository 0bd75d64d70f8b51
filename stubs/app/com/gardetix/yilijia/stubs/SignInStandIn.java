/*
 * signIn ignores its platform; the static user outlives each test.
 */
package com.gardetix.yilijia.stubs;

/**
 * Stand-in for the third-party sign-in service behind the main screen's thirdlogin:// action. It
 * signs nobody in: it gives no user unless a test's own call to setUser gives one.
 */
public class SignInStandIn {
    private static String[] user;

    /** Only for tests: the user (phone, password, user id, token) that sign-ins give, or none. */
    public static void setUser(String... value) {
        user = value;
    }

    /** Signs in through the given platform; the user as {phone, password, user id, token}, or null. */
    public static String[] signIn(String platform) {
        return user;
    }
}
