// Stand-in for the Adjust SDK (not served): the base of the in-tree package builders o, q and t,
// with the fields they copy into a package (f: whether it is an event).
package com.adjust.sdk;

public abstract class am {
    public String c;
    public String d;
    public String e;
    public boolean f;
    public String g;
    public String h;
}
