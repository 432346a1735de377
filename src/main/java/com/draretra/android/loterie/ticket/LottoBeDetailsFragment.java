package com.draretra.android.loterie.ticket;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Draw detail fragment for LottoBe
 */
public class LottoBeDetailsFragment extends Fragment {

    /**
     * One shared bold style, applied to the title part of every rank label built below.
     */
    private static final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

    /**
     * Build the labels for the rows
     * This will create a label of the format like so
     * Title
     * Description
     *
     * @param title       string title of row
     * @param description string description of row
     * @return SpannableStringBuilder formatted as [bold title]\n[description]
     */
    private SpannableStringBuilder buildLabel(String title, String description) {
        SpannableStringBuilder builder = new SpannableStringBuilder(title + "\n" + description);
        // Only the title characters are bold: for title "AB" the span covers 0 to 2, and the
        // newline and description stay plain. Inclusive flags make text later inserted at either
        // edge bold too.
        builder.setSpan(boldSpan, 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return (builder);
    }

    /**
     * Ranks 1 and 2 have both a winner and a no-winner row, so both labels are filled. Ranks 3 to
     * 8 only have a winner row.
     */
    private void bindRankLabels(View view) {
        ((TextView) view.findViewById(R.id.txtRang1WinLottoBe)).setText(buildLabel
                (getResources().getString(R.string.lbl_rang1), getResources().getString(R.string.lbl_lottobe_combi_rang1)));
        ((TextView) view.findViewById(R.id.txtRang1NoWinLottoBe)).setText(buildLabel
                (getResources().getString(R.string.lbl_rang1), getResources().getString(R.string.lbl_lottobe_combi_rang1)));
        ((TextView) view.findViewById(R.id.txtRang2WinLottoBe)).setText(buildLabel
                (getResources().getString(R.string.lbl_rang2), getResources().getString(R.string.lbl_lottobe_combi_rang2)));
        ((TextView) view.findViewById(R.id.txtRang2NoWinLottoBe)).setText(buildLabel
                (getResources().getString(R.string.lbl_rang2), getResources().getString(R.string.lbl_lottobe_combi_rang2)));
        ((TextView) view.findViewById(R.id.txtRang3WinLottoBe)).setText(buildLabel
                (getResources().getString(R.string.lbl_rang3), getResources().getString(R.string.lbl_lottobe_combi_rang3)));
        ((TextView) view.findViewById(R.id.txtRang4WinLottoBe)).setText(buildLabel
                (getResources().getString(R.string.lbl_rang4), getResources().getString(R.string.lbl_lottobe_combi_rang4)));
        ((TextView) view.findViewById(R.id.txtRang5WinLottoBe)).setText(buildLabel
                (getResources().getString(R.string.lbl_rang5), getResources().getString(R.string.lbl_lottobe_combi_rang5)));
        ((TextView) view.findViewById(R.id.txtRang6WinLottoBe)).setText(buildLabel
                (getResources().getString(R.string.lbl_rang6), getResources().getString(R.string.lbl_lottobe_combi_rang6)));
        ((TextView) view.findViewById(R.id.txtRang7WinLottoBe)).setText(buildLabel
                (getResources().getString(R.string.lbl_rang7), getResources().getString(R.string.lbl_lottobe_combi_rang7)));
        ((TextView) view.findViewById(R.id.txtRang8WinLottoBe)).setText(buildLabel
                (getResources().getString(R.string.lbl_rang8), getResources().getString(R.string.lbl_lottobe_combi_rang8)));
    }

    /**
     * The tiers come from getPrizeTiers, each cast to PrizeTier, and are matched to rows by
     * their rank, not by list position.
     */
    private void bindWinnerRows(View view, Draw draw) {
        // Index in prizes is rank - 1, so rank 1 must stay first and rank 8 last.
        List<LottoBePrizeRowViews> prizes = new ArrayList<>();
        List<TableRow> rangWinner = new ArrayList<>();
        List<TableRow> rangNoWinner = new ArrayList<>();
        // Add a prize to the list.
        // The ordering of these values is important
        prizes.add(new LottoBePrizeRowViews(this, ((TextView) view.findViewById(R.id.txtRang1LottoBeGagnant)),
                ((TextView) view.findViewById(R.id.txtRang1LottoBeMontant))));
        prizes.add(new LottoBePrizeRowViews(this, ((TextView) view.findViewById(R.id.txtRang2LottoBeGagnant)),
                ((TextView) view.findViewById(R.id.txtRang2LottoBeMontant))));
        prizes.add(new LottoBePrizeRowViews(this, ((TextView) view.findViewById(R.id.txtRang3LottoBeGagnant)),
                ((TextView) view.findViewById(R.id.txtRang3LottoBeMontant))));
        prizes.add(new LottoBePrizeRowViews(this, ((TextView) view.findViewById(R.id.txtRang4LottoBeGagnant)),
                ((TextView) view.findViewById(R.id.txtRang4LottoBeMontant))));
        prizes.add(new LottoBePrizeRowViews(this, ((TextView) view.findViewById(R.id.txtRang5LottoBeGagnant)),
                ((TextView) view.findViewById(R.id.txtRang5LottoBeMontant))));
        prizes.add(new LottoBePrizeRowViews(this, ((TextView) view.findViewById(R.id.txtRang6LottoBeGagnant)),
                ((TextView) view.findViewById(R.id.txtRang6LottoBeMontant))));
        prizes.add(new LottoBePrizeRowViews(this, ((TextView) view.findViewById(R.id.txtRang7LottoBeGagnant)),
                ((TextView) view.findViewById(R.id.txtRang7LottoBeMontant))));
        prizes.add(new LottoBePrizeRowViews(this, ((TextView) view.findViewById(R.id.txtRang8LottoBeGagnant)),
                ((TextView) view.findViewById(R.id.txtRang8LottoBeMontant))));
        // Add rang 1 & 2 None and Winner to views
        rangWinner.add((TableRow) view.findViewById(R.id.trDetLottoBeRang1Win));
        // rangWinner and rangNoWinner hold only ranks 1 and 2, again at index rank - 1.
        rangWinner.add((TableRow) view.findViewById(R.id.trDetLottoBeRang2Win));
        rangNoWinner.add((TableRow) view.findViewById(R.id.trDetLottoBeRang1NoWin));
        rangNoWinner.add((TableRow) view.findViewById(R.id.trDetLottoBeRang2NoWin));
        // Now bind the fields to the prizes
        for (int i = 0; i < draw.getPrizeTiers().size(); i++) {
            // List entries past the eighth are skipped. A rank outside 1 to 8 would still index
            // past the lists and throw.
            if (i < prizes.size()) {
                PrizeTier tier = (PrizeTier) draw.getPrizeTiers().get(i);
                // Special for Rang 1 & 2: without a winner show the "no winner" row instead
                if (tier.getWinners() <= 0 && tier.getRank() <= 2) {
                    // The winner row is hidden, so its count and amount views are left unfilled.
                    rangNoWinner.get(tier.getRank() - 1).setVisibility(View.VISIBLE);
                    rangWinner.get(tier.getRank() - 1).setVisibility(View.GONE);
                } else {
                    // Every other tier, including ranks 3 to 8 with zero winners, shows its count
                    // and amount through the format strings.
                    prizes.get(tier.getRank() - 1).winnersView.setText(String.format(getResources().getString(R.string
                            .lbl_nombre_gagnant), (tier.getWinners())));
                    prizes.get(tier.getRank() - 1).amountView.setText(String.format(getResources().getString(R.string
                            .lbl_montant_gain), (tier.getAmount())));
                }
            }
        }
    }

    /**
     * Set the title and the subtitle of the main screen
     *
     * @param draw draw whose game name and date are shown
     */
    private void setDrawTitle(Draw draw) {
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle(draw.getGame().getLabel());
        // Extract the date and translate
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
        // Without a date only the title is set, and the subtitle is left as it was.
        if (draw.getDate() != null) {
            // A day name like "lundi" becomes "Lundi", followed by the date in the device's short
            // date format. An empty day name makes charAt(0) throw. That or any other failure only
            // leaves the subtitle unset.
            try {
                // Takes a day of the week and a date in the form of localized string
                String daysOfWeek = new SimpleDateFormat("EEEE",
                        getResources().getConfiguration().locale).format(draw.getDate().toDate());
                ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(Character.toUpperCase(daysOfWeek.charAt(0))
                        + daysOfWeek.substring(1)
                        + " " + dateFormat.format(draw.getDate().toDate()));
            } catch (Exception e) {
                // Ignore Translation Error
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets create our View Hierarchy from our layout
        View view = inflater.inflate(R.layout.lottobe_details_tirage_fragment, container, false);
        // The caller must store the draw under "MON_TIRAGE". Without it the layout is returned
        // with no data bound.
        Draw draw = (Draw) getArguments().getSerializable("MON_TIRAGE");
        if (null != draw) {
            TicketDetailsBinder.bindLottoBe(view, draw, false);
            bindRankLabels(view);
            bindWinnerRows(view, draw);
            // The title is only set when isAdded() holds. getActivity() must be an AppCompatActivity
            // since it is cast to one.
            if (isAdded())
                setDrawTitle(draw);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setHasOptionsMenu(true);
    }
}
