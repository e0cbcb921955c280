package com.seltavik.mw.wordBlues;

import com.seltavik.mw.dto.CompressedData;
import com.seltavik.mw.dto.PreferenceStore;

import java.util.HashMap;

            class Home$19$1
              implements Runnable
            {

        public void run()
        {
            // Data counts as unusable when it is empty or fails to decompress or deserialize. On
            // success it is decompressed again below for saving.
            if(parent.snapshotData == null || parent.snapshotData.length == 0 || CompressedData.decompress(parent.snapshotData) == null || 
            		CompressedData.serialize(CompressedData.decompress(parent.snapshotData)) == null) {
                if(parent.home.restoreMode)
                {
                    parent.home.setSyncing(false);
                    parent.showMainFragment();
                } else
                {
                    // Non-empty but unreadable data still opens the main screen with syncing on.
                    // Empty data asks the user to confirm, then signs out.
                    if(parent.snapshotData.length != 0){
                        parent.home.setSyncing(true);
                        parent.showMainFragment();
                    }else{
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(parent.home);
                        builder.setCancelable(false);
                        builder.setMessage(R.string.net_error_msg).setPositiveButton(R.string.ok, new Home$19$1$1(this));
                        builder.show();
                    }
                }
            } else
            {
                if(!parent.home.restoreMode)
                {
                    // An exception while saving is swallowed, and the main fragment is then not
                    // shown.
                    try{
                    	
                    	// preference save
                    	PreferenceStore.savePreferences((HashMap)CompressedData.serialize(CompressedData.decompress(parent.snapshotData)), parent.home, parent.home.restoreMode.booleanValue());
			            parent.showMainFragment();
                    }catch(Exception e){
                    	e.printStackTrace();
                    }
                	
                } else {
                	// In restore mode, local preferences are wiped before the snapshot is applied.
                	PreferenceStore.clearPreferences(parent.home);
                    parent.home.applySnapshotData(parent.home.readSnapshot(0));
                }
                
            }
            // This runs on every path, so the progress dialog closes and the pending timeout is
            // dropped.
            parent.home.hideProgressDialog();
            parent.handler.removeCallbacks(parent.home.timeoutRunnable);
        }

            final Home$19 parent;

	            Home$19$1(Home$19 callback)
	            {
	                parent = callback;
	            }
            }
