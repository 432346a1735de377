/*
 * Holds one list row's widgets so DrawListAdapter looks them up only when the row is inflated.
 * Ball lists start empty and are filled in layout order; widgets missing from a game's layout stay
 * null.
 */
package com.draretra.android.loterie.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DrawViewHolder {

    public RelativeLayout infoLayout;
    public TextView       dateText;
    public TextView       gainText;
    public RelativeLayout gainLayout;

    public List<TextView> mainBalls;
    public List<TextView> bonusBalls;
    public TextView       jokerLabel;
    public TextView       jokerText;

    public ImageView       detailsIcon;
    public TextView        jokerptText;

    public DrawViewHolder() {
        mainBalls = new ArrayList<TextView>();
        bonusBalls = new ArrayList<TextView>();
    }
}
