package com.draretra.android.loterie.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.model.Label;

import java.math.BigDecimal;

/**
 * Contient un joker du type jokerpt
 * 
 */
public class JokerPtView extends LinearLayout {

    private TextView codeText;
    private ImageView deleteIcon;
    private RelativeLayout container;
    private View separator;
    private TextView resultText;
    private TextView gainText;

    // Action à déclencher
    JokerPtListener listener = null;
    Label joker = null;
    /**
     * -1 until bind() is called. The click listeners pass it to JokerPtListener unchanged.
     */
    int position = -1;

    public JokerPtView(Context context) {
        this(context, null);
    }

    /**
     * fragment is cast to JokerPtListener, so it must implement that interface or be null. With null the
     * view is display-only, and bind() hides the delete icon.
     */
    public JokerPtView(Context context, android.support.v4.app.Fragment fragment) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.jokerpt_code, this);

        codeText = (TextView) findViewById(R.id.txtJokerptCode);
        deleteIcon = (ImageView) findViewById(R.id.ivDeleteJokerptCode);
        container = (RelativeLayout) findViewById(R.id.rlJokerpt);

        // The separator, result text and gain stay hidden until setGain() shows them.
        separator = findViewById(R.id.viewSeparator);
        separator.setVisibility(View.GONE);
        resultText = (TextView) findViewById(R.id.txtResultatsJokerpt);
        resultText.setVisibility(View.GONE);
        gainText = (TextView) findViewById(R.id.txtMntGain);
        gainText.setVisibility(View.GONE);

        listener = (JokerPtListener) fragment;
    }

    public void bind(Label lab, int pos) {
        joker = lab;
        position = pos;
        // The label text is shown unchanged, with no grouping. lab must not be null.
        codeText.setText(joker.getText());

        // The click handlers read joker and position when clicked, so rebinding changes what
        // they report.
        if (listener != null) {
            // Ajout des listeners
            container.setOnClickListener(new JokerPtSelectListener(this));

            deleteIcon.setOnClickListener(new JokerPtDeleteListener(this));

        } else {
            deleteIcon.setVisibility(View.GONE);
        }
    }

    public void setGain(BigDecimal montant) {
        gainText.setText(String.format(getResources().getString(R.string.lbl_montant_gain), montant));
        // Changement de la couleur si pas de gain
        if (montant != null && montant.compareTo(BigDecimal.ZERO) == 0) {
            // Only an amount equal to zero, e.g. 0.00, gets the no-gain colour. A null amount
            // keeps the current colour.
            gainText.setTextColor(getResources().getColor(R.color.list_tirage_no_gain));
        }
        gainText.setVisibility(View.VISIBLE);

        separator.setVisibility(View.VISIBLE);
        container.setBackgroundResource(R.drawable.border_top_details_gains);
        resultText.setVisibility(View.VISIBLE);

    }
}
