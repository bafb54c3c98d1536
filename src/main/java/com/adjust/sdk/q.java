/*
 * Has the same shape as o: the constructor runs Troll() once, and the returned string is dropped.
 */
package com.adjust.sdk;

public class q extends am {
    private String trollvar1;
    private String trollvar2;
    private int trollvar3;
    private int trollvar4;
    private double trollvar5;
    private double trollvar6;

    /**
     * Resets every field on each call, so repeated calls always return the same "We Always Win:
     * 20002.3" string.
     */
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

    public q() {
        Troll();
    }
}
