/*
 * Shows one Euromillions bet as a row of up to seventeen ball views, and can later reveal its
 * winning rank and amount. bind stores the bet and position in package fields that the row-click
 * and delete listener objects read when tapped, so those callbacks report whatever the last bind
 * set. showGain picks a currency template from the stored game country, fills the amount and
 * unhides the result area.
 */
package com.draretra.android.loterie.customviews;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.enums.Country;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.model.Bet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

// CHECKSTYLE:OFF
public class EuromillionsGridView extends BaseTicketView
{
    private Context context;
    private RelativeLayout container;
    private ImageView deleteButton;
    private TextView rankText;
    private TextView amountText;
    private TextView resultText;
    private View separator;
    /**
     * Holds seventeen ball views in screen order; ball i of the bet is drawn into view i, so a bet
     * with more than seventeen balls makes get() throw IndexOutOfBoundsException.
     */
    private List<TextView> numberViews = new ArrayList<TextView>();
    /**
     * Package-visible so the row-click and delete listeners can read the bet, listener and
     * position set by the last bind.
     */
    Bet    bet = null;
    EuromillionsListener listener = null;
    int         position = -1;

    public EuromillionsGridView(Context context) {
        this(context, null);
    }

    /**
     * The fragment must implement EuromillionsListener or the cast at the end throws
     * ClassCastException; null leaves the row without click handling and hides the delete button
     * once bound.
     */
    public EuromillionsGridView(Context context, android.support.v4.app.Fragment listener) {
        super(context);
        this.context = context;
        
        LayoutInflater.from(context)
        	.inflate(R.layout.grille_ticket_euromillions, this);
          
        container = (RelativeLayout) findViewById(R.id.rlGrilleTicketEuromillions);
        deleteButton = (ImageView) findViewById(R.id.ivDeleteGrille);
        rankText = (TextView) findViewById(R.id.txtRangGain);
        // The rank, amount, results and separator views start hidden, and only showGain makes them
        // visible.
        rankText.setVisibility(View.GONE);
        amountText = (TextView) findViewById(R.id.txtMntRangGain);
        amountText.setVisibility(View.GONE);
        resultText = (TextView) findViewById(R.id.txtResultatsGrille);
        resultText.setVisibility(View.GONE);
        separator = findViewById(R.id.viewSeparator);
        separator.setVisibility(View.GONE);

        numberViews.add((TextView) findViewById(R.id.txtNum1Euro));
        numberViews.add((TextView) findViewById(R.id.txtNum2Euro));
        numberViews.add((TextView) findViewById(R.id.txtNum3Euro));
        numberViews.add((TextView) findViewById(R.id.txtNum4Euro));
        numberViews.add((TextView) findViewById(R.id.txtNum5Euro));

        numberViews.add((TextView) findViewById(R.id.txtNum6Euro));
        numberViews.add((TextView) findViewById(R.id.txtNum7Euro));
        numberViews.add((TextView) findViewById(R.id.txtNum8Euro));
        numberViews.add((TextView) findViewById(R.id.txtNum9Euro));
        numberViews.add((TextView) findViewById(R.id.txtNum10Euro));
        numberViews.add((TextView) findViewById(R.id.txtNum11Euro));
        numberViews.add((TextView) findViewById(R.id.txtNum12Euro));
        numberViews.add((TextView) findViewById(R.id.txtNum13Euro));
        numberViews.add((TextView) findViewById(R.id.txtNum14Euro));
        numberViews.add((TextView) findViewById(R.id.txtNum15Euro));
        numberViews.add((TextView) findViewById(R.id.txtNum16Euro));
        numberViews.add((TextView) findViewById(R.id.txtNum17Euro));

        this.listener = (EuromillionsListener) listener;
    }

    @Override
    public void bind(final Bet value, int position) {
        bet = value;
        this.position = position;
        final List<Ball> balls = bet.getNumbers();
        // The bet's own list is passed to Ball.sortBalls before it is read, so the views follow
        // the order that call leaves in it.
        Ball.sortBalls(balls);

        int viewIdx = 0;
        for (int i = 0; i < balls.size(); i++) {
            numberViews.get(viewIdx).setText(String.valueOf(balls.get(i).getNumber()));            
            
            // Only NORMAL balls get the normal drawable; every other BallKind (CHANCE, ETOILE,
            // BONUS) gets the star drawable, and a selected ball uses the matching found variant.
            if (balls.get(i).getType() == BallKind.NORMAL) {
                if (balls.get(i).getSelected()) {
                    numberViews.get(viewIdx).setBackgroundResource(R.drawable.num_normal_euromillions_found);
                } else {
                    numberViews.get(viewIdx).setBackgroundResource(R.drawable.num_normal_euromillions);
                }
            } else {
                if (balls.get(i).getSelected()) {
                    numberViews.get(viewIdx).setBackgroundResource(R.drawable.num_etoile_euromillions_found);
                } else {
                    numberViews.get(viewIdx).setBackgroundResource(R.drawable.num_etoile_euromillions);
                }
            }

            viewIdx++;
        }

        // neutraliser les vues en trop
        while (viewIdx < numberViews.size()) {
            // For example, a bet of 5 numbers and 2 stars fills views 0 to 6 and hides views 7 to
            // 16.
            numberViews.get(viewIdx).setVisibility(View.GONE);
            viewIdx++;
        }

        // Click handlers are attached only when a listener exists, because both handler classes
        // call it without a null check.
        if (listener != null) {
            container.setOnClickListener(new EuromillionsRowClickListener(this));
            deleteButton.setOnClickListener(new EuromillionsDeleteListener(this));
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGain(String gainRank, BigDecimal gainAmount) {
    	SharedPreferences prefs = 
    			PreferenceManager.getDefaultSharedPreferences(context);

    	// The country code comes from default shared preferences under CODE_ISO_PAYS_JEU, falling
    	// back to the France code when unset.
    	String countryCode = prefs
    			.getString("CODE_ISO_PAYS_JEU", Country.FRANCE.getCode());
    	
    	String template = "";
    	// Si le pays est le UK
    	if(Country.UK.getCode().equals(countryCode)) {
    		template = getResources().getString(R.string.lbl_montant_gain_pound);
    		amountText.setText(String.format(template, gainAmount));
    	}
    	// Si le pays est la Suisse
    	else if(Country.SUISSE.getCode().equals(countryCode)) {
    		template = getResources().getString(R.string.lbl_montant_gain_chf);
    		amountText.setText(String.format(template, gainAmount));
    	}
    	// pour tous les autres pays
    	else {
    		template = getResources().getString(R.string.lbl_montant_gain);
    		amountText.setText(String.format(template, gainAmount));
    	}
        
        // compareTo ignores scale, so 0 and 0.00 both count as no gain and get the no-gain colour;
        // a null amount skips this check.
        if(gainAmount != null && gainAmount.compareTo(BigDecimal.ZERO) == 0) {
        	amountText.setTextColor(getResources().getColor(R.color.list_tirage_no_gain));
        }
        
        separator.setVisibility(View.VISIBLE);
        container.setBackgroundResource(R.drawable.border_top_details_gains);
        
        // gainRank must be non-null; an empty rank keeps the rank text hidden, while a rank such
        // as 2 shows as " - (2)".
        if (!gainRank.equals("")) {
            rankText.setText(" - (" + gainRank + ")");
            rankText.setVisibility(View.VISIBLE);
        }

        amountText.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.VISIBLE);        
    }
}
// CHECKSTYLE:ON
