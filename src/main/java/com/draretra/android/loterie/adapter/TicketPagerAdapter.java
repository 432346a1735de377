/*
 * Supplies the four fragments of the main pager: jackpots at 0, draw list at 1, ticket list at 2
 * and information at 3, which match the positions PageChangeListener refreshes.
 */
package com.draretra.android.loterie.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.draretra.android.loterie.ticket.JackpotListFragment;
import com.draretra.android.loterie.ticket.DrawListTabFragment;
import com.draretra.android.loterie.ticket.InformationTabFragment;
import com.draretra.android.loterie.ticket.TicketListTabFragment;

public class TicketPagerAdapter extends FragmentPagerAdapter
{
    public TicketPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public Fragment getItem(int i)
    {
        // Stays null for any index outside 0 to 3.
        Fragment fragment = null;

        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
        // each case builds a new instance.
        switch (i)
        {
            case 0:
                fragment = new JackpotListFragment();
                break;
            case 1:
                fragment = new DrawListTabFragment();
                break;
            case 2:
                fragment = new TicketListTabFragment();
                break;
            case 3:
                fragment = new InformationTabFragment();
                break;

        }
        return fragment;
    }

    @Override
    public int getCount()
    {
        // Keep this count equal to the cases handled in getItem(int), or a page gets a null fragment.
        return 4;
    }

}
