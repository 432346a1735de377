/*
 * Loads draws from the past two months for the games enabled in preferences, then shows them in a
 * list or, when there are none, a message with an inline refresh icon. onAttach binds the parent
 * listener and onCreate sets the Joda zone provider property. onCreateView finds the views and
 * loads the draws, and refresh reloads them on demand. Each load opens the database, queries
 * through TirageDao and closes every connection before it touches the views. Row taps come back
 * through DrawClickListener and are forwarded as onDrawSelected or onDrawDetails.
 */
package com.draretra.android.loterie.ticket;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.adapter.DrawClickListener;
import com.draretra.android.loterie.adapter.DrawListAdapter;
import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.database.TirageDao;
import com.draretra.android.loterie.database.filter.TirageFilter;
import com.draretra.android.loterie.model.Draw;
import com.draretra.android.loterie.enums.Country;
import com.draretra.android.loterie.enums.LotteryGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists recent draws for the enabled games and reports taps to whatever getParentFragment() returns, which must
 * implement DrawSelectionListener.
 */
public class DrawListFragment extends Fragment implements DrawClickListener {

    private TextView noDrawMessage;
    private ListView drawList;
    /**
     * Stays null until the first loadDraws; after that it holds the latest query result.
     */
    private List draws = null;
    /**
     * Bound in onAttach; the click callbacks use it without a null check.
     */
    private DrawSelectionListener listener;


