package com.draretra.android.loterie.customviews;

import android.view.View;

/**
 * Forwards the code and position stored by the owner's last bind.
 */
class MyMillionRowClickListener implements android.view.View.OnClickListener
{
    final MyMillionCodeView owner;

    MyMillionRowClickListener(MyMillionCodeView codeView) {
        owner = codeView;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onItemClick(owner.code, owner.position);
    }
}
