package com.seltavik.mw.wordBlues;

import android.content.DialogInterface;
import android.view.View;

          class Home$19$3
            implements DialogInterface.OnClickListener
{

    /**
     * This reuses Home's sign-out handling by passing a view that carries the sign-out button id.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
    	View v = new View(parent.home);
        v.setId(R.id.button_sign_out);
        parent.home.onClick(v);
        dialoginterface.dismiss();
    }

    final Home$19 parent;

    Home$19$3(Home$19 callback)
    {
        parent = callback;
    }
}
