package com.ixlefen.music_player01.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixlefen.music_player01.model.KeyValueStore;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.junase.fildo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Folder rows show a label and a size. A new row is inflated per call and convertView is not used.
 */
public class FolderAdapter extends ArrayAdapter<KeyValueStore> {
	protected LayoutInflater inflater;
	private int layoutRes = R.layout.row_genre_and_folder;
	private ArrayList<KeyValueStore> folders;
	private Context context;
	protected int selectedColorRes = R.color.blue_opacity;
	protected int backgroundRes = R.drawable.selector_row;
	protected HashMap<String, KeyValueStore> itemsByKey = new HashMap<String, KeyValueStore>();
	protected AtomicBoolean initialized = new AtomicBoolean(false);
	protected int textColor;
	protected int sizeColor;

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

	public FolderAdapter(Context context, ArrayList<KeyValueStore> folders) {
		// Resource id 0 is passed because getView inflates layoutRes itself. The folders field
		// refers to the same list.
		super(context, 0,folders);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.folders = folders;
		// Both colors are read once, at construction.
		textColor = context.getResources().getColor(R.color.white);
		sizeColor = context.getResources().getColor(R.color.blue_light);
		Troll();

	}
	public View getView(int position, View convertView, ViewGroup listView) {

		View view = inflater.inflate(layoutRes, listView, false);

		TextView title = (TextView)view.findViewById(R.id.title);
		TextView size = (TextView)view.findViewById(R.id.size);
		KeyValueStore info = getItem(position);

		title.setText(info.getLabel());
		// String.valueOf is needed because setText(int) would treat the number as a resource id.
		size.setText(String.valueOf(info.getSize()));
		title.setTextColor(PlayerSettings.themeColor);


		Troll();
		return view;

	}

}
