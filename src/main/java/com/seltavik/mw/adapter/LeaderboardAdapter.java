/*
 * Shows a two-card leaderboard grid. The first card is a fixed "World" entry. The second card
 * shows the badge that matches the stored edupoints value from Home.badges. A tap on a card
 * reports to the ItemClickListener: 0 for World, or the chosen badge index plus 10. Each card's
 * height is computed from the screen width through AppUtils, so the Context passed in must be an
 * Activity.
 */
package com.seltavik.mw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.seltavik.mw.callback.ItemClickListener;
import com.seltavik.mw.database.AppUtils;
import com.seltavik.mw.wordBlues.Home;
import com.seltavik.mw.wordBlues.R;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder> {

	private final LayoutInflater inflater;
	private final Context context;
	private ItemClickListener listener;

	public LeaderboardAdapter(Context c, ItemClickListener listener) {
		context = c;
		inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	@Override
	public LeaderboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.one_item_leaderboard, parent, false);
		LeaderboardViewHolder viewHolder = new LeaderboardViewHolder(v);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final LeaderboardViewHolder viewHolder, final int position) {

		switch (position) {
			case 0:
				viewHolder.nameView.setText("World");
				Picasso.with(context).load(R.drawable.world)
						.into(viewHolder.imageView);
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The World card reports its own position, 0, to the listener.
						LeaderboardAdapter.this.listener.onItemClick(v, position);
					}
				});
				break;
			case 1:
				SharedPreferences prefrances = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE);
				int eduPoints = prefrances.getInt("edupoints", 0);
				// The loop picks the first badge whose rank is at least eduPoints, or the last
				// badge if none is. With ranks 100, 500 and 1000 and 300 points, badge 0 is
				// skipped because 300 > 100, and badge 1 is chosen. With 2000 points, the last
				// badge is chosen.
				for (int i = 0; i < Home.badges.length; i++) {
					if (eduPoints > Home.badges[i].getRank()
							&& i != Home.badges.length - 1) {
						continue;
					}
					viewHolder.nameView.setText(Home.badges[i].getSubtitle());
					Picasso.with(context)
							.load(Home.badges[i].getReward())
							.into(viewHolder.imageView);
					final int rankIndex = i;
					viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Adding 10 to the badge index keeps badge clicks apart from the World
							// click, so badge 0 reports 10 and badge 2 reports 12.
							LeaderboardAdapter.this.listener.onItemClick(v, rankIndex + 10);
						}
					});
					break;
				}
				break;
		}

		// setting dynamic grid item size for leaderboard list.
		int itemWidth = AppUtils.getScaledWidth((Activity) context, context.getResources().getInteger(R.integer.leaderboards_list_grid_items_row));
		TableRow.LayoutParams lp = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				itemWidth);
		viewHolder.cardView.setLayoutParams(lp);
	}

	@Override
	public int getItemCount() {
		// Always two cards, matching the two cases bound above.
		return 2;
	}

	public class LeaderboardViewHolder extends RecyclerView.ViewHolder {

		public TextView nameView;
		public ImageView imageView;
		public CardView cardView;


		public LeaderboardViewHolder(View v) {
			super(v);
			nameView = (TextView) v.findViewById(R.id.leaderboard_name);
			imageView = (ImageView) v.findViewById(R.id.leaderboard_image);
			cardView = (CardView) v.findViewById(R.id.container);
		}
	}
}
