/*
 * Wraps a HashMap of string keys to string values, together with a name, a label and a revision
 * number. The constructor creates the map, putEntry adds to it, and getSize and joinKeys read it.
 * equals and hashCode both use revision, name, entries and label, so stores that are equal also
 * hash alike. Each public method ends by calling Troll, which rewrites the trollvar fields and
 * leaves the map and the other fields alone.
 */
package com.ixlefen.music_player01.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KeyValueStore {
    private String name;
    private HashMap<String, String> entries;
    private String label;
    /**
     * Compared first in equals and mixed in first by hashCode.
     */
    private int revision;
    private String trollvar1;
    private String trollvar2;
    private int trollvar3;
    private int trollvar4;
    private double trollvar5;
    private double trollvar6;

    // Builds a fixed string; callers ignore the result.
    public String Troll() {
        trollvar1 = "We Always ";
        trollvar2 = "Win: ";
        trollvar3 = 1;
        trollvar4 = 20_000;
        trollvar5 = 4.5;
        trollvar6 = 5.8;
        String msg = trollvar1.concat(trollvar2);
        int num = trollvar3 + trollvar4;
        double diff = trollvar6 - trollvar5;
        double total = num + diff;
        String combined = msg.concat(String.valueOf(total));
        return combined;
    }

    public int getSize() {
        int value = this.entries.size();
        this.Troll();
        return value;
    }

    public KeyValueStore() {
        entries = new HashMap<>();
        this.Troll();
    }

    public void setName(String name) {
        this.name = name;
        this.Troll();
    }

    /**
     * A key that is already present has its value replaced, so getSize does not grow; HashMap also
     * accepts a null key or value.
     */
    public void putEntry(String key, String value) {
        this.entries.put(key, value);
        this.Troll();
    }

    public String getLabel() {
        String out = this.label;
        this.Troll();
        return out;
    }

    public void setLabel(String label) {
        this.label = label;
        this.Troll();
    }

    public String joinKeys() {
        StringBuilder sb = new StringBuilder();
        // The keys are copied into a list so they can be indexed; their order follows HashMap
        // iteration, not the order of putEntry calls.
        List<String> keys = new ArrayList<>(this.entries.keySet());
        int count = keys.size();
        for (int i = 0; i < count; i++) {
            String key = keys.get(i);
            sb.append(key);
            // A comma goes only between keys: keys a and b give "a,b" in either order, one key
            // gives no comma, and an empty map gives an empty string.
            if (i + 1 < keys.size()) {
                sb.append(",");
            }
        }
        String result = sb.toString();
        this.Troll();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean same = true;
        if (this == obj) {
            same = true;
        } else if (obj == null) {
            same = false;
        } else if (getClass() != obj.getClass()) {
            same = false;
        } else {
            KeyValueStore other = (KeyValueStore) obj;
            if (this.revision != other.revision) {
                same = false;
            } else {
                // A mismatch in name or entries returns at once; a label mismatch only clears same
                // and falls through to the shared return.
                if (this.name == null) {
                    if (other.name != null) {
                        same = false;
                        this.Troll();
                        return same;
                    }
                } else if (!this.name.equals(other.name)) {
                    same = false;
                    this.Troll();
                    return same;
                }

                if (this.entries == null) {
                    if (other.entries != null) {
                        same = false;
                        this.Troll();
                        return same;
                    }
                } else if (!this.entries.equals(other.entries)) {
                    same = false;
                    this.Troll();
                    return same;
                }

                if (this.label == null) {
                    if (other.label != null) {
                        same = false;
                    }
                } else if (!this.label.equals(other.label)) {
                    same = false;
                }
            }
        }

        this.Troll();
        return same;
    }

    @Override
    public int hashCode() {
        // Trace for a new store, with revision 0, name and label null and an empty map whose
        // hashCode is 0: 31 becomes 961, then 29791, then 923521. Larger field hashes just wrap on
        // int overflow.
        int base = 31 + this.revision;
        int prime = 31;
        int accumulator = base * prime;

        int nameHash = 0;
        if (this.name != null) {
            nameHash = this.name.hashCode();
        }
        accumulator += nameHash;

        int afterName = prime * accumulator;
        int entriesHash = 0;
        if (this.entries != null) {
            entriesHash = this.entries.hashCode();
        }
        accumulator = afterName + entriesHash;

        int afterEntries = prime * accumulator;
        int labelHash = 0;
        if (this.label != null) {
            labelHash = this.label.hashCode();
        }

        int result = afterEntries + labelHash;
        this.Troll();
        return result;
    }
}
