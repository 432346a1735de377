/*
 * Shows one My Million code, or a range between two codes, as a list row with an optional delete
 * button and a hidden gain area. bind stores the code pair and position in package fields that the
 * row-click and delete listener objects read on tap. setGain later fills the gain text with the
 * default currency template and reveals the result views.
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
import com.draretra.android.loterie.model.NamePair;

import java.math.BigDecimal;

// CHECKSTYLE:OFF
public class MyMillionCodeView extends LinearLayout
{
    private TextView startText;
    private TextView separatorText;
    private TextView endText;
    private ImageView deleteButton;
    private RelativeLayout container;
    private View   separator;
    private TextView resultText;
    private TextView gainText;
    MyMillionListener listener = null;
    NamePair    code = null;
    int         position = -1;

    public MyMillionCodeView(Context context) {
        this(context, null);
    }

    /**
     * The fragment must implement MyMillionListener or the cast throws ClassCastException; with
     * null the row gets no click handlers and its delete button is hidden.
     */
    public MyMillionCodeView(Context context, android.support.v4.app.Fragment listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mymillion_code, this);        
        startText = (TextView) findViewById(R.id.txtMyMillionCodeDebut);
        separatorText = (TextView) findViewById(R.id.txtMyMillionCodeSep);
        endText = (TextView) findViewById(R.id.txtMyMillionCodeFin);        
        deleteButton = (ImageView) findViewById(R.id.ivDeleteMyMillionCode);
        container = ((RelativeLayout) findViewById(R.id.rlMyMillion));
        separator = findViewById(R.id.viewSeparator);
        separator.setVisibility(View.GONE);
        resultText = ((TextView) findViewById(R.id.txtResultatsMyMillion));
        resultText.setVisibility(View.GONE);
        gainText = ((TextView) findViewById(R.id.txtMntGain));
        gainText.setVisibility(View.GONE);
        this.listener = (MyMillionListener) listener;
    }

    /**
     * Splits a nine-character code into groups of 2, 3 and 4, so 123456789 becomes 12 345 6789; a
     * code of any other length is returned unchanged.
     */
    private String formatCode(final String field) {
        return field.length() == 9
        		? field.substring(0, 2) 
        		+ " " + field.substring(2, 5) 
        		+ " " + field.substring(5, 9) 
        		: field;
    }

    public void bind(final NamePair value, int position) {
        code = value;
        this.position = position;
        
        // When both ends match ignoring case, only the first code is shown and the separator and
        // end views are hidden. Otherwise both are made visible again, so a reused view shows the
        // right layout either way.
        if(value.getFirst().equalsIgnoreCase(value.getSecond())) {
            startText.setText(formatCode(code.getFirst()));
            separatorText.setVisibility(View.GONE);
            endText.setText("");
            endText.setVisibility(View.GONE);
        }
        else {
            startText.setText(formatCode(code.getFirst()));
            separatorText.setVisibility(View.VISIBLE);
            endText.setText(formatCode(code.getSecond()));
            endText.setVisibility(View.VISIBLE);
        }

        // Handlers are attached only when a listener exists, because both call it without a null
        // check.
        if (listener != null) {
            container.setOnClickListener(new MyMillionRowClickListener(this));
            deleteButton.setOnClickListener(new MyMillionDeleteListener(this));
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    public void setGain(BigDecimal value) {
        gainText.setText(String.format(getResources().getString(R.string.lbl_montant_gain), 
        		value));
        
        // compareTo ignores scale, so 0.00 also gets the no-gain colour; a null amount skips this.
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
