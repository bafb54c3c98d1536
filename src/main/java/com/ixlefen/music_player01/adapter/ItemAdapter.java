/*
 * Adapter that renders ItemInfo entries as single-title rows from the row_equalizer layout. Each
 * row takes the global theme color and a drop shadow on newer platforms. An enabled item's title
 * is recolored only while an equalizer preset other than noPreset is selected.
 */
package com.ixlefen.music_player01.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixlefen.music_player01.model.ItemInfo;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.junase.fildo.R;

public class ItemAdapter extends ArrayAdapter<ItemInfo> {
	protected LayoutInflater inflater;
	/**
	 * Static, so it is shared across instances.
	 */
	protected static int layoutRes = R.layout.row_equalizer;
	protected AbsListView listView;
	protected RotateAnimation rotateAnimation;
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

	public ItemAdapter(Activity context,AbsListView listView,int itemPosition) {
		super(context,layoutRes);
		this.listView = listView;
		this.context = context;
		this.highlightColor = this.context.getResources().getColor(R.color.red);
		inflater = LayoutInflater.from(context);

		// loadAnimation returns a general Animation. The cast throws ClassCastException if the
		// rotate resource's root element is not a rotate animation.
		rotateAnimation = (RotateAnimation)AnimationUtils.loadAnimation(context, R.anim.rotate);
		Troll();
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void styleTitle(TextView title)
	{
		// setLayerType exists only from HONEYCOMB, so earlier releases skip this block and show
		// the title without a shadow.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			title.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			title.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);
		}
		Troll();
	}


	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated for every position and convertView is not reused.
		View view = inflater.inflate(layoutRes, parent, false);

		TextView title = (TextView)view.findViewById(R.id.title);
		ItemInfo info = getItem(position);

		title.setText(info.getLabel());

		// Set title text color from the theme
		title.setTextColor(PlayerSettings.themeColor);
		// title shadow
		styleTitle(title);

		// highlight the title of an enabled item while a preset is set
		if (PlayerSettings.getEqPreset() != PlayerSettings.noPreset  && info.isEnabled())
		{
			// This runs after the theme color is set, so it overrides it. With a preset selected
			// and an enabled item, the title takes the color loaded from R.color.red. In every
			// other case it keeps the theme color.
			title.setTextColor(highlightColor);
		}

		Troll();
		return view;

	}
}
