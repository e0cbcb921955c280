package com.seltavik.mw.wordBlues;

import android.os.Handler;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

import java.io.IOException;

            /**
             * Handles the result of opening the saved-game snapshot: it reads the data, resolves a
             * conflict, or reports failure.
             */
            class Home$19
              implements ResultCallback
            {

        public void onResult(Result result)
        {
            handleResult((com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult)result);
        }

        public void handleResult(com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult openSnapshotResult)
        {
            resolveSnapshot(openSnapshotResult, 0);
        }

        final void resolveSnapshot(com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult result,
            int attempts)
        {
        	if(result.getStatus().isSuccess()) 
        	{
                // The empty array stays if reading throws, so the delayed check treats it as no
                // data.
                snapshotData = null;
                snapshotData = new byte[0];
                try {

					snapshotData = result.getSnapshot().getSnapshotContents().readFully();
				} catch (IOException e) {
				}

                // Processing waits 3 seconds. new Handler() binds to the calling thread's looper,
                // so this must run on a looper thread.
                new Handler().postDelayed(new Home$19$1(this), 3000);
            } else{
            	// snapshot conflict
            	if(result.getStatus().getStatusCode() == 4004){
            		com.google.android.gms.games.snapshot.Snapshot originalSnapshot = result.getSnapshot();
                    com.google.android.gms.games.snapshot.Snapshot conflictingSnapshot = result.getConflictingSnapshot();
                    snapshot = originalSnapshot;
                    // Whichever snapshot was modified later is kept.
                    if(originalSnapshot.getMetadata().getLastModifiedTimestamp() < conflictingSnapshot.getMetadata().getLastModifiedTimestamp())
                        snapshot = conflictingSnapshot;
                    new Home$19$2(this, result, attempts).execute(new Void[0]);	
            	}else{
            		// On any other failure, restore mode carries on without syncing. Otherwise the
            		// user must confirm, which triggers sign-out.
            		if(home.restoreMode)
                    {
                        home.setSyncing(false);
                        showMainFragment();
                    } else
                    {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(home);
                        builder.setCancelable(false);
                        builder.setMessage(com.seltavik.mw.wordBlues.R.string.net_error_msg).setPositiveButton(com.seltavik.mw.wordBlues.R.string.ok, new Home$19$3(this));
                        builder.show();
                    }
                    // Only this path closes the dialog here. The success path does it after the
                    // delay, and the conflict path does it after a retry.
                    home.hideProgressDialog();
                    handler.removeCallbacks(home.timeoutRunnable);
            	}
            	
            }
        }

        public void showMainFragment()
        {
            home.runOnUiThread(new Home$19$4(this));
        }

        public byte snapshotData[];
        
        final Handler handler;
        final Home home;
        public com.google.android.gms.games.snapshot.Snapshot snapshot;

          Home$19(final Home _pHome, Handler handler){
        	  home = _pHome;
        	  this.handler = handler;
        	  snapshot = null;
          }

        
    }
