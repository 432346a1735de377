package com.draretra.android.loterie.ticket;

import android.view.View;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.model.Ball;

/**
 * Toggles a number on the Lottobe grid when its cell is clicked, updating the fragment's
 * selectedNumbers and normalCount directly. A selected number is deselected. An unselected one is
 * added only while normalCount is under maxNormal, which this listener never changes.
 * refreshNormalState then greys out unpicked cells once the limit is reached and restores them
 * when a number is freed.
 */
class LottobeNormalClickListener implements View.OnClickListener {
    final GrilleTicketLottobeFragment fragment;

    LottobeNormalClickListener(GrilleTicketLottobeFragment f) {
        this.fragment = f;
    }


    @Override
    public void onClick(View view) {

        TextView tv = (TextView) view;
        // Labels run 1 to 45, so the parsed number gives the Ball compared against
        // selectedNumbers.
        Ball ball =  new Ball(Byte.parseByte(tv.getText().toString()), BallKind.NORMAL.getNumber());


        // Selectionee, donc a dessectionner
        if (fragment.selectedNumbers.contains(ball)) {

            fragment.selectedNumbers.remove(ball);

            // Set unselected
            tv.setBackgroundResource(R.drawable.num_normal_grille_lottobe);
            tv.setTextColor(fragment.getResources().getColor(R.color.grille_text_color_item_unclicked));

            // Set count
            if ( fragment.normalCount > 0 ) {
                fragment.normalCount--;
            }


        // si non selectionnee ET nb max non atteint, a selectionner
        } else if (fragment.normalCount < fragment.maxNormal) {

            // Save selected
            fragment.selectedNumbers.add(ball);
            tv.setBackgroundResource(R.drawable.num_normal_grille_lottobe_selected);
            tv.setTextColor(fragment.getResources().getColor(R.color.grille_text_color_item_clicked));

            // Set count
            fragment.normalCount++;

        }

        // maj UI
        fragment.refreshNormalState();

    }
}
