package com.seltavik.mw.wordBlues;

import android.content.DialogInterface;
import android.view.View;

          class Home$19$1$1
            implements DialogInterface.OnClickListener
{

    /**
     * This reuses Home's sign-out handling by passing a view that carries the sign-out button id.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
    	View v = new View(parent.parent.home);
        v.setId(R.id.button_sign_out);
        parent.parent.home.onClick(v);
        dialoginterface.dismiss();
    }

    final Home$19$1 parent;

    Home$19$1$1(Home$19$1 task)
    {
        parent = task;
    }
}
