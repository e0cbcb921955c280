/*
 * Shows a horizontal pager of room cards, each a RoomCardFragment built by the inner adapter.
 * Tapping a card's face sends the player into either a friend-invite flow or an auto-match in the
 * hosting Home activity. The adapter keeps a map from position to live card, so the scroll
 * listener can turn the current card back to its face whenever the scroll state changes. While the
 * fragment is resumed, a Timer fires a sparkle effect every 600 ms, and onPause cancels it. Of the
 * six pages, the last is hidden and is never left selected.
 */
package com.seltavik.mw.lobby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavik.mw.database.AppUtils;
import com.seltavik.mw.database.FlipAnimation;
import com.seltavik.mw.database.ParticleEffects;
import com.seltavik.mw.wordBlues.FreeCoinDialog;
import com.seltavik.mw.wordBlues.Home;
import com.seltavik.mw.wordBlues.R;
import com.seltavik.mw.wordBlues.RoomConfig;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class RoomPagerFragment extends Fragment implements View.OnClickListener {


    private ViewPager pager;

    /**
     * Built in onActivityCreated, which the fragment lifecycle runs before onResume, so the
     * notifyDataSetChanged call in onResume finds it set.
     */
    public RoomPagerAdapter adapter;

    public RelativeLayout screenMain;
    private RoomClickListener listener;

    private Home home;
    /**
     * setListener must be called before any view reaches onClick, which hands the view on
     * unchanged.
     */
    public void setListener(RoomClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds one entry, and onActivityCreated always takes index 0.
     */
    private final static ArrayList<PageEntry> pageTypes = new ArrayList<PageEntry>();

    static {
        pageTypes.add(new PageEntry(com.a.a.a.b.class));
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the fragment manager adds the returned view to the
        // container.
        return LayoutInflater.from(getActivity()).inflate(R.layout.one_on_one_screen_layout,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts on page 0 unless saved state holds a KEY_SELECTED_PAGE value.
        int selectedPage = 0;

        if (isAdded()) {
            screenMain = ((RelativeLayout) getView().findViewById(R.id.screen_main));
        }

        if(savedInstanceState != null) {
            selectedPage = savedInstanceState.getInt("KEY_SELECTED_PAGE");
        }
        adapter = new RoomPagerAdapter(getChildFragmentManager());
        pager = (ViewPager) getView().findViewById(R.id.container);
        // Keeps up to two pages alive on each side of the current one. For example, with page 2
        // selected, pages 0 through 4 stay alive.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // the last page is a hidden spacer, so step back from it
                if(position == pager.getAdapter().getCount() - 1) {
                    // With six pages, landing on index 5 moves back to index 4. The nested
                    // onPageSelected call for 4 then does nothing.
                    pager.setCurrentItem(pager.getAdapter().getCount() - 2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // On every state change, whether dragging, settling or idle, the current card is
                // turned back to its face if it was showing its back.
                adapter.getFragment(pager.getCurrentItem()).revealCard();
                // Dragging stops the sparkle timer through onPause. Settling starts a new one
                // through onResume, which also refreshes the adapter.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                       onPause();
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                       onResume();
                        break;
                }
            }
        });

        try {
            // newInstance needs a public no-argument constructor. If it fails, the error is only
            // printed and the pager keeps no custom transformer. The true argument makes the pager
            // draw pages in reverse order.
            pager.setPageTransformer(true,pageTypes.get(0).pageClass.newInstance());
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        pager.setAdapter(adapter);
        // The adapter is set first, so the restored index refers to real pages.
        pager.setCurrentItem(selectedPage);
        home = ((Home)getActivity());
    }

    @Override
    public void onClick(View view) {
        listener.onclick(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops further sparkles. The field is nulled so that a later onResume builds a
        // fresh Timer.
        if (timer != null) timer.cancel();
        timer = null;

    }

    private Timer timer;
    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        // A cancelled Timer cannot take new tasks, so a new one is always created rather than
        // reusing the old one.
        if (timer != null) timer.cancel();
        timer = null;
        timer = new Timer();
        // The task runs on the Timer's own thread, first after 600 ms and then every 600 ms, until
        // onPause or the next onResume cancels it.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                ParticleEffects.showStarSparkle(getActivity());

            }
        }, 600, 600);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // in friend mode, hide the room chooser row
        if(home.currentFragment.getArguments().getBoolean("friend_mode",false)){
            home.findViewById(R.id.choose_room).setVisibility(View.GONE);
        }
    }

    /**
     * Receives the views that onClick passes on.
     */
    public interface RoomClickListener{
        public void onclick(View v);
    }



    /**
     * FragmentStatePagerAdapter builds cards through getItem and saves the state of destroyed
     * ones. This subclass also tracks which card sits at each position so the pager code can reach
     * it.
     */
    private final class RoomPagerAdapter extends FragmentStatePagerAdapter  {

        public RoomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Created lazily by getItem or instantiateItem. Keys are page positions, and an entry is
         * removed in destroyItem.
         */
        SparseArray<RoomCardFragment> fragments= null ;
        @Override
        public Fragment getItem(int i) {
            Bundle args = new Bundle();
            // The position travels in the arguments, so a card recreated from saved state still
            // knows its room index.
            args.putInt(RoomCardFragment.EXTRA_POSITION, i);
            RoomCardFragment fragment = new RoomCardFragment();
            fragment.setArguments(args);
            if (fragments==null){
                fragments=new SparseArray<>();
            }
            // Put replaces any older card stored at the same position.
            fragments.put(i,fragment);
            return fragment;
        }

        // Cards restored from saved state come back here without getItem, so they are mapped too.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass either returns a restored fragment or calls getItem. Both yield
            // RoomCardFragment instances, so the cast holds.
            Object fragment = super.instantiateItem(container, position);
            if (fragments==null){
                fragments=new SparseArray<>();
            }
            fragments.put(position,(RoomCardFragment) fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Five room pages plus one hidden page at index 5.
            return 6;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes 80% of the pager's width, leaving the remaining 20% to show part of
            // the next page.
            return 0.8f;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if(fragments!=null){
                // Dropping the entry stops getFragment from returning a card whose view is being
                // torn down.
                fragments.remove(position);
            }
            super.destroyItem(container, position, object);
        }

        public RoomCardFragment getFragment(int pos) {
            // Returns null when the map was never created or no live card sits at that position.
            return (fragments!=null)?fragments.get(pos):null;
        }
    }

    /**
     * One room card with a face and a back, turned by a FlipAnimation. Tapping the face tries to
     * enter the room, and tapping the back or the info button flips the card.
     */
    public static class RoomCardFragment extends Fragment {

        /**
         * These arrays are indexed by page position 0 to 4. Position 5 has no entry, which is why
         * filling the card is guarded by position < 5.
         */
        private final int[] cardImages={R.drawable.word_ballet, R.drawable.word_garden, R.drawable.war_field,
                R.drawable.word_candy, R.drawable.word_kingdom};

        private final int[] cardBackImages={R.drawable.word_ballet_back_bg, R.drawable.word_garden_back_bg,
                R.drawable.warfield_back_bg, R.drawable.word_candy_back_bg, R.drawable.word_kingdom_back_bg};

        private final int[] prizeBackgrounds={R.drawable.prize_bg_word_ballot, R.drawable.prize_bg_word_garden,
                R.drawable.prize_bg_word_war_field, R.drawable.prize_bg_word_candy, R.drawable.prize_bg_word_kingdom};



        public static final String EXTRA_POSITION = "EXTRA_POSITION";
        private Home home;
        private TextView rulesText;

        private LinearLayout iconCenter;

        /**
         * Reset to true in every onResume. It is cleared after createAutoMatchRoom or after an
         * invite is sent.
         */
        private boolean entryPending=true;
        /**
         * Set when the first-time info showcase is skipped, or when the info button is tapped.
         */
        private boolean infoOpened=false;


        public void revealCard(){
            // A card already showing its face is left as it is.
            if (!isCardFaceVisible())
                flipCard();
        }

        public RoomCardFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_one_on_one, container, false);
        }

        View rootView;

        View cardFace;
        View cardBack;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            home = (Home) getActivity();

            // Read from the arguments that getItem put there.
            final int position = getArguments().getInt(EXTRA_POSITION);

            TextView roomName = (TextView) getView().findViewById(R.id.text_room_name);
            TextView winsToMatches = (TextView) getView().findViewById(R.id.text_wins_to_total_matches);
            TextView prizeText = (TextView) getView().findViewById(R.id.text_prize);
            TextView playersOnlineText = (TextView) getView().findViewById(R.id.text_players_online);
            TextView entryFeeText = (TextView) getView().findViewById(R.id.text_entry_fee);
            Button infoButton = (Button) getView().findViewById(R.id.button_info);
            ImageView bgImage = (ImageView) getView().findViewById(R.id.bg_img);

            rootView = getView().findViewById(R.id.main_activity_root);
            cardFace = getView().findViewById(R.id.main_activity_card_face);
            cardBack = getView().findViewById(R.id.main_activity_card_back);

            rulesText=((TextView) getView().findViewById(R.id.text_rules));

            iconCenter=(LinearLayout) getView().findViewById(R.id.ll_icon_center_2);

            // The showcase appears only on the first card, and only while the InfoFirstTime
            // preference is true (it defaults to true). Committing false right away means later
            // launches skip it.
            if(position==0 && home!=null && home.prefs!=null && home.prefs.getBoolean("InfoFirstTime",true)){
                showInfoShowcase(0, infoButton);
                home.prefsEditor.putBoolean("InfoFirstTime", false).commit();
            }else {
                infoOpened=true;
            }

            if(position<5){//to prevent 6th page creation error case while hiding
                try {

                    cardFace.setBackgroundResource(cardImages[position]);
                    cardBack.setBackgroundResource(cardBackImages[position]);

                    roomName.setText(RoomList.rooms[position].getRoomName());
                    roomName.setVisibility(View.INVISIBLE);
                    // The prize shown is twice the entry fee. For example, a fee of 50 shows the
                    // prize label followed by 100.
                    String str = home.getString(R.string.prize) + RoomList.rooms[position].getEntryFee() * 2;
                    prizeText.setText(str);

                    if (home != null) {
                        // Loads the preferences here if Home has not loaded them yet, so the
                        // lookups below can run.
                        if (home.prefs == null) {
                            home.prefs = home.getSharedPreferences("appPreference", Context.MODE_PRIVATE);
                        }
                        // Counters are keyed by room id and default to 0, so an unplayed room
                        // shows "0/0 Wins".
                        winsToMatches.setText(home.prefs.getInt("total_wins_room_" + RoomList.rooms[position].getRoomId(), 0) + "/" + home.prefs.getInt("total_matches_room_" + RoomList.rooms[position].getRoomId(), 0) +" Wins");
                    }

                    str = home.getString(R.string.entry_fee) + RoomList.rooms[position].getEntryFee();
                    entryFeeText.setText(str);

                    infoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            flipCard();
                            infoOpened=true;
                        }
                    });
                    // Each "%d" is replaced with the room's words per game or the remove-row limit before
                    // the pieces are joined.
                    rulesText.setText(home.getString(R.string.info_screen_msg_1) +
                            home.getLocalizedString(R.string.info_screen_msg_1_1).replace("%d", "" + RoomList.rooms[position].getWordsPerGame()) +
                            home.getString(R.string.info_screen_msg_2) +
                            home.getString(R.string.info_screen_msg_3) +
                            home.getLocalizedString(R.string.info_screen_msg_3_3).replace("%d", "" + home.getPowerUp(R.string.remove_row_key).getSecond()) +
                            home.getString(R.string.info_screen_msg_4)+
                            home.getLocalizedString(R.string.info_screen_msg_4_4).replace("%d", "" + home.getPowerUp(R.string.remove_row_key).getSecond()));
                }catch(Exception e){
                    // Any exception while filling the card is only printed, and the rest of this
                    // block is skipped. The switch and listeners below still run.
                    e.printStackTrace();
                }
            }
            // Positions 0 to 4 clear the online-players text. Position 5 hides the whole card,
            // which makes the last pager page blank.
            switch(position){
                case 0:
                    playersOnlineText.setText("");
                    break;
                case 1: playersOnlineText.setText("");
                    break;
                case 2: playersOnlineText.setText("");
                    break;
                case 3: playersOnlineText.setText("");
                    break;
                case 4: playersOnlineText.setText("");
                    break;
                // A hidden view still takes its pager slot, and onPageSelected steers the pager
                // away from it.
                case 5: getView().setVisibility(View.GONE);
                    break;
            }
            cardFace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the hidden sixth card do nothing.
                    if(position<5) {
                        // home.roomConfig is rebuilt from this card's room only when one is already
                        // set.
                        if(home!=null && home.roomConfig!=null) {
                            home.roomConfig = new RoomConfig(RoomList.rooms[position].getEntryFee(), RoomList.rooms[position].getRoomId(), RoomList.rooms[position].getRoomName(), RoomList.rooms[position].getWordsPerGame(), RoomList.rooms[position].getRoomImage(), RoomList.rooms[position].getRoomIcon(), RoomList.rooms[position].getXpBonus(), RoomList.rooms[position].getMinLength(), RoomList.rooms[position].getMaxLength(), RoomList.rooms[position].getBannerImage(), RoomList.rooms[position].getLabelImage());
                        }
                        // Stored coins default to 0 and are compared with the entry fee. For
                        // example, 30 coins against a fee of 50 opens FreeCoinDialog instead.
                        if (home.prefs.getInt("coins", 0) >= home.roomConfig.getEntryFee()) {

                            home.isChoosingRoom = false;

                            // In friend mode, the stored response code and intent are handed to
                            // onSelectPlayersResult only when the network check passes. After
                            // that, a toast is shown and the invite event is logged.
                            if(home.currentFragment.getArguments().getBoolean("friend_mode",false)){
                                if(AppUtils.checkNetworkConnection(getActivity(),true,null)) {
                                    home.onSelectPlayersResult(home.currentFragment.getArguments().getInt("response_code", 0), home.currentFragment.getArguments().getParcelable("intent"));
                                    AppUtils.showCenteredToast(home.getLocalizedString(R.string.invite_successfully_sent_msg),getActivity());
                                    entryPending=false;
                                    try{
                                        // A failure while logging is printed and does not stop the
                                        // flow.
                                        AppUtils.getInstance(getActivity()).logEventQuietly(getResources().getString(R.string.invite_sent_event));

                                    }catch (Exception e) {
                                    e.printStackTrace();
                                }
                                }

                                // The screen is left whether or not the network check passed.
                                home.onBackPressed();
                            } else {
                                // createAutoMatchRoom runs at most once per resume of this card.
                                if (entryPending) {
                                    // Because entryPending is cleared here, repeated taps start at
                                    // most one auto-match until the next onResume.
                                    home.createAutoMatchRoom();
                                    entryPending = false;
                                }
                            }


                        }else {
                            // With too few coins, FreeCoinDialog opens with the refill message.
                            Intent intent= new Intent(home, FreeCoinDialog.class);
                            intent.putExtra("message", home.getLocalizedString(R.string.msgRefillOptions));
                            startActivity(intent);

                        }
                    }

                }
            });
            cardBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the back flips the card again.
                    flipCard();
                }
            });

        }

        private void showInfoShowcase( int position,View view) {



            // The built showcase is stored on home.showcaseView and targets the given view. Its
            // text and colours come from Home's strings and the app's colours.
            home.showcaseView=new MaterialShowcaseView
                    .Builder(getActivity())
                    .setTarget(view)
                    .c("")
                    .a(home.getString(R.string.got_it_show_case_view_msg))
                    .c(getResources().getColor(android.R.color.holo_orange_light))
                    .b(home.getLocalizedString(R.string.room_details_key))
                    .b(getResources().getColor(R.color.white))
                    .a(getResources().getColor(R.color.black_translucent))
                    .d(position)
                    .singleUse("info btn")
                    .b();

        }


        public void flipCard(){

            // Each call builds a new animation from the face and back views.
            FlipAnimation flipAnimation = new FlipAnimation(cardFace, cardBack);

            if (cardFace.getVisibility() == View.GONE)
            {
                // When the face is GONE, the views are swapped before starting, so the same call
                // turns the card either way.
                flipAnimation.swapViews();
            }

            // The animation runs on the root that holds both sides.
            rootView.startAnimation(flipAnimation);

        }


        public boolean isCardFaceVisible() {
            // Only GONE counts as hidden, so an INVISIBLE face still counts as visible.
            return cardFace.getVisibility()!=View.GONE;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Allows one more auto-match start from this card each time it resumes.
            entryPending=true;
        }

    }




}
