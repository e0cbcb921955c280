/*
 * Checks how achievements and quest claims credit coins, XP and edupoints, and how XP crosses
 * level thresholds. Rewards go in through Home.unlockAchievement and Home.handleQuestClaim, and
 * are read back from Home.prefs and Home's level views. claim() builds the Play Games result a
 * completed quest milestone delivers, with its reward as JSON bytes.
 */
package com.seltavik.mw.wordBlues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.Quests;
import com.seltavik.mw.dto.Achievement;
import com.seltavik.mw.dto.Achievements;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Achievements, quests and the level curve they feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RewardsTest {

	/**
	 * Unlocking the same achievement twice must pay once: its coins, its XP from a start of 0, 5
	 * edupoints, its pref flag, one more Play Games unlock and a single toast.
	 */
	@Test
	public void achievementIsAwardedOnceWithItsCoins() {
		Home home = AppRun.start();
		Achievement first = Achievements.achievements[3];
		int coins = home.prefs.getInt("coins", 0);
		int unlocked = Collections.frequency(Games.Achievements.unlocked, first.getId());

		home.unlockAchievement(home, 3);
		home.unlockAchievement(home, 3);
		AppRun.idle(1);

		assertEquals(coins + first.getCoins(), home.prefs.getInt("coins", 0));
		assertEquals(first.getXp(), home.prefs.getInt("xp_points", 0));
		assertEquals(5, home.prefs.getInt("edupoints", 0));
		assertTrue(home.prefs.getBoolean(first.getId(), false));
		assertEquals(unlocked + 1, Collections.frequency(Games.Achievements.unlocked, first.getId()));
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void questTileOpensQuestsAndAClaimCreditsItsReward() {
		Home home = AppRun.start();
		home.findViewById(R.id.quest).performClick();
		assertEquals("com.google.android.gms.games.SHOW_QUESTS", shadowOf(home).getNextStartedActivity().getAction());
		int coins = home.prefs.getInt("coins", 0);

		// The reward JSON is read by key: "dracoins" adds coins and "xp" adds XP.
		home.handleQuestClaim(claim("{\"dracoins\":300,\"xp\":40}"));
		AppRun.idle(1);

		assertEquals(coins + 300, home.prefs.getInt("coins", 0));
		assertEquals(40, home.prefs.getInt("xp_points", 0));
	}

	@Test
	public void levelUpAtTheThresholdAgreesWithTheBar() {
		Home home = AppRun.start();
		// Achievement XP (Home): level 2 needs 220; 200 + 20 reaches it.
		home.prefs.edit().putInt("currentLevel", 2).putInt("xp_points", 200).commit();
		home.unlockAchievement(home, 5);
		// XP resets to 0 on level up rather than carrying over, and the bar's max moves to the new
		// level's threshold.
		assertEquals(3, home.prefs.getInt("currentLevel", 1));
		assertEquals(0, home.prefs.getInt("xp_points", -1));
		assertEquals(320, ((ProgressBar) home.findViewById(R.id.progress)).getMax());
		assertEquals("3", ((TextView) home.findViewById(R.id.text_level)).getText().toString());
		// Quest XP (AppUtils.checkLevelUp): one short of level 3's 320 stays, the threshold levels up.
		home.handleQuestClaim(claim("{\"xp\":319}"));
		assertEquals(3, home.prefs.getInt("currentLevel", 1));
		home.handleQuestClaim(claim("{\"xp\":1}"));
		// 319 + 1 = 320, exactly level 3's threshold, so the level becomes 4 and XP returns to 0.
		assertEquals(4, home.prefs.getInt("currentLevel", 1));
		assertEquals(0, home.prefs.getInt("xp_points", -1));
	}

	/** A claimed quest milestone as Play Games hands it to Home after a quest is completed. */
	private static Quests.ClaimMilestoneResult claim(final String reward) {
		final Milestone milestone = new Milestone() {
			public String getMilestoneId() {
				return "m1";
			}

			public byte[] getCompletionRewardData() {
				return reward.getBytes();
			}
		};
		final Quest quest = new Quest() {
			public String getQuestId() {
				return "q1";
			}

			public String getName() {
				return "Word Week";
			}

			public Milestone getCurrentMilestone() {
				return milestone;
			}
		};
		return new Quests.ClaimMilestoneResult() {
			public Status getStatus() {
				// Status code 0 is success, so Home goes on to read the reward.
				return new Status(0);
			}

			public Quest getQuest() {
				return quest;
			}
		};
	}
}
