package com.seltavik.mw.wordBlues;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshots;

          /**
           * Resolves a snapshot conflict off the UI thread, because await() blocks. The result
           * goes back into resolveSnapshot, which may meet another conflict.
           */
          class Home$19$2 extends AsyncTask
          {

        private Snapshots.OpenSnapshotResult resolveResult;

        protected Void resolveConflictInBackground(Void avoid[]){
			resolveResult = (Snapshots.OpenSnapshotResult)Games.Snapshots.resolveConflict(parent.home.apiClient, result.getConflictId(), parent.snapshot).await();
            return null;
        }

        protected void finishResolve(Void _pVoid){
        	super.onPostExecute(_pVoid);
            // Retries are capped: once attempts reaches 100, the user is told the conflict could
            // not be resolved.
            if(attempts < 100)
                parent.resolveSnapshot(resolveResult, attempts + 1);
             else{
                Log.e("MW", "Could not resolve snapshot conflicts");
                Toast.makeText(parent.home.getBaseContext(), "Could not resolve snapshot conflicts", Toast.LENGTH_LONG).show();
            }
        }

        protected Object doInBackground(Object aobj[])
        {
            return resolveConflictInBackground((Void[])aobj);
        }

        protected void onPostExecute(Object obj)
        {
            finishResolve((Void)obj);
        }

        final com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult result;
        final int attempts;
        final Home$19 parent;

          Home$19$2(final Home$19 parent2, Snapshots.OpenSnapshotResult result2, int attempts2){
        	  super();
        	  result = result2;
        	  attempts = attempts2;
        	  parent = parent2;
          }
    }
