/*
 * Shows a details screen for one audio track whose path, title, album and artist arrive as intent
 * extras. onCreate finds the views and reads the file with jaudiotagger. It then wires the close
 * button, fills the fields from the tag and audio header, and tints them with the theme color. The
 * read must succeed before loadTagInfo runs, because it and the helpers it calls use the audioFile
 * and audioHeader fields that the read sets. If the read fails, the screen shows a toast and
 * closes without theming.
 */
package com.ixlefen.music_player01.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlefen.music_player01.settings.PlayerSettings;
import com.ixlefen.music_player01.utils.files.FileSizeUtils;
import com.junase.fildo.R;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

public class DetailsActivity extends FragmentActivity{
	/**
	 * Extras from the launching intent. Album and artist may be null, and a name containing
	 * "unknown" is shown as "---".
	 */
	private String trackPath, trackName, albumName, artistName;
private String trollvar1;
private String trollvar2;
private int trollvar3;
private int trollvar4;
private double trollvar5;
private double trollvar6;
	

	
	private File file;
	
	private AudioFile audioFile;
	private AudioHeader audioHeader;
	private RelativeLayout closeSection;
	
	private TextView artistView, yearView, albumView, lengthView, fileSizeView;
	private TextView qualityView;
	private TextView closeView;
	private Tag tag ;
	
/**
 * Joins the two text fields set just below, then appends the sum of the two ints plus the
 * difference of the two doubles.
 */
public String Troll(){

trollvar1="We Always ";
trollvar2="Win: ";
trollvar3=1;
trollvar4=20000;
trollvar5=4.5;
trollvar6=5.8;
	return trollvar1.concat(trollvar2).concat(String.valueOf((trollvar3+trollvar4)+(trollvar6-trollvar5)));
}
	public DetailsActivity() {
		super();
Troll();
	}
	
	/**
	 * Takes the static theme color from PlayerSettings, so it needs every view that onCreate
	 * looked up. The close-button shadow uses setLayerType, which needs API 11.
	 */
	private void applyTheme(){
		
		int themeColor = PlayerSettings.themeColor;
		
		artistView.setTextColor(themeColor);
		albumView.setTextColor(themeColor);
		yearView.setTextColor(themeColor);
		lengthView.setTextColor(themeColor);
		fileSizeView.setTextColor(themeColor);
		qualityView.setTextColor(themeColor);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		applyShadow(closeView);

Troll();
	}
	private void loadTagInfo(){
		
		tag = audioFile.getTag();
		String year = null;
		if (tag != null){
			year = tag.getFirst(FieldKey.YEAR);
		}
		
		//Initializes artist/album name
		if (!TextUtils.isEmpty(artistName)&& !artistName.contains("unknown"))
			artistView.setText(artistName);
		else
			artistView.setText("---");
		
		if (!TextUtils.isEmpty(albumName)&& !albumName.contains("unknown"))
			albumView.setText(albumName);
		else
			albumView.setText("---");
		
		//Displays year value
		try {
			// A year outside 1001 to 9998, or one that is not a plain integer such as
			// "2004-05-01", leaves the view with its layout text, because no branch then sets it.
			if (!TextUtils.isEmpty(year) ){
				int intValue = Integer.valueOf(year);
				if (intValue > 1000 && intValue < 9999)
					yearView.setText(year);
			}else
				yearView.setText("---");
		} catch (NumberFormatException ignore) {}
		

		//Displays track lenght
		showTrackLength();
		
		//Displays file size and quality information
		if (file.exists()){
			//file size
			String size = FileSizeUtils.formatSize(file.length());
			fileSizeView.setText(size);
			
			//Displays audio quality information
			showAudioQuality();
			
		}
Troll();
	}
	
	
	private void showTrackLength(){
		//Displays track's length
		int length = audioHeader.getTrackLength();
		Log.d("DetailsActivity", "lenght "+ length);
		
		// The length is in whole seconds: 185 gives 3 minutes and 5 seconds, shown as "3:05" with
		// the seconds padded to two digits. A length of zero or less leaves the view unchanged.
		if (length > 0){
			int minutes = length / 60;
			int seconds = length % 60;
			
			String sSec = (seconds < 10) ? "0" + seconds : ""+seconds;
			lengthView.setText(minutes+":"+sSec);
		}
		
Troll();
	}
	
	private void showAudioQuality(){
		//Displays audio quality information
		int sampleRate = audioHeader.getSampleRateAsNumber();
		String sample = sampleRate > 0 ? sampleRate + " Hz" : "";
		String bitRate = audioHeader.getBitRate();
		String channels = audioHeader.getChannels();
		
		// Joint stereo is shown as plain Stereo. A bit rate of "320", a 44100 Hz sample rate and
		// joint stereo give "320 kbps, 44100 Hz, Stereo"; a zero sample rate drops the Hz part.
		if (channels.equalsIgnoreCase("Joint Stereo"))
			channels = ", Stereo";
		else
			channels = ", " + channels;
		
		audioHeader.getFormat();
		
		bitRate = !TextUtils.isEmpty(bitRate) ? bitRate +" kbps, " : bitRate;
		
		String quality = bitRate+sample+channels;
		qualityView.setText(quality);
	
Troll();
	}
	
	private void setupCloseButton(){
		
		closeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
	Troll();
			}
		});
Troll();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void applyShadow(TextView view){
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		view.setShadowLayer(1, 1, 1, Color.BLACK);
		Troll();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because the window feature cannot be requested
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent i = getIntent();
		trackPath = i.getStringExtra("track_path");
		trackName = i.getStringExtra("track_name");
		albumName = i.getStringExtra("ALBUM_NAME");
		artistName = i.getStringExtra("ARTIST_NAME");
		
		// With no path there is nothing to read, so the activity closes before any view is set up.
		if (trackPath == null)
			finish();
		else {
			file = new File(trackPath);
			Log.d("DetailsActivity",trackPath);
			setContentView(R.layout.activity_info);
			if (trackName != null)
				((TextView)findViewById(R.id.title)).setText(trackName);
			
			artistView = (TextView)findViewById(R.id.artist);
			albumView = (TextView)findViewById(R.id.album);
			yearView = (TextView)findViewById(R.id.year);
			lengthView = (TextView)findViewById(R.id.lenght);
			fileSizeView = (TextView)findViewById(R.id.fileSize);
			qualityView = (TextView)findViewById(R.id.quality);
			closeView = (TextView)findViewById(R.id.close);
			closeSection = (RelativeLayout)findViewById(R.id.closeSec);
			closeSection.setBackgroundColor(PlayerSettings.themeColor);

			// AudioFileIO.read throws for files it cannot read or parse. The close button and tag
			// fields are set up only after a good read.
			try {
				audioFile = AudioFileIO.read(file);
				audioHeader = audioFile.getAudioHeader();
				setupCloseButton();
				loadTagInfo();
			} catch (Exception e) {
				
				e.printStackTrace();
				Toast.makeText(this, R.string.msg_cannot_read_audio_file, Toast.LENGTH_SHORT).show();
				// Returning here skips applyTheme for a screen that is already closing.
				finish();
Troll();
				return;	
			}
			
			applyTheme();
		}
	Troll();
	}
}
