/*
 * Lists leaderboards in a RecyclerView and opens the Google Play Games leaderboard screen for the
 * tapped row. onCreate sets the layout, a toolbar with up navigation and the layout manager. It
 * then builds a click listener and passes it to LeaderboardAdapter. The listener reads the API
 * client from Home.appContext, so that object must be a Home with a usable client by the time a
 * row is tapped.
 */
package com.seltavik.mw.wordBlues;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.seltavik.mw.adapter.LeaderboardAdapter;
import com.seltavik.mw.callback.ItemClickListener;
import com.google.android.gms.games.Games;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LeaderBoardActivity extends android.support.v7.app.AppCompatActivity
{
	public RecyclerView recyclerView;

	@Override

	protected void attachBaseContext(Context newBase){
		// Wrapping the base context lets Calligraphy apply its custom fonts to every view this
		// activity inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_leader_board);
		// A transparent window background does not draw.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
		toolbar.setTitle(R.string.leaderboard_text);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		recyclerView.setHasFixedSize(false);
		// The span count comes from an integer resource, so the number of items per row can differ
		// by screen configuration.
		recyclerView.setLayoutManager(new ScrollingLinearLayoutManager(this,getResources().getInteger(R.integer.leaderboards_list_grid_items_row), LinearLayoutManager.VERTICAL, false));
		itemClickListener = new ItemClickListener(){

			@Override
			public void onItemClick(View view, int position) {
				// Row 0 opens the world leaderboard. Other rows index Home.badges at
				// position - 10, so row 10 opens entry 0, and the adapter's rows must match that
				// offset.
				if (position == 0) {
					// The world board and the badge boards are launched with different request
					// codes, 933 and 6.
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(((Home) Home.appContext).apiClient, getString(R.string.LEADERBOARD_WORLD)),
							933);
				} else {
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(((Home) Home.appContext).apiClient, Home.badges[position-10].getLeaderboardId()), 6);
				}

			}

		};
		recyclerView.setAdapter(new LeaderboardAdapter(this, itemClickListener));
	}

	private ItemClickListener itemClickListener;
}
