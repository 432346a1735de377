/*
 * Hosts the draw list as a child fragment and stacks per-game detail screens on top of it when a
 * draw is tapped. DrawListFragment reports taps here through DrawSelectionListener. Refresh
 * requests from the menu go to the hosting activity through DrawListTabListener, and
 * refreshDrawList lets the caller reload the child list. Both tap handlers act only while the
 * action bar's selected navigation index is 1. They switch the bar to standard mode, disable pager
 * swiping and push a child fragment onto the back stack so that Back returns to the list.
 */
package com.draretra.android.loterie.ticket;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.customviews.LoteriePager;
import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.database.TicketDao;
import com.draretra.android.loterie.database.filter.TirageCriteria;
import com.draretra.android.loterie.model.Draw;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DrawListTabFragment extends Fragment implements DrawSelectionListener {


    /**
     * These fields hold the last detail fragment created for each game. They are only written, at
     * the moment each one is pushed.
     */
    private LotoFrDetailsFragment lotoFrDrawFragment;
    private EuroDetailsTirageFragment euromillionsDrawFragment;
    private LottoBeDetailsFragment lottoBeDrawFragment;
    private TotolotoDetailsFragment totolotoDrawFragment;
    private JokerPtDetailsFragment jokerDrawFragment;
    private TicketWinsFragment ticketDetailsListFragment;
    /**
     * Bound in onAttach; the refresh menu item calls it.
     */
    private DrawListTabListener activityListener;






    /**
     * Looks up tickets matching the draw's game and exact date. Any exception is swallowed and
     * null is returned, which callers treat like "not exactly one ticket". The database is closed
     * in every case.
     */
    private List findTicketsForDraw(Draw tirage)
    {
        List tickets = null;

        try {
            SQLiteDatabase db = LotoDatabaseHelper.getDatabase(getActivity(), DbMode.READABLE);
            TicketDao ticketDao = new TicketDao(db);

            TirageCriteria tirageCriteria = new TirageCriteria();
            // The types list has to be created before getTypes().add, and it holds only the tapped
            // draw's game.
            tirageCriteria.setTypes(new ArrayList());
            tirageCriteria.getTypes().add(tirage.getGame());
            tirageCriteria.setDate(tirage.getDate());

            tickets = ticketDao.findByCriteria(tirageCriteria);


        } catch (Exception e) {
        } finally{
            LotoDatabaseHelper.closeAll();
        }
        return tickets;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.liste_tirage_tab_fragment, container, false);


        // A new instance is built on every call but is only used when no fragment with the tag
        // exists yet.
        DrawListFragment listeTirageFragment = new DrawListFragment();

        //		 Charger le fragment
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag LISTE_TIRAGE_FRAGMENT must match the lookups in refreshDrawList and
        // onCreateOptionsMenu.
        // A rebuilt page view gets back the list it already holds.
        if (fragmentManager.findFragmentByTag("LISTE_TIRAGE_FRAGMENT") == null)
            transaction.add(R.id.myListeTirageTabMainLayout, listeTirageFragment, "LISTE_TIRAGE_FRAGMENT");

        // Committed even when nothing was added; an empty transaction does nothing.
        transaction.commit();


        return rootView;
    }


    public void refreshDrawList()
    {
        // Returns null before the child is added or after it was removed, and in that case nothing
        // is refreshed.
        DrawListFragment listeTirageFragment = (DrawListFragment) getChildFragmentManager().findFragmentByTag("LISTE_TIRAGE_FRAGMENT");

        if (listeTirageFragment != null)
        {
            listeTirageFragment.refresh();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The hosting activity must implement DrawListTabListener, or attachment fails with
            // the rethrown ClassCastException.
            activityListener = (DrawListTabListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " doit impl\u00e9menter ListeTirageTabFragmentListener ");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, neither onCreateOptionsMenu nor onOptionsItemSelected would be called for
        // this fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // The child list's menu is added by hand, only when that fragment is found and its isAdded()
        // holds.
        Fragment drawListFragment = getChildFragmentManager().findFragmentByTag("LISTE_TIRAGE_FRAGMENT");
        if ((drawListFragment != null) && drawListFragment.isAdded())
            drawListFragment.onCreateOptionsMenu(menu, inflater);
    }




    /**
     * Each of the five games gets its own details fragment with the draw under "MON_TIRAGE". The
     * fragment is added over the list rather than replacing it, so the list keeps its state
     * underneath.
     */
    @Override
    public void onDrawSelected(Draw tirage) {

        // vérifier que tirage != null
        if ((tirage != null) && isAdded())
        {

            int index = ((AppCompatActivity)getActivity()).getSupportActionBar().getSelectedNavigationIndex();

            // Acts only when the index from getSelectedNavigationIndex() is 1; any other value ignores the tap.
            if (index == 1)
            {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

                // gérer pager : désactiver le swipe
                LoteriePager pager = (LoteriePager)getActivity().findViewById(R.id.pager);
                // Swiping stays disabled while a detail screen is shown. Nothing in this file
                // turns it back on.
                pager.setPagingEnabled(false);

                Bundle bundle = new Bundle();

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                // Any game outside these five cases leaves the transaction uncommitted, so nothing
                // is shown, although the bar mode and paging have already changed.
                switch(tirage.getGame())
                {
                    case EUROMILLIONS:
                        euromillionsDrawFragment = new EuroDetailsTirageFragment();
                        bundle.putSerializable("MON_TIRAGE", tirage);
                        euromillionsDrawFragment.setArguments(bundle);
                        transaction.add(R.id.myListeTirageTabMainLayout, euromillionsDrawFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        break;
                    case LOTOFR:
                        lotoFrDrawFragment = new LotoFrDetailsFragment();
                        bundle.putSerializable("MON_TIRAGE", tirage);
                        lotoFrDrawFragment.setArguments(bundle);
                        transaction.add(R.id.myListeTirageTabMainLayout, lotoFrDrawFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        break;
                    case LOTTOBE:
                        lottoBeDrawFragment = new LottoBeDetailsFragment();
                        bundle.putSerializable("MON_TIRAGE", tirage);
                        lottoBeDrawFragment.setArguments(bundle);
                        transaction.add(R.id.myListeTirageTabMainLayout, lottoBeDrawFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        break;
                    case TOTOLOTO:
                        totolotoDrawFragment = new TotolotoDetailsFragment();
                        bundle.putSerializable("MON_TIRAGE", tirage);
                        totolotoDrawFragment.setArguments(bundle);
                        transaction.add(R.id.myListeTirageTabMainLayout, totolotoDrawFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        break;
                    case JOKERPT:
                        jokerDrawFragment = new JokerPtDetailsFragment();
                        bundle.putSerializable("MON_TIRAGE", tirage);
                        jokerDrawFragment.setArguments(bundle);
                        transaction.add(R.id.myListeTirageTabMainLayout, jokerDrawFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        break;
                }
            }
        }
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;

        switch (item.getItemId()) {
            case R.id.menu_refresh_tirage:
                // The activity decides how to reload; this fragment only forwards the request and
                // consumes the item.
                activityListener.refreshDraws();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;

    }




    /**
     * Gate and setup match onDrawSelected, then the screen depends on how many tickets match the
     * draw.
     */
    @Override
    public void onDrawDetails(Draw tirage) {

        // vérifier que tirage != null
        if ((tirage != null) && isAdded())
        {

            int index = ((AppCompatActivity)getActivity()).getSupportActionBar().getSelectedNavigationIndex();

            if (index == 1)
            {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);


                // gérer pager : désactiver le swipe
                LoteriePager pager = (LoteriePager)getActivity().findViewById(R.id.pager);
                pager.setPagingEnabled(false);

                // chercher les tickets correspondants.
                List tickets = findTicketsForDraw(tirage);

                Bundle bundle = new Bundle();

                // s'il n'y a qu'un seul ticket fragment détails, sinon liste.
                FragmentManager fm = getChildFragmentManager();

                // Exactly one ticket opens its gain details directly. A null result, no tickets or
                // several tickets open the ticket list. For example, three matching tickets go to
                // TicketWinsFragment, which receives only the draw.
                if ((tickets != null) && (tickets.size() == 1))
                {
                    // Charger le fragment
                    TicketGainFragment numeroGainFragment = new TicketGainFragment();
                    bundle.putSerializable("tirage_bundle", tirage);
                    bundle.putSerializable("ticket_bundle", (Serializable)tickets.get(0));

                    numeroGainFragment.setArguments(bundle);

                    FragmentTransaction transaction = fm.beginTransaction();
                    // Unlike the other branch, this replaces the list in the container, and the
                    // back stack entry restores it on Back.
                    transaction.replace(R.id.myListeTirageTabMainLayout, numeroGainFragment, "DETAILS_NUMERO_GAIN_FRAGMENT");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                else
                {
                    // Charger le fragment
                    bundle.putSerializable("tirage_bundle", tirage);

                    FragmentTransaction transaction = fm.beginTransaction();
                    ticketDetailsListFragment = new TicketWinsFragment();
                    ticketDetailsListFragment.setArguments(bundle);
                    transaction.add(R.id.myListeTirageTabMainLayout, ticketDetailsListFragment);
                    transaction.addToBackStack(null);

                    transaction.commit();
                }
            }
        }
    }


}
