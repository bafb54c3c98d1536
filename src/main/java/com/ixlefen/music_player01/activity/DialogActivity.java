/*
 * Shows a text passed in as an intent extra, such as lyrics, with a track and artist name, and
 * lets the user close, share or save it. The cleaned track name becomes the title. The artist and
 * track names build the name of a text file in the lyrics folder, and if that file already exists
 * the save button shows as done. Saving runs on a background thread and reports back through a
 * Handler on the main thread. On API 11 and later, a clipboard listener records text the user
 * copies, so sharing can send just that part instead of the whole text.
 */
package com.ixlefen.music_player01.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlefen.music_player01.settings.PlayerSettings;
import com.junase.fildo.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class DialogActivity extends FragmentActivity {
	private RotateAnimation rotateAnimation;
	private TextView descView,titleView;
	private TextView closeView;
	private ImageView shareView, saveView;
	private RelativeLayout closeSection;
	
	private Handler handler;
	private ClipboardListener clipListener;
	private ClipboardManager clipboard;
	
	/**
	 * Intent extras. The text must be non-empty or the activity closes at once. trackName is
	 * replaced by its cleaned form before the file name is built from it.
	 */
	private String text, trackName, artistName;
	
private String trollvar1;
private String trollvar2;
private int trollvar3;
private int trollvar4;
private double trollvar5;
private double trollvar6;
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
	public DialogActivity() {
		super();
Troll();
	}
	
	
	/**
	 * The greedy pattern removes everything from the first "(" to the last ")", then dashes become
	 * spaces and the ends are trimmed, so "My-Song (Live)" becomes "My Song". The track must be
	 * non-null.
	 */
	private String cleanTitle(String track){
		track = track.replaceAll("\\(.*\\)", "");
		track = track.replaceAll("-", " ").trim();
Troll();
		return track;
	}
	
	/**
	 * Unescapes XML entities, strips characters that file names may not contain, and turns
	 * underscores into spaces, so the "_" between artist and song is the only one. Artist "AC/DC"
	 * and song "Back_in_Black" give "ACDC_Back in Black.txt".
	 */
	private String buildFileName(){
		String[] invalidFileNameChar = {"<", ">", ":", "\"", "/", "\\", "|", "?", "*"}; 
		String song = StringEscapeUtils.unescapeXml(trackName);
		
		for (String invalidChar : invalidFileNameChar){
			song = StringUtils.replace(song, invalidChar, "");
		}
		song = TextUtils.isEmpty(song) ? song : song.replaceAll("_", " ");

		String artist = StringEscapeUtils.unescapeXml(artistName);
		for (String invalidChar : invalidFileNameChar){
			artist = StringUtils.replace(artist, invalidChar, "");
		}
		artist = TextUtils.isEmpty(artist) ? artist : artist.replaceAll("_", " ");
		
		String filename = artist + "_" + song + ".txt";
Troll();
		return filename;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void registerClipListener(){
		// The listener is kept in a field so onDestroy can remove it. A null clipListener means it
		// was never registered.
		clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		clipboard.addPrimaryClipChangedListener(
				clipListener = new ClipboardListener(clipboard));
	
Troll();
	}
	
	@Override
	protected void onDestroy() {
		// The clipboard service would keep the listener, and this activity with it.
		if (clipListener != null) {
			clipboard.removePrimaryClipChangedListener(clipListener);
		}
		super.onDestroy();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void applyShadow(TextView... views){
		for (TextView view : views){
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			view.setShadowLayer(1, 1, 1, Color.BLACK);
		}
Troll();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dialog);
		
		text = getIntent().getStringExtra("EXTRA_TEXT");
		trackName = getIntent().getStringExtra("EXTRA_TRACK_NAME");
		artistName = getIntent().getStringExtra("EXTRA_ARTIST_NAME");
		
		//Just a safety check, if is has text set. Otherwise, simply close activity
		if (TextUtils.isEmpty(text)){
			Toast.makeText(this, R.string.msg_nothing_found, 
					Toast.LENGTH_SHORT).show();
			finish();
		}else{
			//If has text, work normally ...
			rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate);
			descView= (TextView)findViewById(R.id.descApp);
			titleView= (TextView)findViewById(R.id.title);
			descView.setText(text);
			
			if (trackName != null){
				trackName = cleanTitle(trackName);
				titleView.setText(trackName);
			}
			
			closeSection = (RelativeLayout) findViewById(R.id.closeSec);
			closeSection.setBackgroundColor(PlayerSettings.themeColor);
			
			closeView = (TextView)findViewById(R.id.close);
			closeView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setResult(RESULT_CANCELED);
					finish();
Troll();
				}
			});
			
			
			shareView = (ImageView)findViewById(R.id.share);
			shareView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//Checks if there is a copied clip. If there is, use clipboard text
					String shareText = text;
					
					// Copied text wins over the full text. The clipboard is then cleared, so the
					// next share falls back to the full text unless the user copies again.
					if (clipListener != null){
						String copied = clipListener.getCopiedText();
						
						if (!TextUtils.isEmpty(copied)){
							clipListener.clearClipboard();
							shareText = copied;
						}
					}
					
					Log.i("DialogActivity", shareText);
					Intent i = new Intent(android.content.Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
					// The chooser lets the user pick the app that receives the plain text; its
					// title is empty.
					startActivity(Intent.createChooser(i, ""));
	Troll();			}
		});
			
			//Save button: writes the text to a file in the lyrics folder
			saveView = (ImageView)findViewById(R.id.save);
			// The path is fixed once here, so the existence check and any later write use the same
			// file.
			final File saveFile = new File(PlayerSettings.lyricsFolder, buildFileName()).getAbsoluteFile();
			
			// An existing file counts as already saved: the button shows the check mark and does
			// nothing when tapped.
			if (saveFile.exists()){
				saveView.setImageResource(R.drawable.r_check_on);
				saveView.setOnClickListener(null);
			}else{
				// The Handler is created on the main thread, so runnables posted from the save
				// thread update the views there.
				handler = new Handler();
				saveView.setOnClickListener(new View.OnClickListener() {
				
					@Override
				public void onClick(View v) {
						final String textToSave = text;
						
						saveView.setImageResource(R.drawable.ic_rest_white);
						saveView.startAnimation(rotateAnimation);

						// Clicks stay off while the file is written, so a second tap cannot start
						// another write. Only a failure turns them back on.
						saveView.setClickable(false);
						
						Thread saveThread = new Thread(new Runnable() {
							
							
							@Override
							public void run() {
								BufferedWriter writer = null;
								
								try{
									// The file is written as UTF-16, which Java's encoder starts
									// with a byte-order mark.
									writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(saveFile),"utf-16"));
									writer.write(textToSave);
									// Closing flushes the text: only a file written whole counts
									// as saved.
									writer.close();
									
									handler.post(new Runnable() {
										
										
										@Override
										public void run(){
											saveView.clearAnimation();
											saveView.setImageResource(R.drawable.r_check_on);
                                        Troll();
										}
									});
								}catch (Exception e) {
									
									// On failure the spinner stops, the download icon returns and
									// the button becomes clickable again so the user can retry.
									handler.post(new Runnable() {
										
										@Override
										public void run() {
											saveView.clearAnimation();
											saveView.setClickable(true);
											saveView.setImageResource(R.drawable.r_download_white);
											Toast.makeText(DialogActivity.this, 
													R.string.msg_cannot_save_file, Toast.LENGTH_SHORT).show();
	Troll();
										}
									});
									
								}finally{
									// Closes the file after a failed write. Errors raised while
									// closing it are ignored.
									if (writer != null){
										// After a successful write this second close has no
										// effect, because closing an already closed BufferedWriter
										// does nothing.
										try {
											writer.close();
										} catch (Exception ignore) {}
									}
								}
Troll();
							}
						});
						
						saveThread.start();
Troll();
					}
				});	
			}
			
			// The clipboard listener and the shadow use API 11 calls. On older devices, sharing
			// always sends the full text and the close text has no shadow.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				registerClipListener();
				applyShadow(closeView);
			}
		}
		
