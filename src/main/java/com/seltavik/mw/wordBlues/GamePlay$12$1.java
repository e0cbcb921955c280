package com.seltavik.mw.wordBlues;

import android.content.Intent;

import com.seltavik.mw.util.AppUtils;
import com.google.android.gms.games.Games;

/**
 * Runs on the UI thread to close a multiplayer round. It stops the sounds, settles the result,
 * records XP, wins and level, then opens the end dialog.
 */
class GamePlay$12$1 implements Runnable {

    final GamePlay$12 parent;

    GamePlay$12$1(GamePlay$12 parent) {
        this.parent = parent;
    }

	private int getScore() {
		return parent.play.score;
	}

	@Override
	public void run() {
		if(parent.play.gameTimer != null)
			parent.play.gameTimer.stop();
		if(SplashActivity.alertPlayer != null){
			// The alert sound is only paused while the tick sound plays. The counters reset so the
			// next round starts with no ticks or failed rows.
			if(parent.play.tickSoundPlaying){
				if(parent.play.scoreTimer != null)
					parent.play.scoreTimer.cancel();
				parent.play.failedRows = 0;
				SplashActivity.alertPlayer.pause();
				parent.play.tickSoundPlaying = false;
				parent.play.soundTicks = 0;
			}
		}
 		Intent i = new Intent(parent.play,GameEndDialogMultiplayer.class);
 		i.putStringArrayListExtra("incorrectWords", null);
 		i.putStringArrayListExtra("all_words", parent.play.allWords);
 		
 		i.putExtra("clickedFooterNum", -1);
 		String msg = "";
 		if(parent.play.home.useBot)
 			i.putExtra("randomBotImageNumber", parent.play.home.botImageNumber);
 		// An opponent leaving always counts as a win, overriding any result already set.
 		if(parent.opponentLeft) {
 			parent.play.resultCode = 1;
 		}
 		// resultCode 1 means win, 0 loss and -1 draw. A 1 or 0 already set is kept; any other
 		// value is settled by comparing the score with the target score.
 		if (parent.play.resultCode == 1) {
 			msg = parent.play.getStringByKey(R.string.wining_msg);
 		} else if (parent.play.resultCode == 0) {
 			msg = parent.play.getStringByKey(R.string.losing_msg);
 		} else if (getScore() > parent.getTargetScore()) {
 			msg = parent.play.getStringByKey(R.string.wining_msg);
 			parent.play.resultCode = 1;
 		} else if (getScore() == parent.getTargetScore()) {
 			msg = parent.play.getStringByKey(R.string.match_draw_msg);
 			parent.play.resultCode = -1;
 		} else {
 			msg = parent.play.getStringByKey(R.string.losing_msg);
 			parent.play.resultCode = 0;
 		}
 		// Base XP is 10 per multiplier, so a multiplier of 2 gives 20. A win adds the room's XP
 		// bonus on top.
 		int xpGain = 10*parent.play.scoreMultiplier;
 		if(parent.play.resultCode == 1) {
 			//Add xp for win
 			xpGain += parent.play.home.roomConfig.getXpBonus();
 			parent.play.prefsEditor.putInt("xp_points", parent.play.prefs.getInt("xp_points", 0)+xpGain);
 			
 			//room wise wins
 			parent.play.prefsEditor.putInt("total_wins_room_" + parent.play.home.roomConfig.getRoomId() , parent.play.prefs.getInt("total_wins_room_"+parent.play.home.roomConfig.getRoomId(), 0) + 1);
 			// This key has no room id, so it counts wins across all rooms and drives the
 			// 10/100/1000 checks below.
 			parent.play.prefsEditor.putInt("total_wins_room_" , parent.play.prefs.getInt("total_wins_room_", 0) +1);
 			
 			parent.play.prefsEditor.putInt("win_streak", parent.play.prefs.getInt("win_streak", 0)+1);
 			// Committed before the streak and win counts are read back through prefs below.
 			parent.play.prefsEditor.commit();
 			parent.play.home.unlockAchievement(GamePlay.context, 3);
 			
 			// The checks use exact matches, so each of these unlocks only on the win that reaches
 			// 3, 5 or 10, not on later wins.
 			if(parent.play.prefs.getInt("win_streak", 0) == 3){
 				parent.play.home.unlockAchievement(GamePlay.context, 0);
 			}else if(parent.play.prefs.getInt("win_streak", 0) == 5){
 				parent.play.home.unlockAchievement(GamePlay.context, 1);
 			}else if(parent.play.prefs.getInt("win_streak", 0) == 10){
 				parent.play.home.unlockAchievement(GamePlay.context, 2);
 			}
 			if(parent.play.prefs.getInt("total_wins_room_", 0) == 10){
 				parent.play.home.unlockAchievement(GamePlay.context, 4);
 			}else if(parent.play.prefs.getInt("total_wins_room_", 0) == 100){
 				parent.play.home.unlockAchievement(GamePlay.context, 5);
 			}else if(parent.play.prefs.getInt("total_wins_room_", 0) == 1000){
 				parent.play.home.unlockAchievement(GamePlay.context, 6);
 			}
 			
 			if(!parent.play.usedHints){
 				parent.play.home.unlockAchievement(GamePlay.context, 8);
 			}
 			if(parent.play.adEligible){
 				parent.play.home.unlockAchievement(GamePlay.context, 12);
 			}
 			
 			if(!parent.usedPowerUps){
 				parent.play.home.unlockAchievement(GamePlay.context, 7);
 			}
 			
 			// Coins are computed from the stored total, which defaults to 2000 when unset.
 			if(parent.play.coinCalculator!=null)
 				if(parent.play.levelNumber<=8)
 					parent.play.prefsEditor.putInt("coins", parent.play.coinCalculator.calculateCoins(parent.play.coinBase,parent.play.prefs.getInt("coins",2000))).commit();
 				else
 					parent.play.prefsEditor.putInt("coins", parent.play.coinCalculator.calculateCoins(parent.play.coinBase,parent.play.prefs.getInt("coins",2000))).commit();
 		} else {
 			parent.play.prefsEditor.putInt("xp_points", parent.play.prefs.getInt("xp_points", 0)+xpGain);
 			parent.play.prefsEditor.commit();
 			// A loss or draw still earns the base XP but resets the win streak.
 			parent.play.prefsEditor.putInt("win_streak", 0);
 			parent.play.prefsEditor.commit();
 		}
 		parent.play.leveledUp = false;
 		parent.play.newLevel = 0;
 		//check for new level.
 		if(parent.play.prefs.getInt("xp_points", 0)>=120+(parent.play.prefs.getInt("currentLevel", 1)-1)*100) {
 			parent.play.prefsEditor.putInt("currentLevel", parent.play.prefs.getInt("currentLevel", 1)+1);
 			// This reads the old level because the increment above is still uncommitted. At level
 			// 2 with 250 XP, 220 is subtracted, leaving 30. Committing earlier would subtract the
 			// next level's threshold.
 			parent.play.prefsEditor.putInt("xp_points", parent.play.prefs.getInt("xp_points",0)-(120+(parent.play.prefs.getInt("currentLevel", 1)-1)*100));			
 			parent.play.prefsEditor.commit();
 			// This runs after the commit, so it rewards the new level: reaching level 3 adds 15
 			// edupoints.
 			parent.play.prefsEditor.putInt("edupoints", parent.play.prefs.getInt("edupoints", 0)+parent.play.prefs.getInt("currentLevel", 1)*5);
 			parent.play.prefsEditor.commit();
             parent.play.newLevel = parent.play.prefs.getInt("currentLevel", 1);
             parent.play.leveledUp = true;
 		}
 		
 		
 		// The end message shows this player's score against the participant or bot score. The
 		// event is only sent when a network is available.
 		if(parent.play.participantScores != null){
 			i.putExtra("levelEndMessage", msg+"\n"+getScore()+"-"+parent.play.participantScores.get(parent.play.home.getPlayerIndex()));
 			if (AppUtils.checkNetworkConnection(parent.play, false, null))
				Games.Events.increment(parent.play.home.apiClient, parent.play.getString(R.string.score_1000_get_200_score_event), getScore());
 		}else if(parent.play.home.useBot){
 			i.putExtra("levelEndMessage", msg+"\n"+getScore()+"-"+parent.play.opponentScore);
 			if (AppUtils.checkNetworkConnection(parent.play, false, null))
 				Games.Events.increment(parent.play.home.apiClient, parent.play.getString(R.string.score_1000_get_200_score_event), getScore());
 		}
 		i.putExtra("bundle_winner", parent.play.resultCode);
 		i.putExtra("my_img", parent.play.home.myImageId);
 		i.putExtra("xp_points", ""+xpGain);
 		i.putExtra("opponent_left_the_game", parent.opponentLeft);
 		if(parent.play.leveledUp)
 			i.putExtra("new_level", ""+parent.play.newLevel);
 		i.putExtra("opponent_img", parent.play.home.opponentImageId);
 		// No second end dialog is opened while one is active.
 		if(GameEndDialogMultiplayer.activeInstance==null){
 			if(!parent.play.prefs.getBoolean("isRemoveAdPurchased", false)){
 				// The counter grows only when no ad is shown. Once it is above 1, each round with
 				// a network and a loaded ad shows one, and the end dialog is held in nextIntent.
 				if(parent.play.prefs.getInt("interstitialCountGameplay", 0) > 1){
 					if(AppUtils.checkNetworkConnection(parent.play, false, null) && parent.play.isInterstitialLoaded()){
 						parent.play.nextIntent = i;
 		 				parent.play.showInterstitialAd();
 		 				parent.play.interstitialPending = true;
 		 			}else{
 		 				parent.play.prefsEditor.putInt("interstitialCountGameplay", parent.play.prefs.getInt("interstitialCountGameplay", 0) + 1);
 		 	 			parent.play.prefsEditor.apply();
 		 	 			// The dialog is not started while an interstitial is still pending.
 		 	 			if(!parent.play.interstitialPending)
 		 	 				parent.play.startActivityForResult(i, 100);
 		 			}
 				}else{
 					parent.play.prefsEditor.putInt("interstitialCountGameplay", parent.play.prefs.getInt("interstitialCountGameplay", 0) + 1);
 					parent.play.prefsEditor.apply();
 					if(!parent.play.interstitialPending)
 						parent.play.startActivityForResult(i, 100);
 				}
 			}else{
 	 			parent.play.startActivityForResult(i, 100);
 			}
 			
 		}
	}
}
