package com.seltavik.mw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavik.mw.wordBlues.R;

/**
 * Shows one help row per entry of parallel arrays: an icon drawable, a title string resource and a
 * description at the same index. The row count comes from icons, so titleIds and descriptions must
 * be at least as long as icons. Recycled rows are reused and only have their content replaced.
 */
public class HelpItemAdapter extends BaseAdapter {
	Context context;
	int[] icons;
	int[] titleIds;
	String[] descriptions;
	LayoutInflater inflater;

	public HelpItemAdapter(Context context, int[] icons, int[] titleIds, String[] descriptions) {
		this.context = context;
		this.icons = icons;
		this.descriptions = descriptions;
		this.titleIds = titleIds;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int index) {
		// The item for a row is its icon's drawable resource id.
		return icons[index];
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.help_item_adapter, parent, false);
		}

		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView iconText = (TextView) convertView.findViewById(R.id.iconText);
		TextView descriptionText = (TextView) convertView.findViewById(R.id.description);

		icon.setBackgroundResource(icons[position]);
		// titleIds holds string resource ids, so the title is resolved from resources, while
		// descriptions are used as given.
		iconText.setText(titleIds[position]);
		descriptionText.setText(descriptions[position]);

		return convertView;
	}
}
