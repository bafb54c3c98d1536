// Stand-in for the Adjust SDK (not served): a session package, built by the in-tree t.
package com.adjust.sdk;

public class h {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
}
