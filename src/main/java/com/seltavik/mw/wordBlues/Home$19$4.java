package com.seltavik.mw.wordBlues;

import com.seltavik.mw.lobby.LobbyFragment;

          class Home$19$4
            implements Runnable
{

    /**
     * Builds a new lobby fragment with Home as its listener, then swaps it in under the main tag.
     */
    public void run()
    {
        parent.home.currentFragment = new LobbyFragment();
        ((LobbyFragment)parent.home.currentFragment).setListener(parent.home);
        parent.home.swapFragment(R.id.fragment, "TAG_MAIN_FRAGMENT");
    }

    final Home$19 parent;

    Home$19$4(final Home$19 callback)
    {
        parent = callback;
    }
}
