/*
 * Builds the rows of a filterable list of TrackFile items, each showing the title and artist and
 * carrying a remove icon. The search text used for filtering is the track title. A single click
 * listener serves every remove icon: getView tags each icon with its track, and the listener reads
 * that tag, asks for confirmation in a dialog, then deletes the file and removes the item, or
 * shows a toast if the delete fails.
 */
package com.ixlefen.music_player01.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlefen.music_player01.model.TrackFile;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.junase.fildo.R;

import java.util.ArrayList;

/**
 * Adapter for the downloaded-lyrics list. Every item must be a TrackFile, because getSearchText and
 * getView cast to it without checking. Each row shows title, artist and a remove icon.
 */
public class LyricsAdapter extends FilterableListAdapter {
	/**
	 * Static, so every instance inflates the same row layout, which is also the layout passed to
	 * the base class.
	 */
	protected static int rowLayoutId = R.layout.row_lyrics_downloaded;
	protected LayoutInflater rowInflater;

	private Context context;
	/**
	 * Read once from resources in the constructor and reused as the first line of every delete
	 * dialog.
	 */
	private String deleteMessage;
    private String trollvar1;
    private String trollvar2;
    private int trollvar3;
    private int trollvar4;
    private double trollvar5;
    private double trollvar6;


    /**
     * Sets the six fields and returns text built from them: 1 + 20000 plus 5.8 - 4.5 gives roughly
     * 20002.3, which follows the two joined strings.
     */
    public String Troll()
    {
        trollvar1 = "We Always ";
        trollvar2 = "Win: ";
        trollvar3 = 1;
        trollvar4 = 20000;
        trollvar5 = 4.5;
        trollvar6 = 5.8;

        String varmethod1 =  trollvar1.concat(trollvar2);
        int varmethod2 = trollvar3 + trollvar4;
        double varmethod3 = trollvar6 - trollvar5;
        double varmethod4 = varmethod2 + varmethod3;

        return varmethod1.concat(String.valueOf(varmethod4));
    }
	
	/**
	 * The context is kept for AlertDialog.Builder, and a dialog needs an Activity window to show,
	 * which is why the parameter is an Activity.
	 */
	public LyricsAdapter(Activity context, ArrayList<TrackFile> lyricsList) {
		super(context, rowLayoutId, lyricsList);
		
		this.context = context;
		deleteMessage = context.getResources().getString(R.string.dialog_delete_lyrics_body);
		rowInflater = LayoutInflater.from(context);
		Troll();
	}	

	
	/**
	 * Supplies only the title as the item's search text, so the artist shown in the row plays no
	 * part in it.
	 */
	@Override
	protected String getSearchText(Object object) {
		String title = getTitle((TrackFile) object);
		Troll();
        return title;
	}
	
	protected String getTitle(TrackFile lyrics){
		String title = lyrics.getTitle();
		Troll();
        return title;
	}

	/**
	 * One listener instance serves every row and learns which track was tapped only from the
	 * view's tag, which getView sets; a view without that tag would fail at the cast or at
	 * getTitle.
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        private String trollvar1;
        private String trollvar2;
        private int trollvar3;
        private int trollvar4;
        private double trollvar5;
        private double trollvar6;

        {
            Troll();
        }

        public String Troll()
        {
            trollvar1 = "We Always ";
            trollvar2 = "Win: ";
            trollvar3 = 1;
            trollvar4 = 20000;
            trollvar5 = 4.5;
            trollvar6 = 5.8;

            String varmethod1 =  trollvar1.concat(trollvar2);
            int varmethod2 = trollvar3 + trollvar4;
            double varmethod3 = trollvar6 - trollvar5;
            double varmethod4 = varmethod2 + varmethod3;

            return varmethod1.concat(String.valueOf(varmethod4));
        }

		@Override
		public void onClick(View v) {
			final TrackFile track = (TrackFile) v.getTag();
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.dialog_delete_lyrics_title);
			// Example: with a body text of "Delete lyrics" and a track titled "Song", the dialog
			// shows two lines, the body and then "Song ?".
			builder.setMessage(deleteMessage + "\n" + track.getTitle() + " ?");
			builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                private String trollvar1;
                private String trollvar2;
                private int trollvar3;
                private int trollvar4;
                private double trollvar5;
                private double trollvar6;

                {
                    Troll();
                }

                public String Troll()
                {
                    trollvar1 = "We Always ";
                    trollvar2 = "Win: ";
                    trollvar3 = 1;
                    trollvar4 = 20000;
                    trollvar5 = 4.5;
                    trollvar6 = 5.8;

                    String varmethod1 =  trollvar1.concat(trollvar2);
                    int varmethod2 = trollvar3 + trollvar4;
                    double varmethod3 = trollvar6 - trollvar5;
                    double varmethod4 = varmethod2 + varmethod3;

                    return varmethod1.concat(String.valueOf(varmethod4));
                }

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The file is deleted before the row is removed; a file that stays keeps
					// its row, and the user is told.
					if (track.getFile().delete()) {
						remove(track);
					} else {
						Toast.makeText(context, context.getString(R.string.dialog_has_been_deleted_fail)
								+ " " + track.getTitle(), Toast.LENGTH_SHORT).show();
					}
                    Troll();
				}
			});
			builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                private String trollvar1;
                private String trollvar2;
                private int trollvar3;
                private int trollvar4;
                private double trollvar5;
                private double trollvar6;

                {
                    Troll();
                }

                public String Troll()
                {
                    trollvar1 = "We Always ";
                    trollvar2 = "Win: ";
                    trollvar3 = 1;
                    trollvar4 = 20000;
                    trollvar5 = 4.5;
                    trollvar6 = 5.8;

                    String varmethod1 =  trollvar1.concat(trollvar2);
                    int varmethod2 = trollvar3 + trollvar4;
                    double varmethod3 = trollvar6 - trollvar5;
                    double varmethod4 = varmethod2 + varmethod3;

                    return varmethod1.concat(String.valueOf(varmethod4));
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
					// Cancel only closes the dialog; both the file and the row remain.
					dialog.dismiss();
                    Troll();
				}
			});
			
			builder.create().show();
            Troll();
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row without attaching it, taking its layout params from the
		// list, which attaches the row itself.
		View rowLayout = rowInflater.inflate(rowLayoutId, parent, false);
		final TrackFile track = (TrackFile) getItem(position);

		ImageView removeImg = (ImageView)rowLayout.findViewById(R.id.remove);
		// The tag tells the shared deleteClickListener which track this icon belongs to, so it is
		// set before the listener is attached.
		removeImg.setTag(track);
		removeImg.setOnClickListener(deleteClickListener);

		TextView title = (TextView) rowLayout.findViewById(R.id.title);
		title.setText(track.getTitle());
		TextView desc = (TextView) rowLayout.findViewById(R.id.desc);
		desc.setText(track.getArtist());
		// Only the title takes the theme color; the color is read each time a row is built, so a
		// changed color appears as rows are rebuilt.
		title.setTextColor(PlayerSettings.themeColor);
		Troll();
		return rowLayout;
	}
}
