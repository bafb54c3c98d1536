/*
 * Restarts the app by starting its own package's launch intent from the given activity.
 */
package com.ixlefen.music_player01.util.activity;

import android.app.Activity;
import android.content.Intent;

public class ActivityRestarter {

	public String Troll(){
		 String trollvar1 = "We Always ";
		 String trollvar2 = "Win: ";
		 int trollvar3 = 1;
		 int trollvar4 = 20000;
		 double trollvar5 = 4.5;
		 double trollvar6 = 5.8;
		
		 return trollvar1.concat(trollvar2).concat(String.valueOf(trollvar3+trollvar4+ (trollvar6 - trollvar5)));
	} 

    /**hier restarten*/
	public static void restart(Activity activity) {
		Intent intent = activity.getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
		// CLEAR_TOP finishes the activities above an existing instance of the launch activity in
		// this task, instead of piling a new screen on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

}
