/*
 * Hosts the ticket list as a child fragment and swaps in per-game ticket entry screens. New
 * tickets start from the add-ticket menu item, which opens the single enabled game directly or a
 * game chooser first. Existing tickets open through onTicketSelected with their id. Both paths act
 * only while the action bar's navigation index is 2. They disable pager swiping, switch the bar to
 * standard mode and push the screen onto the child back stack. currentTicketFragment and its tag
 * always describe the last screen pushed.
 */
package com.draretra.android.loterie.ticket;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.draretra.android.loterie.model.Slip;
import com.draretra.android.loterie.enums.Country;
import com.draretra.android.loterie.enums.LotteryGame;

import java.util.ArrayList;
import java.util.List;

public class TicketListTabFragment extends Fragment implements TicketListFragmentListener, TicketTabListener {


    /**
     * Replaced on every push; the tag doubles as the back stack entry name.
     */
    private BaseTicketFragment currentTicketFragment;
    private String currentTicketFragmentTag = "";
    /**
     * Kept only from the last time the chooser was opened.
     */
    private TicketTypeChooserFragment typeChooserFragment;


    /**
     * The number of enabled games picks the screen. Zero falls back to Euromillions, and one opens
     * that game. Two or more add the chooser on top of the list. For example, France with
     * Euromillions and Loto FR enabled gives size 2, so the chooser opens.
     */
    private void loadTicketFragment()
    {
        // recherche des games actifs
        List games = listEnabledGames(PreferenceManager.getDefaultSharedPreferences(getActivity()).
                                                                                          getString("CODE_ISO_PAYS_JEU", Country.FRANCE.getCode()));

        switch (games.size())
        {
            case 0:
                // ouvrir EM par défaut
                showTicketFragment(LotteryGame.EUROMILLIONS);
                break;
            case 1:
                // charger le fragment tout de suite
                LotteryGame type = (LotteryGame) games.get(0);
                showTicketFragment(type);
                break;
            default:
                // ouvrir la sélection du fragment
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                typeChooserFragment = new TicketTypeChooserFragment();
                transaction.add(R.id.myListeTicketTabMainLayout, typeChooserFragment);
                transaction.addToBackStack(null);
                transaction.commit();

        }

    }


    /**
     * Unlike DrawListFragment.getEnabledGames, the Euromillions preference is honoured for every
     * country code. An unknown code gives an empty list when that preference is off, which
     * loadTicketFragment then treats as Euromillions.
     */
    List listEnabledGames(String codeIsoPays)
    {
        List types = new ArrayList();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        Boolean showEuromillions = prefs.getBoolean("prefShowEuromillions", false);
        if (showEuromillions)
        {
            types.add(LotteryGame.EUROMILLIONS);
        }

        if (Country.FRANCE.getCode().equals(codeIsoPays))
        {
            Boolean showLotoFr = prefs.getBoolean("prefShowLotoFr", false);
            if (showLotoFr)
            {
                types.add(LotteryGame.LOTOFR);
            }
        }
        else if (Country.BELGIQUE.getCode().equals(codeIsoPays))
        {
            Boolean showLottoBe = prefs.getBoolean("prefShowLotoBe", false);
            if (showLottoBe)
            {
                types.add(LotteryGame.LOTTOBE);
            }
        }
        else if (Country.PORTUGAL.getCode().equals(codeIsoPays))
        {
            Boolean showToto = prefs.getBoolean("prefShowTotolotoPt", false);
            if (showToto)
            {
                types.add(LotteryGame.TOTOLOTO);
            }
            Boolean showJoker = prefs.getBoolean("prefShowJokerPt", false);
            if (showJoker)
            {
                types.add(LotteryGame.JOKERPT);
            }
        }

        return types;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.liste_ticket_tab_fragment, container, false);


        TicketListFragment listeTicketFragment = new TicketListFragment();

        //		 Charger le fragment
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replace without a back stack entry makes the list the base screen. Its tag must match
        // the lookup in onCreateOptionsMenu.
        transaction.replace(R.id.myListeTicketTabMainLayout, listeTicketFragment, "LISTE_TICKET_FRAGMENT");

