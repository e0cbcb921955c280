/*
 * Runs the app with AppRun.start and checks the Play Games saved game from outside Home. Values
 * written to Home's prefs are saved as a snapshot and come back when it is reopened. A conflict
 * between two snapshots must end with the later-modified one in the prefs. Signing out and in must
 * change what Home shows and allows. The save helper builds each snapshot from serialized,
 * compressed prefs and then sets its file time, which gives the conflict a fixed order. The
 * conflict helper hands Home's SavedGameCallback a hand-made open result, so no real conflict has
 * to arise.
 */
package com.seltavik.mw.wordBlues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.view.View;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;
import com.seltavik.mw.dto.CompressedData;
import com.seltavik.mw.dto.PreferenceStore;
import com.seltavik.mw.lobby.LobbyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The saved game opened at sign-in, saved and restored, and signing out and in again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SavedGameTest {

	@Test
	public void aSaveIsRestoredIntoThePrefs() {
		Home home = AppRun.start();
		// A new player's save was created with the starting coins and read back, sound left on.
		assertEquals(2000, home.prefs.getInt("coins", 0));
		assertTrue(home.prefs.getBoolean("isSoundOn", false));
		assertTrue(home.prefs.getBoolean("isMusicOn", false));

		// commit() writes synchronously, so the save that follows reads 4321 coins and 17 words.
		home.prefs.edit().putInt("coins", 4321).putInt("total_words_solved", 17).commit();
		home.saveSnapshot(false);
		AppRun.idle(1);
		// The live values are overwritten with 1 and 0, so the asserts below pass only if opening
		// the snapshot brought 4321 and 17 back.
		home.prefs.edit().putInt("coins", 1).putInt("total_words_solved", 0).commit();
		// The test relies on the earlier saveSnapshot call having written under this name.
		home.openSnapshot("Snapshot-0");
		AppRun.idle(4);

		assertEquals(4321, home.prefs.getInt("coins", 0));
		assertEquals(17, home.prefs.getInt("total_words_solved", 0));
		// The restore must also refresh the coin counter on screen, not only the prefs.
		assertEquals("4321", home.coinCountView.getText().toString());
	}

	@Test
	public void aConflictKeepsTheNewerSave() throws Exception {
		Home home = AppRun.start();
		// Two saves for one player: 100 coins stamped at 1000 ms and 900 coins stamped at 2000 ms.
		Snapshot older = save(home, "Snapshot-old", 100, 1000L);
		Snapshot newer = save(home, "Snapshot-new", 900, 2000L);

		// SavedGameCallback is an inner class of Home, hence home.new; it gets the conflict result
		// directly rather than from a real open call.
		home.new SavedGameCallback(home, new Handler()).onResult(conflict(older, newer));
		AppRun.idle(4);

		// 900 is the coin count of the save stamped 2000, the later of the two.
		assertEquals(900, home.prefs.getInt("coins", 0));
		assertTrue(home.currentFragment instanceof LobbyFragment);
	}

	@Test
	public void signOutAndInAgain() {
		Home home = AppRun.start();
		shadowOf(home).clickMenuItem(R.id.action_logout);

		assertFalse(home.apiClient.isConnected());
		assertEquals(View.VISIBLE, home.findViewById(R.id.button_sign_in).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.player_info_rl).getVisibility());
		// While signed out, achievements and leaderboards answer with an alert instead of opening,
		// and each alert's message is compared with its string.
		home.showAchievements();
		assertEquals(home.getString(R.string.achievements_not_available),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		home.findViewById(R.id.leaderboards).performClick();
		assertEquals(home.getString(R.string.leaderboards_not_available),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		home.findViewById(R.id.button_sign_in).performClick();
		AppRun.idle(5);
		assertTrue(home.apiClient.isConnected());
		assertEquals(View.VISIBLE, home.findViewById(R.id.player_info_rl).getVisibility());
		assertTrue(home.currentFragment instanceof LobbyFragment);

		// onClick gets a bare View that carries only the sign-out id, so the test relies on Home
		// telling buttons apart by id alone.
		View signOut = new View(home);
		signOut.setId(R.id.button_sign_out);
		home.onClick(signOut);
		assertFalse(home.apiClient.isConnected());
		// Unlike the menu logout above, which leaves Home open with the sign-in button, this path
		// also finishes the activity.
		assertTrue(home.isFinishing());
	}

	/** A save of the given coins, written through the stand-in with the given time. */
	private static Snapshot save(Home home, String name, int coins, long time) throws Exception {
		// The coins go into the prefs first, because the bytes written below are built from what
		// loadPreferences returns.
		home.prefs.edit().putInt("coins", coins).commit();
		// Passing true to open creates the snapshot if it does not exist yet; await blocks until
		// the result is in.
		Snapshot snapshot = Games.Snapshots.open(home.apiClient, name, true).await().getSnapshot();
		snapshot.getSnapshotContents().writeBytes(CompressedData.compress(CompressedData.serialize(
				PreferenceStore.loadPreferences(home, false, false))));
		Games.Snapshots.commitAndClose(home.apiClient, snapshot, null).await();
		// Setting the snapshot file's modification time gives the two saves a fixed order instead
		// of two nearly equal times.
		new java.io.File(home.getFilesDir(), "snapshots/" + name).setLastModified(time);
		return snapshot;
	}

	/** The open result Play Games gives when two copies of the save disagree. */
	private static Snapshots.OpenSnapshotResult conflict(final Snapshot original, final Snapshot conflicting) {
		// Returns the fixed status, the two snapshots given, with original as the main one, and a
		// fixed conflict id.
		return new Snapshots.OpenSnapshotResult() {
			public Status getStatus() {
				return new Status(4004);
			}

			public Snapshot getSnapshot() {
				return original;
			}

			public Snapshot getConflictingSnapshot() {
				return conflicting;
			}

			public String getConflictId() {
				return "conflict-1";
			}
		};
	}
}
