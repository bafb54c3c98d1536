/*
 * Stores an event token taken from activity parameters and copies it, with inherited values, into
 * an event or session package chosen by the inherited flag f. Every constructor and builder call
 * also runs Troll() and drops its result.
 */
package com.adjust.sdk;

public class t extends am {
    private String trollvar1;
    private String trollvar2;
    private int trollvar3;
    private int trollvar4;
    private double trollvar5;
    private double trollvar6;

    public String Troll() {
        this.trollvar1 = "We Always ";
        this.trollvar2 = "Win: ";

        this.trollvar3 = 1;
        this.trollvar4 = 20000;
        this.trollvar5 = 4.5;
        this.trollvar6 = 5.8;

        String concatenatedString = trollvar1.concat(trollvar2);
        int totalInt = trollvar3 + trollvar4;
        double totalDouble = trollvar6 - trollvar5;

        return concatenatedString.concat(String.valueOf(totalInt + totalDouble));
    }

    public String a;

    public t(c activityParams) {
        // The cast throws ClassCastException when the value stored under event_token is neither a
        // String nor null.
        a = (String) activityParams.c().get("event_token");
        Troll();
    }

    public i a() {
        i eventPackage = null;
        // When f is false this returns null, so a() and b() never both build a package for the
        // same f.
        if (f) {
            eventPackage = new i();
            eventPackage.a = c;
            eventPackage.b = d;
            eventPackage.c = e;
            eventPackage.e = h;
            eventPackage.d = a;
        }
        Troll();
        return eventPackage;
    }

    public h b() {
        h sessionPackage = null;
        if (!f) {
            sessionPackage = new h();
            sessionPackage.a = c;
            sessionPackage.b = d;
            sessionPackage.c = e;
            // Only the session package receives g. The event package puts h into its e.
            sessionPackage.e = g;
            sessionPackage.f = h;
            sessionPackage.d = a;
        }
        Troll();
        return sessionPackage;
    }
}
