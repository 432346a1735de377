package com.draretra.android.loterie.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.model.Keyword;

import java.math.BigDecimal;

/**
 * Contient un joker du type lotofr
 * 
 */
public class JokerLotoFrView extends LinearLayout {

    private TextView codeText;
    private ImageView deleteIcon;
    private RelativeLayout container;
    private View separator;
    private TextView resultText;
    private TextView gainText;

    // Action à déclencher
    JokerLotoFrListener listener = null;
    Keyword joker = null;
    /**
     * -1 until bind() is called. The click listeners pass it to JokerLotoFrListener unchanged.
     */
    int position = -1;

    public JokerLotoFrView(Context context) {
        this(context, null);
    }

    /**
     * fragment is cast to JokerLotoFrListener, so it must implement that interface or be null. With null
     * the view is display-only, and bind() hides the delete icon.
     */
    public JokerLotoFrView(Context context, android.support.v4.app.Fragment fragment) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.joker_lotofr_code, this);

        codeText = (TextView) findViewById(R.id.txtJokerLotoFrCode);
        deleteIcon = (ImageView) findViewById(R.id.ivDeleteJokerLotoFrCode);
        container = (RelativeLayout) findViewById(R.id.rlJokerLotoFr);

        // The separator, result text and gain stay hidden until setGain() shows them.
        separator = findViewById(R.id.viewSeparator);
        separator.setVisibility(View.GONE);
        resultText = (TextView) findViewById(R.id.txtResultatsLotoFrJoker);
        resultText.setVisibility(View.GONE);
        gainText = (TextView) findViewById(R.id.txtMntGain);
        gainText.setVisibility(View.GONE);

        listener = (JokerLotoFrListener) fragment;
    }

    public void bind(Keyword kw, int pos) {
        joker = kw;
        position = pos;
        // A 7-character code is split into 1, 3 and 3 characters, e.g. "A123456" is shown as "A
        // 123 456". Other lengths are shown as is. kw must not be null.
        if (joker.getText().length() == 7)
            codeText
                    .setText(joker.getText().substring(0, 1) + " " + joker.getText().substring(1, 4) + " " + joker.getText().substring(4, 7));
        else
            codeText.setText(joker.getText());

        // The click handlers read joker and position when clicked, so they report the values
        // from the latest bind().
        if (listener != null) {
            // Ajout des listeners
            container.setOnClickListener(new JokerLotoFrSelectListener(this));

            deleteIcon.setOnClickListener(new JokerLotoFrDeleteListener(this));

        } else {
            deleteIcon.setVisibility(View.GONE);
        }
    }

    public void setGain(BigDecimal montant) {
        gainText.setText(String.format(getResources().getString(R.string.lbl_montant_gain), montant));
        // Changement de la couleur si pas de gain
        if (montant != null && montant.compareTo(BigDecimal.ZERO) == 0) {
            // Only an amount equal to zero gets the no-gain colour, whatever its scale, so 0.00
            // counts. A null amount keeps the current colour.
            gainText.setTextColor(getResources().getColor(R.color.list_tirage_no_gain));
        }
        gainText.setVisibility(View.VISIBLE);

        separator.setVisibility(View.VISIBLE);
        container.setBackgroundResource(R.drawable.border_top_details_gains);
        resultText.setVisibility(View.VISIBLE);

    }
}
