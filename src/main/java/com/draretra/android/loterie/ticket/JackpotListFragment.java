/*
 * Shows the stored next-jackpot rows for the games enabled in the draw list. Each row has the game
 * label, the weekday and date, and an amount in the currency of the chosen country. loadJackpots
 * reads every row through NextJackpotDao, closes the database and then rebuilds the list from
 * scratch. onCreateView calls it once, and refresh calls it again later.
 */
package com.draretra.android.loterie.ticket;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.database.NextJackpotDao;
import com.draretra.android.loterie.enums.Country;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.model.GameInfo;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Pager page 0: the next jackpot of each enabled game (table prochainjackpot, filled by
 * JackpotFragment). MainActivity calls refresh() when a fetch succeeds.
 */
public class JackpotListFragment extends Fragment {

    /**
     * Container for the rows. It stays null until onCreateView runs, which is why refresh checks
     * it.
     */
    private LinearLayout jackpotList;
    private TextView noJackpotMessage;


    /**
     * Reads the stored jackpots and shows one row per enabled game that has one, in the order of
     * the enabled games; the message when there is none.
     */
    private void loadJackpots()
    {
        // Filled while the database is open; the rows are built afterwards from this list.
        List jackpots;
        SQLiteDatabase db = LotoDatabaseHelper.getDatabase(getActivity(), DbMode.READABLE);
        try {
            jackpots = new NextJackpotDao(db).findAll();
        } finally {
            LotoDatabaseHelper.closeAll();
        }

        String countryCode = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("CODE_ISO_PAYS_JEU", Country.FRANCE.getCode());
        // Resource id of the amount label. The UK uses the pound string, Suisse the CHF string,
        // and any other code, including the France default, the plain one.
        int amountFormat;
        if (Country.UK.getCode().equals(countryCode)) {
            amountFormat = R.string.lbl_montant_gain_pound;
        } else if (Country.SUISSE.getCode().equals(countryCode)) {
            amountFormat = R.string.lbl_montant_gain_chf;
        } else {
            amountFormat = R.string.lbl_montant_gain;
        }

        java.text.DateFormat shortFormat = android.text.format.DateFormat.getDateFormat(getActivity());
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", getResources().getConfiguration().locale);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Cleared first so that a refresh does not append to the previous rows.
        jackpotList.removeAllViews();

        // The games of the draw list
        for (LotteryGame game : (List<LotteryGame>) DrawListFragment.getEnabledGames(getActivity()))
        {
            // The outer loop sets the game order. A game with no stored row shows nothing, and one
            // with two stored rows shows two.
            for (Object item : jackpots)
            {
                GameInfo jackpot = (GameInfo) item;
                // Enum constants are compared by identity.
                if (jackpot.getGame() != game)
                    continue;

                // Inflated against jackpotList for its layout params but not attached; addView
                // attaches it below.
                View row = inflater.inflate(R.layout.jackpot_item, jackpotList, false);

                ((TextView) row.findViewById(R.id.txtJackpotJeu)).setText(game.getLabel());

                // Weekday with a capital, then the short date: "Mardi 14/05/2024"
                String day = dayFormat.format(jackpot.getDate().toDate());
                ((TextView) row.findViewById(R.id.txtJackpotDate)).setText(Character.toUpperCase(day.charAt(0))
                        + day.substring(1) + " " + shortFormat.format(jackpot.getDate().toDate()));

                ((TextView) row.findViewById(R.id.txtJackpotMontant)).setText(
                        String.format(getResources().getString(amountFormat), jackpot.getAmount()));

                jackpotList.addView(row);
            }
        }

        // The message shows only when no row was added.
        noJackpotMessage.setVisibility(jackpotList.getChildCount() > 0 ? View.GONE : View.VISIBLE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.jackpot_list_fragment, container, false);

        jackpotList = (LinearLayout) rootView.findViewById(R.id.llJackpots);
        noJackpotMessage = (TextView) rootView.findViewById(R.id.txtNoJackpot);

        loadJackpots();

        return rootView;
    }


    /**
     * Reloads the list; does nothing before the view exists (it loads when created).
     */
    public void refresh()
    {
        if (isAdded() && (jackpotList != null))
        {
            loadJackpots();
        }
    }
}
