package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.customviews.TicketDetailsBinder;
import com.draretra.android.loterie.model.Draw;
import com.draretra.android.loterie.model.PrizeTier;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * fragment with Joker (Portugal) draw's details
 *
 */
public class JokerPtDetailsFragment extends android.support.v4.app.Fragment {

    /**
     * This one span instance is shared by every rank label the fragment builds. It only carries
     * the bold style.
     */
    private final static StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD); // style for the rank label

    /**
     * Builds a two-line label with the rank in bold and its combination text below it. For the
     * rank "Rang 1" the span covers characters 0 to 6, so only the first line is bold.
     */
    private SpannableStringBuilder buildRankText(String rank, String details) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(rank + "\n" + details);
        ssb.setSpan(boldSpan, 0, rank.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * Ranks 1 and 2 have both a winning and a non-winning row, so each of their labels is set
     * twice. Ranks 3 to 6 have only a winning row.
     */
    private void fillRankLabels(View v) {
        ((TextView) v.findViewById(R.id.txtRang1WinJokerPt)).setText(buildRankText(getResources().getString(R.string.lbl_rang1), getResources().getString(R.string.lbl_jokerpt_combi_rang1))); //Gagnant
        ((TextView) v.findViewById(R.id.txtRang1NoWinJokerPt)).setText(buildRankText(getResources().getString(R.string.lbl_rang1), getResources().getString(R.string.lbl_jokerpt_combi_rang1))); //Non gagnant
        ((TextView) v.findViewById(R.id.txtRang2WinJokerPt)).setText(buildRankText(getResources().getString(R.string.lbl_rang2), getResources().getString(R.string.lbl_jokerpt_combi_rang2))); //Gagnant
        ((TextView) v.findViewById(R.id.txtRang2NoWinJokerPt)).setText(buildRankText(getResources().getString(R.string.lbl_rang2), getResources().getString(R.string.lbl_jokerpt_combi_rang2))); //Non gagnant
        ((TextView) v.findViewById(R.id.txtRang3WinJokerPt)).setText(buildRankText(getResources().getString(R.string.lbl_rang3), getResources().getString(R.string.lbl_jokerpt_combi_rang3))); //Gagnant
        ((TextView) v.findViewById(R.id.txtRang4WinJokerPt)).setText(buildRankText(getResources().getString(R.string.lbl_rang4), getResources().getString(R.string.lbl_jokerpt_combi_rang4))); //Gagnant
        ((TextView) v.findViewById(R.id.txtRang5WinJokerPt)).setText(buildRankText(getResources().getString(R.string.lbl_rang5), getResources().getString(R.string.lbl_jokerpt_combi_rang5))); //Gagnant
        ((TextView) v.findViewById(R.id.txtRang6WinJokerPt)).setText(buildRankText(getResources().getString(R.string.lbl_rang6), getResources().getString(R.string.lbl_jokerpt_combi_rang6))); //Gagnant
    }

    /* classe permettant de binder le contenu composé d'un TextView des gagants et d'un autre des montants */
    class RankViews {
        public TextView winnersView;
        public TextView amountView;

        public RankViews(TextView winnersView, TextView amountView) {
            this.winnersView = winnersView;
            this.amountView = amountView;
        }
    }

    /**
     * Fills winners and amounts for each prize tier. A tier's rank must lie between 1 and 6, since
     * rank n is written to rankView at index n - 1 (rank 3 goes to index 2).
     */
    private void fillWinners(View v, Draw tirage) {
        List<RankViews> rankView = new ArrayList<RankViews>();  // liste pour binder le nombre de gagants à chaque rang
        List<TableRow> trWin = new ArrayList<TableRow>();       // liste pour binder les lignes gagnantes aux rangs 1 et 2
        List<TableRow> trNoWin = new ArrayList<TableRow>();     // liste pour binder les lignes non gagnantes aux rangs 1 et 2

        // initalize liste TextView
        // Rang 1
        rankView.add(new RankViews((TextView) v.findViewById(R.id.txtRang1JokerPtGagnant), (TextView) v.findViewById(R.id.txtRang1JokerPtMontant)));
        // Rang 2
        rankView.add(new RankViews((TextView) v.findViewById(R.id.txtRang2JokerPtGagnant), (TextView) v.findViewById(R.id.txtRang2JokerPtMontant)));
        // Rang 3
        rankView.add(new RankViews((TextView) v.findViewById(R.id.txtRang3JokerPtGagnant), (TextView) v.findViewById(R.id.txtRang3JokerPtMontant)));
        // Rang 4
        rankView.add(new RankViews((TextView) v.findViewById(R.id.txtRang4JokerPtGagnant), (TextView) v.findViewById(R.id.txtRang4JokerPtMontant)));
        // Rang 5
        rankView.add(new RankViews((TextView) v.findViewById(R.id.txtRang5JokerPtGagnant), (TextView) v.findViewById(R.id.txtRang5JokerPtMontant)));
        // Rang 6
        rankView.add(new RankViews((TextView) v.findViewById(R.id.txtRang6JokerPtGagnant), (TextView) v.findViewById(R.id.txtRang6JokerPtMontant)));

        // remplissage liste TableRow pour les valeur gagnante
        trWin.add((TableRow) v.findViewById(R.id.trDetJokerPtRang1Win));
        trWin.add((TableRow) v.findViewById(R.id.trDetJokerPtRang2Win));

        // remplissage liste TableRow pour les valeurs non gagnantes
        trNoWin.add((TableRow) v.findViewById(R.id.trDetJokerPtRang1NoWin));
        trNoWin.add((TableRow) v.findViewById(R.id.trDetJokerPtRang2NoWin));

        // The loop index only limits how many tiers are read, and the size check drops any past
        // the sixth. The target row comes from the tier's own rank, not from i.
        for (int i = 0; i < tirage.getPrizeTiers().size(); i++) {
            // binder nombre gagnant et les montants
            if (i < rankView.size()) {
                PrizeTier j = (PrizeTier) tirage.getPrizeTiers().get(i);
                // Ranks above 2 always take this branch, even with zero winners, because trWin and
                // trNoWin hold only two rows (ranks 1 and 2). Only ranks 1 and 2 with no winners
                // reach the else branch.
                if ((j.getWinners() > 0) || (j.getRank() > 2)) {
                    // les rangs sont de 1 à n, alors que rankView est une liste [0..n-1]
                    rankView.get(j.getRank() - 1).winnersView.setText(String.format(getResources().getString(R.string.lbl_nombre_gagnant), j.getWinners()));
                    rankView.get(j.getRank() - 1).amountView.setText(String.format(getResources().getString(R.string.lbl_montant_gain), j.getAmount()));
                } else {
                    // pas de gain pour le rang nr i, n'afficher que la ligne non gagnante
                    trNoWin.get(j.getRank() - 1).setVisibility(View.VISIBLE);
                    trWin.get(j.getRank() - 1).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is returned even when the arguments hold no draw, in which case the layout is
        // left unfilled.
        View v = inflater.inflate(R.layout.jokerpt_details_tirage_fragment,
                container, false);
        // The key "MON_TIRAGE" must match the one HeaderClickListener puts in the bundle.
        Draw tirage = (Draw) getArguments().getSerializable("MON_TIRAGE");
        if (tirage != null) {

            //Remplissage des différent TextView de l'entête avec leurs valeurs
            TicketDetailsBinder.bindJokerPt(v, tirage, false);

            // remplissage des labels pour les différents rang
            fillRankLabels(v);

            // remplissage des nombres gagnants
            fillWinners(v, tirage);

            if (isAdded()) updateTitle(tirage);

        }
        return v;
    }

    private void updateTitle(final Draw tirage) {

        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle(tirage.getGame().getLabel());

        DateFormat df = android.text.format.DateFormat.getDateFormat(getActivity());

        // Dessin de la date dans la barre du titre
        if (tirage.getDate() != null) {
            // Any formatting failure is swallowed, leaving the title with the game label only.
            try {
                SimpleDateFormat day = new SimpleDateFormat("EEEE", getResources().getConfiguration().locale);
                String dayOfTheWeek = day.format(tirage.getDate().toDate());
                // The weekday name may come back in lower case, so its first letter is
                // upper-cased: "lundi" becomes "Lundi" followed by the short date.
                final String tirageDate = Character.toUpperCase(dayOfTheWeek.charAt(0)) + dayOfTheWeek.substring(1) + " " + df.format(tirage.getDate().toDate());
                ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(tirageDate);
            } catch (Exception e) { /* do nothing */ }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

}
