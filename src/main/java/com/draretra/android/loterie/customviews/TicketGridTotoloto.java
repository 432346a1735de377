/*
 * A ticket row for one Totoloto bet with twelve number slots. The constructor inflates the layout,
 * caches the slots and hides the result views, and bind sorts the bet's balls, colours each by
 * kind and selection, and hides the slots left over. Bet and position are kept in package-visible
 * fields that the click and delete listener objects read when tapped. Without a fragment the
 * delete icon is hidden, and showGain later reveals the prize rank and amount.
 */
package com.draretra.android.loterie.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.BallKind;
import com.draretra.android.loterie.model.Ball;
import com.draretra.android.loterie.model.Bet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TicketGridTotoloto extends BaseTicketView {
	/**
	 * Twelve slots; sorted ball i is written to slot i.
	 */
	private List numberViews = new ArrayList();
	private RelativeLayout ticketLayout;
	/**
	 * Read by the click and delete listeners when tapped.
	 */
	Bet bet = null;
	private TextView resultsText;
	private TextView prizeAmountView;
	private TextView prizeRankText;
	private ImageView deleteButton;
	private View separator;
	
	/**
	 * The fragment cast to TotolotoGridListener, or null when none was given.
	 */
	TotolotoGridListener listener = null;
	
	int position = -1;
	
	public TicketGridTotoloto(Context context) {
		this(context, null);
	}
	
	/**
	 * A null fragment is allowed, but a fragment that does not implement TotolotoGridListener
	 * makes the final cast throw ClassCastException.
	 */
	public TicketGridTotoloto(Context context, android.support.v4.app.Fragment fragment) {
		super(context);
		
		// Using this as the root attaches the inflated children, so the findViewById lookups that
		// follow succeed.
		LayoutInflater.from(context).inflate(R.layout.grille_ticket_totoloto, this);
		
		ticketLayout = (RelativeLayout)findViewById(R.id.rlGrilleTicketTotoloto);
		deleteButton = (ImageView)findViewById(R.id.ivDeleteGrille);
		prizeRankText = (TextView)findViewById(R.id.txtRangGain);
		prizeRankText.setVisibility(View.GONE);
		prizeAmountView = (TextView)findViewById(R.id.txtMntRangGain);
		prizeAmountView.setVisibility(View.GONE);
		resultsText = (TextView)findViewById(R.id.txtResultatsGrille);
		resultsText.setVisibility(View.GONE);
		separator = findViewById(R.id.viewSeparator);
		separator.setVisibility(View.GONE);
		
		numberViews.add((TextView)findViewById(R.id.txtNum1Totoloto));
		numberViews.add((TextView)findViewById(R.id.txtNum2Totoloto));
		numberViews.add((TextView)findViewById(R.id.txtNum3Totoloto));
		numberViews.add((TextView)findViewById(R.id.txtNum4Totoloto));
		numberViews.add((TextView)findViewById(R.id.txtNum5Totoloto));
		numberViews.add((TextView)findViewById(R.id.txtNum6Totoloto));
		numberViews.add((TextView)findViewById(R.id.txtNum7Totoloto));
		numberViews.add((TextView)findViewById(R.id.txtNum8Totoloto));
		numberViews.add((TextView)findViewById(R.id.txtNum9Totoloto));
		numberViews.add((TextView)findViewById(R.id.txtNum10Totoloto));
		numberViews.add((TextView)findViewById(R.id.txtNum11Totoloto));
		numberViews.add((TextView)findViewById(R.id.txtNum12Totoloto));
		
		listener = (TotolotoGridListener)fragment;
	}
	
	@Override
	public void bind(Bet bet, int position) {
		this.bet = bet;
		this.position = position;

		int i = 0;
		List numbers;
		
		numbers  = this.bet.getNumbers();
		// The sort comes before the loop, so slots follow Ball.sortBalls order rather than the
		// bet's own order.
		Ball.sortBalls(numbers);

		// A bet with more than twelve balls throws IndexOutOfBoundsException. After the loop, i
		// equals the ball count, so 6 balls leave slots 6 to 11 to be hidden.
		for (i = 0; i < numbers.size(); i++) {
			((TextView)numberViews.get(i)).setText(String.valueOf(((Ball)numbers.get(i)).getNumber()));
			
			// The kind picks normal or chance drawables, and selection picks the found variant,
			// giving four possible backgrounds.
			if (((Ball)numbers.get(i)).getType() == BallKind.NORMAL) {
				if (((Ball)numbers.get(i)).getSelected()) {
					((TextView)numberViews.get(i)).setBackgroundResource(R.drawable.num_normal_totolotopt_found);
				} else {
					((TextView)numberViews.get(i)).setBackgroundResource(R.drawable.num_normal_totolotopt);
				}
			} else {
				if (((Ball)numbers.get(i)).getSelected()) {
					((TextView)numberViews.get(i)).setBackgroundResource(R.drawable.num_chance_totolotopt_found);
				} else {
					((TextView)numberViews.get(i)).setBackgroundResource(R.drawable.num_chance_totolotopt);
				}
			}
		}
		
		// Hide the number slots left unused by this bet
		for (; i < numberViews.size(); i++) {
			((TextView)numberViews.get(i)).setVisibility(View.GONE);
		}
		
		// Listener objects are rebuilt on each bind and read bet and position from this view when
		// tapped.
		if (listener != null) {
			ticketLayout.setOnClickListener(new TotolotoGridClickListener(this));
		
			deleteButton.setOnClickListener(new TotolotoGridDeleteListener(this));
		} else {
			deleteButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void showGain(String rank, BigDecimal amount) {
		// compareTo ignores scale, so both 0 and 0.00 switch the text to the no-gain colour.
		prizeAmountView.setText(String.format(getResources().getString(R.string.lbl_montant_gain), amount));
		if (amount != null && amount.compareTo(BigDecimal.ZERO) == 0) {
			prizeAmountView.setTextColor(getResources().getColor(R.color.list_tirage_no_gain));
		}
		separator.setVisibility(View.VISIBLE);	
		ticketLayout.setBackgroundResource(R.drawable.border_top_details_gains);
		// rank must not be null. An empty string keeps the rank view hidden, and "1" shows " -
		// (1)".
		if (!rank.equals("")) {
			prizeRankText.setText(" - (" + rank + ")");
			prizeRankText.setVisibility(View.VISIBLE);
		}
		prizeAmountView.setVisibility(View.VISIBLE);
		resultsText.setVisibility(View.VISIBLE);
	}
}
