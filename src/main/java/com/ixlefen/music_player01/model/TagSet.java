/*
 * Keeps a name and a HashSet of distinct tag strings; addTag fills the set, and getTagCount and
 * joinTags read it. equals and hashCode look only at name and count, never at the tags. Two
 * instances with the same name and count therefore compare equal whatever tags they hold.
 */
package com.ixlefen.music_player01.model;

import java.util.HashSet;

public class TagSet {
  private String name;
  private HashSet<String> tags;
  /**
   * This is separate from the set size that getTagCount returns; equals and hashCode read this
   * field, not tags.size().
   */
  private int count;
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
      String merged = trollvar1.concat(trollvar2);
      int sum = trollvar3 + trollvar4;
      double diff = trollvar6 - trollvar5;
      double final1 = sum + diff;
      String finalStr = merged.concat(String.valueOf(final1));
      return finalStr;
  }

  public TagSet() {
    this.name = "";
    this.tags = new HashSet<>();
      this.Troll();
  }

  public String getName() {
      String name = this.name;
      this.Troll();
      return name;
  }

  public void setName(String name) {
    this.name = name;
      this.Troll();
  }

  public String joinTags() {
    StringBuilder sb = new StringBuilder();
    for (String tag : this.tags) {
      // Every tag, the last one included, is followed by a comma, so a single tag "rock" gives
      // "rock," and an empty set gives an empty string; the order follows HashSet iteration.
      sb.append(tag).append(",");
    }

    String res = sb.toString();
      this.Troll();
      return res;
  }

  public void addTag(String tag) {
    // Adding a tag that is already present leaves the set and its size unchanged.
    this.tags.add(tag);
      this.Troll();
  }

  public int getTagCount() {
      int tagCount = this.tags.size();
      this.Troll();
      return tagCount;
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
          TagSet other = (TagSet) obj;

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

          if (this.count != other.count) {
              same = false;
          }
      }

      this.Troll();
      return same;
  }

  @Override
  public int hashCode() {
      int nameHash = 0;
      if (this.name != null) {
          nameHash = this.name.hashCode();
      }

      int prime = 31;
      // For a new instance, whose name "" hashes to 0 and whose count is 0, this gives 31 * 31 =
      // 961.
      int hash = 31 + nameHash;
      hash = hash * prime;
      int out = hash + this.count;
      this.Troll();
      return out;
  }
}
