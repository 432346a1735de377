/*
 * Caches the views of one ticket_item row so that TicketListAdapter looks them up only once per
 * inflated row.
 */
package com.draretra.android.loterie.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class TicketViewHolder
{
    public TextView gameText;

    public TextView dateText;

    public TextView nameText;

    public TextView gainText;

    public ImageView detailsIcon;
}