        transaction.commit();


        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so the menu callbacks below, and the child's items added through them, reach the
        // action bar.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // The child list's menu items are added here by hand, and only when that fragment is found
        // and its isAdded() holds.
        Fragment listTicketFragment = getChildFragmentManager().findFragmentByTag("LISTE_TICKET_FRAGMENT");
        // The child list's menu items are only added after it is attached. On the first menu pass
        // after onCreateView they may be absent.
        if ((listTicketFragment != null) && listTicketFragment.isAdded())
            listTicketFragment.onCreateOptionsMenu(menu, inflater);
    }




    /**
     * Opens an empty ticket screen for the given game, with no arguments, as opposed to
     * onTicketSelected, which passes an existing ticket id.
     */
    @Override
    public void showTicketFragment(LotteryGame type)
    {

        switch(type)
        {
            case EUROMILLIONS:
                currentTicketFragment = new EuroMillionsTicketFragment();
                currentTicketFragmentTag = "TICKET_EUROMILLIONS_FRAGMENT";
                break;
            case LOTOFR:
                currentTicketFragment = new LotoFrTicketFragment();
                currentTicketFragmentTag = "TICKET_LOTO_FR_FRAGMENT";
                break;
            case LOTTOBE:
                currentTicketFragment = new LottoBeTicketFragment();
                currentTicketFragmentTag = "TICKET_LOTTO_BE_FRAGMENT";
                break;
            case TOTOLOTO:
                currentTicketFragment = new TotolotoTicketFragment();
                currentTicketFragmentTag = "TICKET_TOTOLOTO_FRAGMENT";
                break;
            case JOKERPT:
                currentTicketFragment = new TicketJokerFragment();
                currentTicketFragmentTag = "TICKET_JOKERPT_FRAGMENT";
                break;
        }


        // Charger le fragment
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.myListeTicketTabMainLayout, currentTicketFragment, currentTicketFragmentTag);
        transaction.addToBackStack(currentTicketFragmentTag);

        // commitAllowingStateLoss lets this run after the state is saved, at the cost of the
        // transaction being dropped if the activity is then restored.
        transaction.commitAllowingStateLoss();
    }




    /**
     * Opens the entry screen of the slip's game, preloaded through the slip id under
     * "BUNCLE_TICKET_INPUT".
     */
    @Override
    public void onTicketSelected(Slip slip) {

        if (isAdded())
        {
            int index = ((AppCompatActivity)getActivity()).getSupportActionBar().getSelectedNavigationIndex();

            // Acts only when getSelectedNavigationIndex() is 2; any other value ignores the selection.
            if (index == 2)
            {
                LoteriePager pager = (LoteriePager)getActivity().findViewById(R.id.pager);
                pager.setPagingEnabled(false);

                ((AppCompatActivity) getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

                Bundle bundle = new Bundle();
                bundle.putLong("BUNCLE_TICKET_INPUT", slip.getId());

                switch(slip.getGame())
                {
                    case EUROMILLIONS:
                        currentTicketFragment = new EuroMillionsTicketFragment();
                        currentTicketFragmentTag = "TICKET_EUROMILLIONS_FRAGMENT";
                        break;
                    case LOTOFR:
                        currentTicketFragment = new LotoFrTicketFragment();
                        currentTicketFragmentTag = "TICKET_LOTO_FR_FRAGMENT";
                        break;
                    case LOTTOBE:
                        currentTicketFragment = new LottoBeTicketFragment();
                        currentTicketFragmentTag = "TICKET_LOTTO_BE_FRAGMENT";
                        break;
                    case TOTOLOTO:
                        currentTicketFragment = new TotolotoTicketFragment();
                        currentTicketFragmentTag = "TICKET_TOTOLOTO_FRAGMENT";
                        break;
                    case JOKERPT:
                        currentTicketFragment = new TicketJokerFragment();
                        currentTicketFragmentTag = "TICKET_JOKERPT_FRAGMENT";
                        break;
                }

                // If the slip's game matched none of the five cases, this uses whatever fragment
                // was created last, or null if none was.
                currentTicketFragment.setArguments(bundle);

                // Charger le fragment
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.myListeTicketTabMainLayout, currentTicketFragment, currentTicketFragmentTag);
                transaction.addToBackStack(currentTicketFragmentTag);

                // Plain commit here, so calling it after state is saved throws, unlike
                // showTicketFragment.
                transaction.commit();
            }
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;

        switch (item.getItemId()) {
            // The item is reported as handled even when the index check fails and nothing opens.
            case R.id.menu_add_ticket:

                if (isAdded())
                {
                    int index = ((AppCompatActivity)getActivity()).getSupportActionBar().getSelectedNavigationIndex();

                    if (index == 2)
                    {

                        LoteriePager pager = (LoteriePager)getActivity().findViewById(R.id.pager);
                        pager.setPagingEnabled(false);

                        ((AppCompatActivity) getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

                        loadTicketFragment();
                    }
                }
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }




}
