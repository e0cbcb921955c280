/*
 * Lists the badges in Home.badges in a RecyclerView. Each row shows a badge's subtitle and its
 * reward image, loaded with Picasso, in a cell whose width comes from AppUtils. The adapter reads
 * Home.badges on every call instead of keeping a copy. The constructor reads the stored edupoints
 * and records in levelIndex the badge the player has reached.
 */
package com.seltavik.mw.wordBlues;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.seltavik.mw.database.AppUtils;

/**
 * One item per entry in Home.badges.
 */
public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder> {
    final Context context;
    final LayoutInflater inflater;
    /**
     * Index of the first badge whose rank is at least the player's points, or the last badge when
     * the points exceed every rank.
     */
    int levelIndex = 0;

    LeaderboardAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        SharedPreferences preferences = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE);

        // Example: with ranks 100, 500 and 1000, 300 points stops at index 1 and 2000 points
        // reaches the last index, 2; with no badges, levelIndex stays 0.
        for (int i = 0; i < Home.badges.length; i++) {
            if (preferences.getInt("edupoints", 0) <= Home.badges[i].getRank()) {
                levelIndex = i;
                break;
            } else if (i == Home.badges.length - 1) {
                levelIndex = i;
            }
        }
    }

    @Override
    public LeaderboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.one_item_my_league, parent, false);
        return new LeaderboardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LeaderboardViewHolder holder, final int position) {

        if (position <= levelIndex) {

        }

        holder.nameText.setText(Home.badges[position].getSubtitle());
        Picasso.with(context).load(Home.badges[position].getReward())
                .into(holder.avatarImage);
        // The context must be an Activity, or this cast throws a ClassCastException.
        int listItemWidth = AppUtils.getScaledWidth((Activity) context, 3);
        // TableRow parameters give each cell the scaled width and the full height of its parent.
        TableRow.LayoutParams params = new TableRow.LayoutParams(listItemWidth, TableRow.LayoutParams.MATCH_PARENT);
        holder.container.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return Home.badges.length;
    }

    public class LeaderboardViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView avatarImage;
        private View container;

        private LeaderboardViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.leaderboard_name);
            avatarImage = (ImageView) itemView.findViewById(R.id.leaderboard_image);
            container = itemView.findViewById(R.id.container);
        }
    }
}
