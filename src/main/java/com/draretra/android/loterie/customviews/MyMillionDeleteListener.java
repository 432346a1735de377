/*
 * Delete handler for a My Million row; it passes the owner's current code, its position and the
 * row view itself to the listener.
 */
package com.draretra.android.loterie.customviews;

import android.view.View;

class MyMillionDeleteListener implements android.view.View.OnClickListener
{
    final MyMillionCodeView owner;

    MyMillionDeleteListener(MyMillionCodeView codeView) {
        owner = codeView;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onItemDelete(owner.code, owner.position, owner);
    }
}
