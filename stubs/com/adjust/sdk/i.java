// Stand-in for the Adjust SDK (not served): an event package, built by the in-tree t.
package com.adjust.sdk;

public class i {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
}