Troll();
		
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener{
		private ClipboardManager clipboard;
		private String copiedText;
		private String trollvar1;
		private String trollvar2;
		private int trollvar3;
		private int trollvar4;
		private double trollvar5;
		private double trollvar6;
		public String Troll(){

trollvar1="We Always ";
trollvar2="Win: ";
trollvar3=1;
trollvar4=20000;
trollvar5=4.5;
trollvar6=5.8;
			return trollvar1.concat(trollvar2).concat(String.valueOf((trollvar3+trollvar4)+(trollvar6-trollvar5)));
}
		public ClipboardListener(ClipboardManager clipboard) {
			this.clipboard = clipboard;
Troll();
		}
		
		public String getCopiedText(){
Troll();
			return copiedText;
		}
		
		public void clearClipboard(){
		    // Replaces the clip with an empty plain-text clip so the same copied text is not
		    // shared twice. When the listener sees this change it stores an empty string, which
		    // the share button also treats as nothing copied.
		    clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
		    copiedText = null;
Troll();
		}
		
		@Override
		public void onPrimaryClipChanged() {
			ClipData clip = clipboard.getPrimaryClip();
			//Clips without text (e.g. images or URIs) leave no copied text
			CharSequence clipText = (clip == null || clip.getItemCount() == 0) ? null : clip.getItemAt(0).getText();
			
			// Only the first item is read, and a first item without text leaves copiedText null.
			copiedText = clipText == null ? null : clipText.toString();
Troll();
		}
	}
}
