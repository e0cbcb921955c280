/*
 * Fills a RecyclerView with a fixed set of seven lobby tiles. Each tile shows an icon and, when
 * tapped, clicks the matching button on the owning LobbyFragment, so the list is a second way to
 * fire those buttons. The adapter position alone picks both the icon and the target button. The
 * holder keeps only the ImageView it finds in each inflated item.
 */
package com.seltavik.mw.lobby;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltavik.mw.wordBlues.R;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    /**
     * Tile taps call performClick on this fragment's buttons, so those button fields must be set
     * before any tile is tapped.
     */
    private LobbyFragment fragment;
    private LayoutInflater inflater;

    MenuAdapter(LobbyFragment fragment) {
        this.fragment = fragment;
        // The fragment must already be attached when the adapter is built, because the inflater
        // comes from its activity.
        inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false leaves the item unattached, so the RecyclerView can add it itself.
        View v = inflater.inflate(R.layout.my_fragment_layout, viewGroup, false);
        return new MenuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, final int position) {
        // The same index picks the icon here and the button below. For example, position 4 shows
        // the leaderboard card and clicks leaderboardsButton.
        switch (position) {
            case 0:
                holder.icon.setBackgroundResource(R.drawable.one_on_one);
                break;
            case 1:
                holder.icon.setBackgroundResource(R.drawable.invite_player);
                break;
            case 2:
                holder.icon.setBackgroundResource(R.drawable.view_invites);
                break;
            case 3:
                holder.icon.setBackgroundResource(R.drawable.achievements);
                break;
            case 4:
                holder.icon.setBackgroundResource(R.drawable.leaderboard_card);
                break;
            case 5:
                holder.icon.setBackgroundResource(R.drawable.play_offline);
                break;
            case 6:
                holder.icon.setBackgroundResource(R.drawable.quest);
                break;
            default:
                break;
        }

        // Holders are reused for other positions, so the listener is replaced on every bind. It
        // captures the position this bind was for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (position) {
                    case 0:
                        fragment.quickGameButton.performClick();
                        break;
                    case 1:
                        fragment.invitePlayersButton.performClick();
                        break;
                    case 2:
                        fragment.seeInvitationsButton.performClick();
                        break;
                    case 3:
                        fragment.achievementsButton.performClick();
                        break;
                    case 4:
                        fragment.leaderboardsButton.performClick();
                        break;
                    case 5:
                        fragment.singlePlayerButton.performClick();
                        break;
                    case 6:
                        fragment.questButton.performClick();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // This count must match cases 0 to 6 in both switches. A higher count would fall through
        // to default and give rows with no icon and no action.
        return 7;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {


        ImageView icon;

        public MenuViewHolder(View itemView) {
            super(itemView);
            // The item layout must contain a view with id imageview, since each icon is set on it.
            icon = (ImageView) itemView.findViewById(R.id.imageview);
        }
    }

}
