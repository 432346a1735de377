/*
 * Shows the results of one Totoloto draw passed in the fragment arguments. onCreateView inflates
 * the layout and reads the draw, then works in order: it hands the view to
 * TicketDetailsBinder.bindTotoloto, writes the rank labels, and fills winner counts and amounts
 * for each prize tier. When attached, it also puts the game name and the dated weekday into the
 * action bar. For ranks 1 and 2, a tier with no winners hides the win row and shows the no-win
 * row.
 */
package com.draretra.android.loterie.ticket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Built by TirageClickListener for TOTOLOTO draws, with the draw stored in its arguments.
 */
public class TotolotoDetailsFragment extends Fragment {

    /**
     * One bold span shared by every label that buildBoldLabel creates.
     */
    private static final StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);

    /**
     * onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * onCreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup myContainer, Bundle savedInstanceState) {

        View myView = inflater.inflate(R.layout.totoloto_details_tirage_fragment, myContainer, false);
        // The key matches the one TirageClickListener stores the draw under; a null draw skips all
        // filling and returns the bare layout.
        Draw draw = (Draw) getArguments().getSerializable("MON_TIRAGE");

        if (draw != null) {
            TicketDetailsBinder.bindTotoloto(myView, draw, false);
            fillRankLabels(myView);
            fillRankResults(myView, draw);

            // The header writes into the host activity's action bar, so it is only attempted while
            // the fragment is attached.
            if (isAdded()) {
                showTirageHeader(draw);
            }
        }

        return myView;
    }


    /**
     * Builds a label whose first line is bold
     */
    private SpannableStringBuilder buildBoldLabel(String name, String description) {
        // Example: name "Rank 1" with any description gives "Rank 1\n..." with the span from 0 to
        // 6, covering just the first line; INCLUSIVE_INCLUSIVE also styles text later inserted at
        // those edges.
        SpannableStringBuilder boldLabel = new SpannableStringBuilder(name + "\n" + description);
        boldLabel.setSpan(boldSpan, 0, name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return boldLabel;
    }

    /**
     * Fills labels
     */
    private void fillRankLabels(View myView) {
        TextView mLabel;

        // Ranks 1 and 2 each have a win label and a no-win label that get the same text, because
        // either row may be the one shown; ranks 3 to 6 have one label each.
        mLabel = (TextView) myView.findViewById(R.id.txtRang1WinTotoloto);
        mLabel.setText(buildBoldLabel(getResources().getString(R.string.lbl_rang1), getResources().getString(R.string.lbl_totoloto_combi_rang1)));

        mLabel = (TextView) myView.findViewById(R.id.txtRang1NoWinTotoloto);
        mLabel.setText(buildBoldLabel(getResources().getString(R.string.lbl_rang1), getResources().getString(R.string.lbl_totoloto_combi_rang1)));

        mLabel = (TextView) myView.findViewById(R.id.txtRang2WinTotoloto);
        mLabel.setText(buildBoldLabel(getResources().getString(R.string.lbl_rang2), getResources().getString(R.string.lbl_totoloto_combi_rang2)));

        mLabel = (TextView) myView.findViewById(R.id.txtRang2NoWinTotoloto);
        mLabel.setText(buildBoldLabel(getResources().getString(R.string.lbl_rang2), getResources().getString(R.string.lbl_totoloto_combi_rang2)));

        mLabel = (TextView) myView.findViewById(R.id.txtRang3WinTotoloto);
        mLabel.setText(buildBoldLabel(getResources().getString(R.string.lbl_rang3), getResources().getString(R.string.lbl_totoloto_combi_rang3)));

        mLabel = (TextView) myView.findViewById(R.id.txtRang4WinTotoloto);
        mLabel.setText(buildBoldLabel(getResources().getString(R.string.lbl_rang4), getResources().getString(R.string.lbl_totoloto_combi_rang4)));

        mLabel = (TextView) myView.findViewById(R.id.txtRang5WinTotoloto);
        mLabel.setText(buildBoldLabel(getResources().getString(R.string.lbl_rang5), getResources().getString(R.string.lbl_totoloto_combi_rang5)));

        mLabel = (TextView) myView.findViewById(R.id.txtRang6WinTotoloto);
        mLabel.setText(buildBoldLabel(getResources().getString(R.string.lbl_rang6), getResources().getString(R.string.lbl_totoloto_combi_rang6)));
    }

    /**
     * Fills rank results
     */
    private void fillRankResults(View myView, Draw draw) {
        // Index i of each list holds the views for rank i+1; the win and no-win row lists cover
        // only ranks 1 and 2.
        ArrayList<TotolotoPrizeRowViews> myRankViews = new ArrayList<TotolotoPrizeRowViews>();
        ArrayList<TableRow> myRankWinViews = new ArrayList<TableRow>();
        ArrayList<TableRow> myRankNoWinViews = new ArrayList<TableRow>();

        myRankViews.add(new TotolotoPrizeRowViews(this, (TextView) myView.findViewById(R.id.txtRang1TotolotoGagnant), (TextView) myView.findViewById(R.id.txtRang1TotolotoMontant)));
        myRankViews.add(new TotolotoPrizeRowViews(this, (TextView) myView.findViewById(R.id.txtRang2TotolotoGagnant), (TextView) myView.findViewById(R.id.txtRang2TotolotoMontant)));
        myRankViews.add(new TotolotoPrizeRowViews(this, (TextView) myView.findViewById(R.id.txtRang3TotolotoGagnant), (TextView) myView.findViewById(R.id.txtRang3TotolotoMontant)));
        myRankViews.add(new TotolotoPrizeRowViews(this, (TextView) myView.findViewById(R.id.txtRang4TotolotoGagnant), (TextView) myView.findViewById(R.id.txtRang4TotolotoMontant)));
        myRankViews.add(new TotolotoPrizeRowViews(this, (TextView) myView.findViewById(R.id.txtRang5TotolotoGagnant), (TextView) myView.findViewById(R.id.txtRang5TotolotoMontant)));
        myRankViews.add(new TotolotoPrizeRowViews(this, (TextView) myView.findViewById(R.id.txtRang6TotolotoGagnant), (TextView) myView.findViewById(R.id.txtRang6TotolotoMontant)));

        myRankWinViews.add((TableRow) myView.findViewById(R.id.trDetTotolotoRang1Win));
        myRankWinViews.add((TableRow) myView.findViewById(R.id.trDetTotolotoRang2Win));
        myRankNoWinViews.add((TableRow) myView.findViewById(R.id.trDetTotolotoRang1NoWin));
        myRankNoWinViews.add((TableRow) myView.findViewById(R.id.trDetTotolotoRang2NoWin));

        // Tiers are read in list order, but the target views are chosen by each tier's rank, not
        // by i; the check on i stops after six tiers.
        for (int i = 0; i < draw.getPrizeTiers().size(); i++) {
            if (i < myRankViews.size()) {
                PrizeTier thisRow = draw.getPrizeTiers().get(i);

                // if winner is zero, then display alternate no win label layout
                if ((thisRow.getWinners() <= 0) && (thisRow.getRank() <= 2)) {
                    // Only ranks 1 and 2 switch rows; a rank 3 tier with zero winners goes to the
                    // else branch and shows a count of zero.
                    myRankNoWinViews.get(thisRow.getRank() - 1).setVisibility(View.VISIBLE);
                    myRankWinViews.get(thisRow.getRank() - 1).setVisibility(View.GONE);
                } else {
                    // Rank r writes to list index r-1, so rank 3 fills txtRang3TotolotoGagnant and
                    // txtRang3TotolotoMontant.
                    myRankViews.get(thisRow.getRank() - 1).winnersView.setText(String.format(getResources().getString(R.string.lbl_nombre_gagnant), thisRow.getWinners()));


                    // Rank 6 shows the fixed lbl_totoloto_rapport_rang6 text instead of the tier
                    // amount.
                    if (thisRow.getRank() == 6) {
                        myRankViews.get(thisRow.getRank() - 1).amountView.setText(getResources().getString(R.string.lbl_totoloto_rapport_rang6));
                    } else {
                        myRankViews.get(thisRow.getRank() - 1).amountView.setText(String.format(getResources().getString(R.string.lbl_montant_gain), thisRow.getAmount()));
                    }
                }

            }
        }
    }

    /**
     * Displays tirage header
     */
    private void showTirageHeader(Draw draw) {
        String gameLabel;

        // The cast expects an AppCompatActivity host, because the title and subtitle go through
        // its support action bar.
        AppCompatActivity myActivity = (AppCompatActivity) getActivity();

        gameLabel = draw.getGame().getLabel();

        myActivity.getSupportActionBar().setTitle(gameLabel);

        // get date format according to locale
        java.text.DateFormat myDateFormat = android.text.format.DateFormat.getDateFormat(getActivity());

        // get the date and set it
        if (draw.getDate() != null) {

            // Any exception while formatting leaves the subtitle as it was; the title set above
            // stays.
            try {
                // The weekday name follows the resource configuration's locale, while the date
                // part uses the device's locale date format.
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE", getResources().getConfiguration().locale);
                String dayOfTheWeek = sdf.format(draw.getDate().toDate());
                // Only the first character is upper-cased, so a lowercase weekday such as "lundi"
                // becomes "Lundi".
                dayOfTheWeek = Character.toUpperCase(dayOfTheWeek.charAt(0)) + dayOfTheWeek.substring(1);

                String dateText = dayOfTheWeek + " " + myDateFormat.format(draw.getDate().toDate());

                myActivity.getSupportActionBar().setSubtitle(dateText);

            } catch (Exception e) {
                // exception: just do nothing at this time
            }
        }
    }


}
