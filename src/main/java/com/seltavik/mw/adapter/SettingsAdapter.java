/*
 * Binds a RecyclerView of setting cards, one for each label, with taps passed to an
 * OnCardClickListener along with the card position. The first two cards also show an icon
 * reflecting a stored boolean preference, "isSoundOn" for card 0 and "isMusicOn" for card 1, each
 * defaulting to on. When the music preference is off, binding card 1 also pauses
 * SplashActivity.alertPlayer if it exists. Every other card gets a zero-width icon.
 */
package com.seltavik.mw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavik.mw.wordBlues.R;
import com.seltavik.mw.wordBlues.SplashActivity;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingViewHolder> {

	private LayoutInflater inflater;
	private String[] labels;
	private SharedPreferences preferences;

	/**
	 * Receives the tapped card view and its adapter position.
	 */
	public interface OnCardClickListener{
		public void onCardClick(View view, int position);
	}

	private OnCardClickListener listener;

	/**
	 * Preferences are read from the "appPreference" file once here and then consulted on each
	 * bind, so a change shows after the card is bound again.
	 */
	public SettingsAdapter(Activity activity, String[] labels, OnCardClickListener listener,int viewWidth) {

		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.labels = labels;
		this.listener = listener;
		preferences = activity.getSharedPreferences("appPreference", Context.MODE_PRIVATE);
	}

	@Override
	public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.setting_card_item, parent, false);
		SettingViewHolder viewHolder = new SettingViewHolder(v);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(SettingViewHolder viewHolder, final int position) {

		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCardClick(v, position);
			}
		});


		viewHolder.labelView.setText(labels[position]);

		// Each label gets a dark shadow with radius 5, offset 5 pixels right and 5 pixels down.
		viewHolder.labelView.setShadowLayer(5, 5, 5, viewHolder.labelView.getContext().getResources().getColor(R.color.black_70p));

		// Cards 0 and 1 place a wrap-content icon centred below the label, with a bottom margin
		// taken from a dimension resource.
		if(position == 0){
			RelativeLayout.LayoutParams labelIconLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			labelIconLayoutParams.addRule(RelativeLayout.BELOW, R.id.text);
			labelIconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			labelIconLayoutParams.setMargins(0, 0, 0, viewHolder.iconView.getContext().getResources().getDimensionPixelSize(R.dimen.setting_card_margin_bottom));
			viewHolder.iconView.setLayoutParams(labelIconLayoutParams);
			if (preferences.getBoolean("isSoundOn", true)) {

				viewHolder.iconView.setBackgroundResource(R.drawable.sound_on);
			} else {

				viewHolder.iconView.setBackgroundResource(R.drawable.sound_mute);

			}
		} else if(position == 1){
			RelativeLayout.LayoutParams labelIconLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			labelIconLayoutParams.addRule(RelativeLayout.BELOW, R.id.text);
			labelIconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			labelIconLayoutParams.setMargins(0, 0, 0, viewHolder.iconView.getContext().getResources().getDimensionPixelSize(R.dimen.setting_card_margin_bottom));
			viewHolder.iconView.setLayoutParams(labelIconLayoutParams);

			if (preferences.getBoolean("isMusicOn", true)) {

				viewHolder.iconView.setBackgroundResource(R.drawable.sound_on);
			} else {
				viewHolder.iconView.setBackgroundResource(R.drawable.sound_mute);
				// Binding this card while music is off pauses the shared alert player, so
				// scrolling the card back into view pauses the player again.
				if(SplashActivity.alertPlayer != null){
					SplashActivity.alertPlayer.pause();
				}
			}
		} else {
			// A width of 0 leaves no room for the icon on cards after the first two, even though
			// they keep the same rules and margin.
			RelativeLayout.LayoutParams labelIconLayoutParams = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);
			labelIconLayoutParams.addRule(RelativeLayout.BELOW, R.id.text);
			labelIconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			labelIconLayoutParams.setMargins(0, 0, 0, viewHolder.iconView.getContext().getResources().getDimensionPixelSize(R.dimen.setting_card_margin_bottom));
			viewHolder.iconView.setLayoutParams(labelIconLayoutParams);

		}
	}

	@Override
	public int getItemCount() {
		return labels.length;
	}

	public class SettingViewHolder extends RecyclerView.ViewHolder {

		public TextView labelView;
		public ImageView iconView;


		public SettingViewHolder(View v) {
			super(v);


			labelView = (TextView) v.findViewById(R.id.text);
			iconView = (ImageView) v.findViewById(R.id.labelIcon);
		}
	}
}
