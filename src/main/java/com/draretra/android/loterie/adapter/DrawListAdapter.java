/*
 * Feeds a list view with lottery draw rows and picks one of five item layouts from each draw's
 * game. getView inflates a layout only for a new row, keeps its widgets in a DrawViewHolder stored
 * as the view's tag, then fills in the date, the gain line, the ball numbers and game-specific
 * joker text from the draw. The country code read from preferences at construction chooses the
 * currency string and the EuroMillions extra line. Taps on the info and gain areas go through
 * InfoClickListener and GainClickListener to the DrawClickListener passed in.
 */
package com.draretra.android.loterie.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.enums.Country;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.model.Draw;
import com.draretra.android.loterie.utils.NumberRangeMatcher;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adapter de la liste des tirages Permet de définir les éléments à afficher
 * suivant le type de tirage à afficher
 * 
 */
public class DrawListAdapter extends BaseAdapter {

    // Liste des tirages
    List           draws = null;
    LayoutInflater inflater;
    private Context context;
    /**
     * ISO country code read once at construction, so a later change to the preference is only seen
     * by a newly built adapter.
     */
    private String countryCode;
    /**
     * Receives the taps forwarded by the row click listeners, which read this field at the moment
     * of the tap.
     */
    DrawClickListener listener;

    public DrawListAdapter(Context context, List draws, DrawClickListener listener) {
        inflater= LayoutInflater.from(context);
        this.draws = draws;
        this.context = context;
        this.listener = listener;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to France's code when the preference has never been saved.
        this.countryCode = prefs.getString("CODE_ISO_PAYS_JEU", Country.FRANCE.getCode());
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return (draws != null ? draws.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return draws.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the draw, when the list
        // changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The game number is the view type, so the list only hands getView a recycled view
        // inflated for the same game; this keeps the tag cast and the holder's widgets in step
        // with the draw being shown.
        return ((Draw) draws.get(position)).getGame().getNumber();
    }

    @Override
    public int getViewTypeCount() {
        // The list keeps one pool of recycled rows per view type and sizes those pools from this
        // count.
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LotteryGame game;
        int gameType = getItemViewType(position);

        /* Définition du layout à afficher suivant le type de tirage à afficher */
        if (gameType == (LotteryGame.EUROMILLIONS.getNumber())) {
            game = LotteryGame.EUROMILLIONS;
        } else if (gameType == (LotteryGame.LOTOFR.getNumber())) {
            game = LotteryGame.LOTOFR;
        } else if (gameType == (LotteryGame.TOTOLOTO.getNumber())) {
            game = LotteryGame.TOTOLOTO;
        } else if (gameType == (LotteryGame.JOKERPT.getNumber())) {
            game = LotteryGame.JOKERPT;
        } else {
            game = LotteryGame.LOTTOBE;
        }

        final Draw draw = (Draw) draws.get(position);

        DrawViewHolder holder;

        // Strings de date & gain
        String sDate;
        String sGain;

        // Only a new row is inflated and searched; a recycled row reuses the holder from its tag
        // and skips every findViewById call.
        if(convertView == null) {
            holder = new DrawViewHolder();

            switch (game) {
            case EUROMILLIONS:
                // Inflated without a parent, so the list does not apply the layout root's layout
                // parameters from a parent.
                convertView = inflater.inflate(R.layout.euromillions_tirage_item, null);
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum1Euro));
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum2Euro));
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum3Euro));
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum4Euro));
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum5Euro));
                holder.bonusBalls.add((TextView) convertView.findViewById(R.id.txtEtoile1Euro));
                holder.bonusBalls.add((TextView) convertView.findViewById(R.id.txtEtoile2Euro));
                holder.jokerLabel = (TextView) convertView.findViewById(R.id.lblJokerEuro);
                holder.jokerText  = (TextView) convertView.findViewById(R.id.txtJokerEuro);
                break;

            case LOTOFR:
                convertView = inflater.inflate(R.layout.lotofr_tirage_item, null);
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum1LotoFR));
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum2LotoFR));
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum3LotoFR));
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum4LotoFR));
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum5LotoFR));
                holder.bonusBalls.add((TextView) convertView.findViewById(R.id.txtChanceLotoFR));
                break;

            case LOTTOBE:
                convertView = inflater.inflate(R.layout.lottobe_tirage_item, null);
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum1LottoBE));
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum2LottoBE));
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum3LottoBE));
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum4LottoBE));
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum5LottoBE));
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum6LottoBE));
                holder.bonusBalls.add((TextView) convertView.findViewById(R.id.txtBonusLottoBE));
                break;

            case TOTOLOTO:
                convertView = inflater.inflate(R.layout.totolotopt_tirage_item, null);
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum1Totoloto));
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum2Totoloto));
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum3Totoloto));
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum4Totoloto));
                holder.mainBalls.add((TextView) convertView.findViewById(R.id.txtNum5Totoloto));
                holder.bonusBalls.add((TextView) convertView.findViewById(R.id.txtChanceTotoloto));
                break;

            case JOKERPT:
                convertView = inflater.inflate(R.layout.jokerpt_tirage_item, null);
                // This layout has no ball views, so both ball lists stay empty and the loop below
                // expects no balls for this game.
                holder.jokerptText = (TextView) convertView.findViewById(R.id.txtNumJokerpt);
                break;

            default:
                break;
            }

            // These views are looked up in every layout, so each item layout has to contain these
            // ids for the binding below to work.
            holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.rlInfosTirage);
            holder.dateText = (TextView) convertView.findViewById(R.id.txtDateTirage);
            holder.gainText = (TextView) convertView.findViewById(R.id.txtGainTirage);
            holder.gainLayout = (RelativeLayout) convertView.findViewById(R.id.layoutGainTirage);
            holder.detailsIcon = (ImageView) convertView.findViewById(R.id.ivDetails);

            convertView.setTag(holder);
        } else {
            holder = (DrawViewHolder) convertView.getTag();
        }

        // Listeners are rebuilt on every bind because a recycled row may have shown another draw,
        // and an old listener would report that draw.
        holder.infoLayout.setOnClickListener(new InfoClickListener(this, draw));
        holder.gainLayout.setOnClickListener(new GainClickListener(this, draw));

        // Affiche la date du tirage
        java.text.DateFormat curFormat = android.text.format.DateFormat.getDateFormat(context);
        // Weekday name in the configuration locale; its first letter is upper-cased, then the
        // device's short date format is appended, so "lundi" becomes "Lundi " followed by the
        // date.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", context.getResources().getConfiguration().locale);
        sDate = sdf.format(draw.getDate().toDate());
        sDate = Character.toUpperCase(sDate.charAt(0)) + sDate.substring(1) + " " + curFormat.format(draw.getDate().toDate());
        holder.dateText.setText(sDate);

        // Détermination de la ligne d'infos du tirage:
        // 1. Aucun gain (montant nul)
        if (draw.getAmount().compareTo(BigDecimal.ZERO) == 0) {
            // compareTo ignores scale, so an amount of 0.00 also counts as no gain, whereas equals
            // would treat 0.00 and 0 as different.
            sGain = context.getResources().getString(R.string.lbl_tirage_aucun_gain);
            holder.gainText.setText(sGain);
            holder.gainText.setTextColor(context.getResources().getColor(R.color.list_tirage_no_gain) );
            // Made visible again because a recycled row may have been hidden by the -1 branch.
            holder.gainLayout.setVisibility(LinearLayout.VISIBLE);
        }
        // 2. Montant du gain inconnu (-1): la ligne de gain est masquée
        else if (draw.getAmount().compareTo(new BigDecimal("-1")) == 0) {
            holder.gainLayout.setVisibility(LinearLayout.GONE);
        }
        // 3. Le montant du gain
        else {
            // The format string follows the stored country code: the pound string for UK, the chf
            // string for Switzerland, the plain amount string for any other code.
            if( Country.UK.getCode().equals(countryCode) ) {
                sGain = String.format(context.getResources().getString(R.string.lbl_montant_gain_pound), draw.getAmount());
            } else if( Country.SUISSE.getCode().equals(countryCode) ) {
                sGain = String.format(context.getResources().getString(R.string.lbl_montant_gain_chf), draw.getAmount());
            } else {
                sGain = String.format(context.getResources().getString(R.string.lbl_montant_gain), draw.getAmount());
            }
            holder.gainText.setText(sGain);
            holder.gainText.setTextColor( context.getResources().getColor(R.color.list_tirage_gain ));
            holder.gainLayout.setVisibility(LinearLayout.VISIBLE);
        }

        // Sélectionne et parcourt les résultats du tirage
        List balls = draw.getNumbers();
        // Separate counters index the two view lists: NORMAL balls fill mainBalls in draw order,
        // and every other kind fills bonusBalls; a EuroMillions draw with five normal and two
        // other balls ends with cptNum at 5 and cptSpecial at 2.
        int cptNum = 0;
        int cptSpecial = 0;

        for (int i = 0; i < balls.size(); i++) {
            Ball ball = (Ball) balls.get(i);

            if (ball.getType() == BallKind.NORMAL) {
                // The number of balls of each kind must not exceed the views the layout supplied,
                // or get throws IndexOutOfBoundsException.
                holder.mainBalls.get(cptNum).setText(String.valueOf(ball.getNumber()));
                cptNum++;
            } else {
                holder.bonusBalls.get(cptSpecial).setText(String.valueOf(ball.getNumber()));
                cptSpecial++;
            }
        }

        // Affiche les informations spécifiques à certaines loteries
        if( game == LotteryGame.EUROMILLIONS ) {
            // Visibility is set in every branch because a recycled EuroMillions row keeps whatever
            // state the previous draw left.
            if( Country.FRANCE.getCode().equals(countryCode) ) {
                // EuroMillions France: Affichage du code My Million
                holder.jokerLabel.setText(context.getResources().getString(R.string.lbl_myMillion));
                holder.jokerText.setText(NumberRangeMatcher.formatNumber(draw.getJoker()));

                holder.jokerLabel.setVisibility(TextView.VISIBLE);
                holder.jokerText.setVisibility(TextView.VISIBLE);

            } else if( Country.UK.getCode().equals(countryCode) ) {
                // EuroMillions Angleterre: Affichage de la tombola
                if( draw.getJoker().equals("") ) {
                    // An empty joker string means no raffle for this draw, so both the label and
                    // the value are hidden.
                    holder.jokerLabel.setVisibility(TextView.GONE);
                    holder.jokerText.setVisibility(TextView.GONE);
                } else {
                    holder.jokerLabel.setText(context.getResources().getString(R.string.lbl_raffle_euro_uk));
                    holder.jokerText.setText(draw.getJoker());

                    holder.jokerLabel.setVisibility(TextView.VISIBLE);
                    holder.jokerText.setVisibility(TextView.VISIBLE);
                }
            } else {
                holder.jokerLabel.setVisibility(TextView.GONE);
                holder.jokerText.setVisibility(TextView.GONE);
            }
        } else if( game == LotteryGame.JOKERPT ) {
            // Joker: Affichage du numéro Joker
            holder.jokerptText.setText( String.format(
                    context.getResources().getString(R.string.lbl_jokerpt_num), draw.getJoker() ));
        }

        // The list later passes this row back as convertView for another position of the same view
        // type.
        return convertView;
    }

}
