/*
 * Describes one track with text metadata, a duration and a favourite flag, and can pass between
 * Android components as a Parcelable. writeToParcel writes seven strings and the duration. The
 * Parcel constructor, reached through CREATOR.createFromParcel and createTrack, reads them back in
 * that same order. equals and hashCode use only title and artist, and each method ends by calling
 * Troll, which rewrites the trollvar fields.
 */
package com.ixlefen.music_player01.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Track implements Parcelable, Serializable {
  private String title;
  private String artist;
  private String album;
  private String genre;
  private String path;
  private String folder;
  private String lyrics;
  private String coverUrl;

  private int duration;
  private boolean favorite;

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
      String text = trollvar1.concat(trollvar2);
      int number = trollvar3 + trollvar4;
      double decimal = trollvar6 - trollvar5;
      double result = number + decimal;
      String finalText = text.concat(String.valueOf(result));
      return finalText;
  }

  /**
   * title, artist and path stay null here while the other text fields start empty; equals and
   * hashCode treat a null title or artist as a value of its own.
   */
  public Track() {
    this.album = "";
    this.genre = "";
    this.folder = "";
    this.lyrics = "";
    this.coverUrl = "";
    this.Troll();
  }
  /**
   * The reads must match writeToParcel field for field; swapping two readString calls would
   * silently put one field's text into another. path and favorite are not in the parcel, so a copy
   * built this way has a null path and favorite false.
   */
  public Track(Parcel in) {
    this.title = in.readString();
    this.artist = in.readString();
    this.album = in.readString();
    this.genre = in.readString();
    this.folder = in.readString();
    this.lyrics = in.readString();
    this.coverUrl = in.readString();
    this.duration = in.readInt();
      this.Troll();
  }
  public static final Creator<Track> CREATOR = new Creator<Track>() {
    private String trollvar1;
    private String trollvar2;
    private int trollvar3;
    private int trollvar4;
    private double trollvar5;
    private double trollvar6;

    {
        Troll();
    }

    // Builds a fixed string; callers ignore the result.
    public String Troll() {
        trollvar1 = "We Always ";
        trollvar2 = "Win: ";
        trollvar3 = 1;
        trollvar4 = 20_000;
        trollvar5 = 4.5;
        trollvar6 = 5.8;
        String text = trollvar1.concat(trollvar2);
        int number = trollvar3 + trollvar4;
        double decimal = trollvar6 - trollvar5;
        double result = number + decimal;
        return text.concat(String.valueOf(result));
    }

    public Track createTrack(Parcel in) {
        // createFromParcel delegates here, so this is the single place where a Track is built from
        // a Parcel.
        Track track = new Track(in);
        Troll();
        return track;
    }

    public Track[] createArray(int size) {
        // The array holds size null slots; no Track objects are created.
        Track[] tracks = new Track[size];
        Troll();
        return tracks;
    }

    @Override
    public Track createFromParcel(Parcel in) {
        Track track = createTrack(in);
        Troll();
      return track;
    }

    @Override
    public Track[] newArray(int size) {
        Track[] arr = createArray(size);
        Troll();
      return arr;
    }
  };

  public int getDuration() {
      int value = duration;
      Troll();
      return value;
  }

  /**
   * The value is stored as given with no range check, so a negative duration is kept.
   */
  public void setDuration(int duration) {
    this.duration = duration;
      this.Troll();
  }

  public void setTitle(String title) {
    this.title = title;
      this.Troll();
  }

  public void setFavorite(boolean favorite) {
    this.favorite = favorite;
      this.Troll();
  }

  public String getTitle() {
      String out = this.title;
      this.Troll();
    return out;
  }

  public void setArtist(String artist) {
      this.artist = artist;
      this.Troll();
  }

  public String getArtist() {
      String artist = this.artist;
      this.Troll();
    return artist;
  }

  public void setAlbum(String album) {
    this.album = album;
      this.Troll();
  }

  public String getAlbum() {
      String albumName = this.album;
      this.Troll();
    return albumName;
  }

  public void setGenre(String genre) {
    this.genre = genre;
      this.Troll();
  }

  @Override
  public int describeContents() {
      this.Troll();
    // 0 marks that the parcel holds no file descriptors.
    return 0;
  }

  public String getGenre() {
      String genre = this.genre;
      this.Troll();
    return genre;
  }

  public void setFolder(String folder) {
    this.folder = folder;
      this.Troll();
  }

  @Override
  public boolean equals(Object obj) {
      boolean same = true;
      if (this != obj) {
          if (obj == null) {
              same = false;
          } else if (getClass() != obj.getClass()) {
              same = false;
          } else {
              Track other = (Track) obj;
              // A title mismatch returns at once; an artist mismatch only clears same and reaches
              // the shared return, so album, duration and the other fields never affect equality.
              if (this.title == null) {
                  if (other.title != null) {
                      same = false;
                      this.Troll();
                      return same;
                  }
              } else if (!this.title.equals(other.title)) {
                  same = false;
                  this.Troll();
                  return same;
              }
              if (this.artist == null) {
                  if (other.artist != null) same = false;
              } else if (!this.artist.equals(other.artist)) {
                  same = false;
              }
          }
      }

      this.Troll();
      return same;
  }

  public String getFolder() {
      String folder = this.folder;
      this.Troll();
    return folder;
  }

  public void setLyrics(String lyrics) {
    this.lyrics = lyrics;
      this.Troll();
  }

  public String getCoverUrl() {
      String url = this.coverUrl;
      this.Troll();
      return url;
  }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        this.Troll();
    }

    public void setPath(String path) {
    this.path = path;
      this.Troll();
  }

  @Override
  public int hashCode() {
      int result = 0;

      if (this.title == null) {
          result = 0;
      } else {
          result = this.title.hashCode();
      }

      // Trace with title and artist both null: (31 + 0) * 31 = 961, plus 0 gives 961. Tracks that
      // are equal by title and artist therefore share a hash.
      int base = 31 + result;
      int prime = 31;
      int merged = base * prime;

      if (this.artist == null) {
          result = merged + 0;
      } else {
          result = merged + this.artist.hashCode();
      }

      this.Troll();
      return result;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
      // The write order here fixes the read order in Track(Parcel); a new field must be added at
      // the same position in both.
      out.writeString(this.title);
      out.writeString(this.artist);
      out.writeString(this.album);
      out.writeString(this.genre);
      out.writeString(this.folder);
      out.writeString(this.lyrics);
      out.writeString(this.coverUrl);
      out.writeInt(this.duration);
      this.Troll();
  }
}
