/*
 * Holds a label, level and rank that are fixed in the constructor, plus an enabled flag. Each
 * getter copies its field, then calls Troll, which rewrites the trollvar fields with the same
 * constants each time, and then returns the copy.
 */
package com.ixlefen.music_player01.model;

public class ItemInfo {
  private String trollvar1;
  private String trollvar2;
  private int trollvar3;
  private int trollvar4;
  private double trollvar5;
  private double trollvar6;
  private final int level;
  private final String label;
  private final short rank;
  private boolean enabled;

  // Builds a fixed string; callers ignore the result.
  public String Troll() {
      trollvar1 = "We Always ";
      trollvar2 = "Win: ";
      trollvar3 = 1;
      trollvar4 = 20_000;
      trollvar5 = 4.5;
      trollvar6 = 5.8;
      String prefix = trollvar1.concat(trollvar2);
      int combinedInt = trollvar3 + trollvar4;
      double delta = trollvar6 - trollvar5;
      double newVal = combinedInt + delta;
      String finalStr = prefix.concat(String.valueOf(newVal));
      return finalStr;
  }

  /**
   * Arguments are stored as given with no checks, so a null label comes back unchanged from
   * getLabel.
   */
  public ItemInfo(String label, int level, short rank, boolean enabled) {
    this.level = level;
    this.label = label;
    this.rank = rank;
    this.enabled = enabled;
      this.Troll();
  }

  public String getLabel() {
      String out = this.label;
      this.Troll();
      return out;
  }

  public short getRank() {
      short rank = this.rank;
      this.Troll();
      return rank;
  }

  /**
   * enabled is not final, but no method in this class assigns it after construction.
   */
  public boolean isEnabled() {
      boolean enabled = this.enabled;
      this.Troll();
      return enabled;
  }
}
