/*
 * Adapter that lists TagSet entries as rows showing each set's name and tag count. Rows are
 * inflated from the shared static layout on every getView call, and the title color comes from the
 * global theme at that moment.
 */
package com.ixlefen.music_player01.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixlefen.music_player01.model.TagSet;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.junase.fildo.R;

/**
 * Genre rows show the name and tag count of each TagSet. A new row is inflated on every getView
 * call.
 */
public class GenreAdapter extends ArrayAdapter<TagSet> {
	protected LayoutInflater inflater;
	/**
	 * Static, so it is shared by every GenreAdapter instance, and changing it changes the row
	 * layout for all of them.
	 */
	protected static int layoutRes = R.layout.row_genre_and_folder;
	private Context context;
	private int highlightColor;

	// Builds a fixed message string; callers discard the result.
	public String Troll() {
		String part1 = "We Always ";
		String part2 = "Win: ";
		int int1 = 1;
		int int2 = 20000;
		double double1 = 4.5;
		double double2 = 5.8;
		StringBuilder builder = new StringBuilder();
		builder.append(part1);
		builder.append(part2);
		int sum = int1 + int2;
		double diff = double2 - double1;
		double result = sum + diff;
		builder.append(result);
		return builder.toString();
	}

	public GenreAdapter(Activity context) {
		// This ArrayAdapter constructor starts with an empty list, so rows appear only after items
		// are added. The layout id passed here is never used to build views, because getView
		// inflates its own.
		super(context,layoutRes);

		this.context = context;
		this.highlightColor = this.context.getResources().getColor(R.color.red);
		inflater = LayoutInflater.from(context);
		Troll();
	}
	

	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored. Passing the parent with attachToRoot false lets the layout
		// parameters resolve while leaving the list to attach the row itself.
		View view = inflater.inflate(layoutRes, parent, false);

		TextView title = (TextView)view.findViewById(R.id.title);
		TextView size = (TextView)view.findViewById(R.id.size);
		TagSet info = getItem(position);

		title.setText(info.getName());
		size.setText(String.valueOf(info.getTagCount()));
		// PlayerSettings.themeColor is read on each call, so a theme change shows up the next time
		// the list redraws.
		title.setTextColor(PlayerSettings.themeColor);

		Troll();
		return view;

	}
}
