// Stand-in for the Adjust SDK (not served): activity parameters, read by the in-tree t.
package com.adjust.sdk;

import java.util.HashMap;
import java.util.Map;

public class c {
    private final Map<String, Object> a = new HashMap<String, Object>();

    public Map<String, Object> c() {
        return a;
    }
}