    /**
     * The string resource is expected to contain "%i". Its first position becomes the anchor for
     * the icon.
     */
    private void showNoDrawMessage()
    {
        // gestion de l'image refresh dans le message
        String text = getResources().getString(R.string.info_no_tirage_line1);

        // The index is taken before the replace, and replacing the two-character marker with one
        // space shifts later text by one. For example, in "Tap %i here" the index is 4, so the
        // icon spans characters 4 to 5 of "Tap   here".
        int imageIndex = text.indexOf("%i");
        text = text.replace("%i", " ");

        Drawable refreshIcon = getResources().getDrawable(R.drawable.ic_menu_refresh);
        // ImageSpan draws the drawable at its bounds, so without setBounds the icon would have
        // zero size.
        refreshIcon.setBounds(0, 0, refreshIcon.getIntrinsicWidth(), refreshIcon.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(refreshIcon, ImageSpan.ALIGN_BASELINE);
        SpannableString ss = new SpannableString(text);
        ss.setSpan(imageSpan, imageIndex, imageIndex+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        noDrawMessage.setText(ss);
    }



    /**
     * Needs onCreateView to have run, because drawList and noDrawMessage are dereferenced after
     * the query.
     */
    private void loadDraws()
    {

        // charger les tirages dans la liste
        SQLiteDatabase db = LotoDatabaseHelper.getDatabase(getActivity(), DbMode.READABLE);
		TirageDao tirageDao = new TirageDao(db);

        try {
            TirageFilter filter = new TirageFilter();
            filter.setTypes(getEnabledGames(getActivity()));
            filter.setWithRapports(true);
            // The lower bound is today's local date minus two calendar months.
            filter.setFrom(new org.joda.time.LocalDate().minusMonths(2));
            draws = tirageDao.findTirages(filter);
        }
        finally
        {
            // Runs even if the query throws, so the connection is never left open. The exception
            // still propagates, and the views keep their previous state.
            LotoDatabaseHelper.closeAll();
        }

        // A null result and an empty result both lead to the no-draw message.
        if ((draws != null) && draws.size() > 0)
        {
            drawList.setVisibility(View.VISIBLE);
            noDrawMessage.setVisibility(View.GONE);

            // List adapter
            DrawListAdapter drawAdapter = new DrawListAdapter(getActivity(), draws, this);
            drawList.setAdapter(drawAdapter);
        }
        else
        {
            drawList.setVisibility(View.GONE);
            noDrawMessage.setVisibility(View.VISIBLE);

            // gestion de l'image refresh dans le message
            showNoDrawMessage();
        }




    }


    /**
     * Builds the game list from the saved country code, which defaults to France. For France,
     * Belgium and Portugal, Euromillions comes first when its preference is on, followed by that
     * country's own games. The result can be empty. For example, Portugal with only Totoloto and
     * Joker switched on gives [TOTOLOTO, JOKERPT].
     */
    static ArrayList getEnabledGames(Context context)
    {
        ArrayList enabledGames = new ArrayList();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String codeIsoPays = prefs.getString("CODE_ISO_PAYS_JEU", Country.FRANCE.getCode());

        Boolean showEuromillions = prefs.getBoolean("prefShowEuromillions", false);

        if (Country.FRANCE.getCode().equals(codeIsoPays))
        {
            if (showEuromillions)
            {
                enabledGames.add(LotteryGame.EUROMILLIONS);
            }

            Boolean showLotoFr = prefs.getBoolean("prefShowLotoFr", false);
            if (showLotoFr)
            {
                enabledGames.add(LotteryGame.LOTOFR);
            }
        }
        else if (Country.BELGIQUE.getCode().equals(codeIsoPays))
        {
            if (showEuromillions)
            {
                enabledGames.add(LotteryGame.EUROMILLIONS);
            }

            Boolean showLottoBe = prefs.getBoolean("prefShowLotoBe", false);
            if (showLottoBe)
            {
                enabledGames.add(LotteryGame.LOTTOBE);
            }
        }
        else if (Country.PORTUGAL.getCode().equals(codeIsoPays))
        {
            if (showEuromillions)
            {
                enabledGames.add(LotteryGame.EUROMILLIONS);
            }

            Boolean showToto = prefs.getBoolean("prefShowTotolotoPt", false);
            if (showToto)
            {
                enabledGames.add(LotteryGame.TOTOLOTO);
            }
            Boolean showJoker = prefs.getBoolean("prefShowJokerPt", false);
            if (showJoker)
            {
                enabledGames.add(LotteryGame.JOKERPT);
            }
        }
        else
        {
            // For any other country code, Euromillions is returned even when its preference is
            // off.
            enabledGames.add(LotteryGame.EUROMILLIONS);
        }

        return enabledGames;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.liste_tirage_fragment, container, false);

        noDrawMessage = (TextView) rootView.findViewById(R.id.txtMsgNoTirageLine1);
        drawList = (ListView) rootView.findViewById(R.id.lvTirage);

        // Draws load here only when isAdded() holds; otherwise the list stays empty until refresh().
        if (isAdded())
        {
            loadDraws();
        }

        return rootView;
    }


    /**
     * Re-runs the full database query and rebuilds the adapter, so it must not be called before
     * the views exist.
     */
    public void refresh()
    {
        loadDraws();

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the parent has implemented
        // the callback interface. If not, it throws an exception
        try {
            // Casting a null parent succeeds, so the catch only handles a parent of the wrong
            // type.
            listener = (DrawSelectionListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().toString()
                    + " doit impl\u00e9menter ListeTirageFragmentListener ");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Joda reads this property when it first loads its zone provider. Setting it here in
        // onCreate runs before the LocalDate that loadDraws builds, but it has no effect if Joda
        // was already initialised elsewhere.
        System.setProperty(
                "org.joda.time.DateTimeZone.Provider",
                "com.draretra.android.loterie.utils.FastDateTimeZoneProvider"
        );
    }


    /**
     * The parent tab fragment calls this by hand, which adds the refresh item to its menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.liste_tirage_fragment, menu);


        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Gain taps map to onDrawSelected on the parent.
     */
    @Override
    public void onGainClick(Draw draw) {
        // avertir le listener
        listener.onDrawSelected(draw);
    }


    /**
     * Info taps map to onDrawDetails on the parent.
     */
    @Override
    public void onInfoClick(Draw draw) {
        // avertir le listener
        listener.onDrawDetails(draw);
    }


}
