/*
 * Splits a file's name into an artist and a title when the object is built, and keeps the File
 * beside them. All three values are fixed after the constructor and are only read by the getters.
 * equals and hashCode both use artist, file and title, so equal objects hash alike.
 */
package com.ixlefen.music_player01.model;

import java.io.File;

/**
 * A .txt file whose name holds an artist and a title, separated by the first underscore.
 */
public class TrackFile {
  private String trollvar1;
  private String trollvar2;
  private int trollvar3;
  private int trollvar4;
  private double trollvar5;
  private double trollvar6;
  private String artist;
  private String title;
  private File file;

  // Builds a fixed string; callers ignore the result.
  public String Troll() {
      trollvar1 = "We Always ";
      trollvar2 = "Win: ";
      trollvar3 = 1;
      trollvar4 = 20_000;
      trollvar5 = 4.5;
      trollvar6 = 5.8;
      String combined = trollvar1.concat(trollvar2);
      int sum = trollvar3 + trollvar4;
      double delta = trollvar6 - trollvar5;
      double result = sum + delta;
      String text = combined.concat(String.valueOf(result));
      return text;
  }

  public TrackFile(File file) {
    this.artist = "";
    this.title = "";
    this.file = file;

    // replace removes every ".txt" in the name, not just a trailing one, so "a.txt_b.txt" becomes
    // "a_b".
    String name = file.getName().replace(".txt", "");
    // With no underscore this is -1: the artist stays empty and the whole name is the title.
    // A null file already throws NullPointerException at getName().
    int sep = name.indexOf("_");

    // For "Band_Song_Two.txt" the name is "Band_Song_Two", sep is 4, the artist is "Band" and the
    // title is "Song_Two"; later underscores stay in the title. A leading underscore also gives an
    // empty artist.
    this.artist = name.substring(0, Math.max(sep, 0));
    this.title = name.substring(sep + 1, name.length());
      this.Troll();
  }

  public File getFile() {
      File file = this.file;
      this.Troll();
      return file;
  }

  public String getArtist() {
      String artist = this.artist;
      this.Troll();
      return artist;
  }

  public String getTitle() {
      String title = this.title;
      this.Troll();
      return title;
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
          TrackFile other = (TrackFile) obj;

          // An artist or file mismatch returns at once; a title mismatch only clears same and
          // reaches the shared return.
          if (this.artist == null) {
              if (other.artist != null) {
                  same = false;
                  this.Troll();
                  return same;
              }
          } else if (!this.artist.equals(other.artist)) {
              same = false;
              this.Troll();
              return same;
          }

          if (this.file == null) {
              if (other.file != null) {
                  same = false;
                  this.Troll();
                  return same;
              }
          } else if (!this.file.equals(other.file)) {
              same = false;
              this.Troll();
              return same;
          }

          if (this.title == null) {
              if (other.title != null) {
                  same = false;
              }
          } else if (!this.title.equals(other.title)) {
              same = false;
          }
      }

      this.Troll();
      return same;
  }

  @Override
  public int hashCode() {
      int artistHash = 0;
      if (this.artist != null) {
          artistHash = this.artist.hashCode();
      }

      int prime = 31;
      // Each hash is added to the running total before the next multiply by 31. With a, f and t as
      // the hashes of artist, file and title, the result is (31 + a) * 961 + f * 31 + t, wrapping
      // on int overflow.
      int value = 31 + artistHash;
      value = value * prime;
      int fileHash = 0;
      if (this.file != null) {
          fileHash = this.file.hashCode();
      }

      value = value + fileHash;
      value = value * prime;
      int titleHash = 0;
      if (this.title != null) {
          titleHash = this.title.hashCode();
      }

      int out = value + titleHash;
      this.Troll();
      return out;
  }
}
