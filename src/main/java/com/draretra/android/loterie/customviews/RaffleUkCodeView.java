/*
 * Shows one UK raffle code as a list row with an optional delete button and a hidden gain area.
 * bind stores the Title and position in package fields that the row-click and delete listener
 * objects read on tap. setGain fills the gain in pound format and reveals the result views.
 */
package com.draretra.android.loterie.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.model.Title;

import java.math.BigDecimal;

// CHECKSTYLE:OFF
public class RaffleUkCodeView extends LinearLayout
{
    private TextView codeText;
    private ImageView deleteButton;
    private RelativeLayout container;
    private View   separator;
    private TextView resultText;
    private TextView gainText;
    RaffleUkListener listener = null;
    Title    code = null;
    int         position = -1;

    public RaffleUkCodeView(Context context) {
        this(context, null);
    }

    /**
     * The fragment must implement RaffleUkListener or the cast throws ClassCastException; with
     * null the row gets no click handlers and its delete button is hidden.
     */
    public RaffleUkCodeView(Context context, android.support.v4.app.Fragment listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.raffle_uk_euro_code, this);        
        codeText = (TextView) findViewById(R.id.txtRaffleUKCode);
        deleteButton = (ImageView) findViewById(R.id.ivDeleteRaffleUkCode);
        container = ((RelativeLayout) findViewById(R.id.rlRaffleUkEuro));
        separator = findViewById(R.id.viewSeparator);
        separator.setVisibility(View.GONE);
        resultText = ((TextView) findViewById(R.id.txtResultatsRaffleUK));
        resultText.setVisibility(View.GONE);
        gainText = ((TextView) findViewById(R.id.txtMntGain));
        gainText.setVisibility(View.GONE);
        this.listener = (RaffleUkListener) listener;
    }

    public void bind(final Title value, int position) {
        code = value;
        this.position = position;        
        codeText.setText(code.getText());
        
        // Handlers are attached only when a listener exists, because both call it without a null
        // check.
        if (listener != null) {
            container.setOnClickListener(new RaffleUkRowClickListener(this));
            deleteButton.setOnClickListener(new RaffleUkDeleteListener(this));
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    public void setGain(BigDecimal value) {
    	// The pound template is used whatever country is stored, unlike in EuromillionsGridView.
    	String template = getResources().getString(R.string.lbl_montant_gain_pound);
        gainText.setText(String.format(template, value));
        
        // compareTo ignores scale, so 0 and 0.00 both get the no-gain colour; a null amount skips
        // this.
        if(value != null && value.compareTo(BigDecimal.ZERO) == 0) {
        	gainText.setTextColor(getResources().getColor(R.color.list_tirage_no_gain));
        }
        
        gainText.setVisibility(View.VISIBLE);
        separator.setVisibility(View.VISIBLE);
        container.setBackgroundResource(R.drawable.border_top_details_gains);
        resultText.setVisibility(View.VISIBLE);
    }
}
// CHECKSTYLE:ON
