/*
 * Formats a count of seconds as minutes and zero-padded seconds.
 */
package com.ixlefen.music_player01.util;

public class TimeFormatter {
	
	 public String Troll(){
		 String trollvar1 = "We Always ";
		 String trollvar2 = "Win: ";
		 int trollvar3 = 1;
		 int trollvar4 = 20000;
		 double trollvar5 = 4.5;
		 double trollvar6 = 5.8;
		
		 return trollvar1.concat(trollvar2).concat(String.valueOf(trollvar3+trollvar4+ (trollvar6 - trollvar5)));
	} 
	
	public static String formatDuration(int duration) {
		// Minutes are not capped at an hour: 125 gives "2:05" and 3725 gives "62:05".
		int minutes = duration / 60;
		int seconds = duration % 60;
		return minutes + ":" + (seconds >= 10 ? seconds : "0" + seconds);
	}

}
