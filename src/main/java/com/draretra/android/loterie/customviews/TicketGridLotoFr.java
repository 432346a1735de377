/*
 * A ticket row for one Loto bet. The constructor inflates the layout, caches sixteen number slots
 * and hides the result views, and bind fills the slots from the sorted ball list. bind also stores
 * bet and position in package-visible fields, which the click and delete listener objects read
 * when tapped, so a tap always reports the most recently bound bet. Without a fragment, the delete
 * icon is hidden and no click handlers are set, and showGain later reveals the rank and amount.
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

public class TicketGridLotoFr extends BaseTicketView {
	/**
	 * Sixteen slots in display order; bind writes ball i of the sorted list into slot i.
	 */
	private List numberViews = new ArrayList();
	private RelativeLayout ticketLayout;
	/**
	 * Read by the click and delete listeners when tapped, not when they are created.
	 */
	Bet bet = null;
	private TextView resultsText;
	private TextView prizeAmountView;
	private TextView prizeRankText;
	private ImageView deleteButton;
	private View separator;
	
	/**
	 * The fragment cast to this interface, or null when no fragment was passed.
	 */
	LotoFrGridListener listener = null;
	
	/**
	 * Index of the bound bet in its list. It stays -1 until bind runs.
	 */
	int position = -1;
	
	public TicketGridLotoFr(Context context) {
		this(context, null);
	}
	
	/**
	 * A null fragment is accepted, but a fragment that does not implement LotoFrGridListener makes
	 * the final cast throw ClassCastException.
	 */
	public TicketGridLotoFr(Context context, android.support.v4.app.Fragment fragment) {
		super(context);
		
		// Passing this as the root attaches the inflated children to this view, which is why the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.grille_ticket_lotofr, this);
		
		ticketLayout = (RelativeLayout)findViewById(R.id.rlGrilleTicketLotofr);
		deleteButton = (ImageView)findViewById(R.id.ivDeleteGrille);
		prizeRankText = (TextView)findViewById(R.id.txtRangGain);
		// The rank, amount, results and separator views stay hidden until showGain makes them
		// visible.
		prizeRankText.setVisibility(View.GONE);
		prizeAmountView = (TextView)findViewById(R.id.txtMntRangGain);
		prizeAmountView.setVisibility(View.GONE);
		resultsText = (TextView)findViewById(R.id.txtResultatsGrille);
		resultsText.setVisibility(View.GONE);
		separator = findViewById(R.id.viewSeparator);
		separator.setVisibility(View.GONE);
		
		numberViews.add((TextView)findViewById(R.id.txtNum1LotoFR));
		numberViews.add((TextView)findViewById(R.id.txtNum2LotoFR));
		numberViews.add((TextView)findViewById(R.id.txtNum3LotoFR));
		numberViews.add((TextView)findViewById(R.id.txtNum4LotoFR));
		numberViews.add((TextView)findViewById(R.id.txtNum5LotoFR));
		numberViews.add((TextView)findViewById(R.id.txtNum6LotoFR));
		numberViews.add((TextView)findViewById(R.id.txtNum7LotoFR));
		numberViews.add((TextView)findViewById(R.id.txtNum8LotoFR));
		numberViews.add((TextView)findViewById(R.id.txtNum9LotoFR));
		numberViews.add((TextView)findViewById(R.id.txtNum10LotoFR));
		numberViews.add((TextView)findViewById(R.id.txtNum11LotoFR));
		numberViews.add((TextView)findViewById(R.id.txtNum12LotoFR));
		numberViews.add((TextView)findViewById(R.id.txtNum13LotoFR));
		numberViews.add((TextView)findViewById(R.id.txtNum14LotoFR));
		numberViews.add((TextView)findViewById(R.id.txtNum15LotoFR));
		numberViews.add((TextView)findViewById(R.id.txtNum16LotoFR));
		
		listener = (LotoFrGridListener)fragment;
	}
	
	@Override
	public void bind(Bet bet, int position) {
		this.bet = bet;
		this.position = position;

		int i = 0;
		List numbers;
		
		numbers  = this.bet.getNumbers();
		// The sort runs before display, so slots follow Ball.sortBalls order rather than the order
		// the bet holds its balls.
		Ball.sortBalls(numbers);

		// A bet with more than 16 balls throws IndexOutOfBoundsException here. After the loop,
		// i equals numbers.size(), and the hiding loop starts from there: 7 balls hide slots 7 to
		// 15.
		for (i = 0; i < numbers.size(); i++) {
			((TextView)numberViews.get(i)).setText(String.valueOf(((Ball)numbers.get(i)).getNumber()));
			
			// Four drawables are possible: the ball kind chooses normal or chance, and the
			// selected flag chooses the found variant.
			if (((Ball)numbers.get(i)).getType() == BallKind.NORMAL) {
				if (((Ball)numbers.get(i)).getSelected()) {
					((TextView)numberViews.get(i)).setBackgroundResource(R.drawable.num_normal_lotofr_found);
				} else {
					((TextView)numberViews.get(i)).setBackgroundResource(R.drawable.num_normal_lotofr);
				}
			} else {
				if (((Ball)numbers.get(i)).getSelected()) {
					((TextView)numberViews.get(i)).setBackgroundResource(R.drawable.num_chance_lotofr_found);
				} else {
					((TextView)numberViews.get(i)).setBackgroundResource(R.drawable.num_chance_lotofr);
				}
			}
		}
		
		// Hide the number slots left unused by this bet
		for (; i < numberViews.size(); i++) {
			((TextView)numberViews.get(i)).setVisibility(View.GONE);
		}
		
		// Fresh listener objects replace any set by an earlier bind. Each holds this view, so a
		// rebind changes what they report.
		if (listener != null) {
			ticketLayout.setOnClickListener(new LotoFrGridClickListener(this));
		
			deleteButton.setOnClickListener(new LotoFrGridDeleteListener(this));
		} else {
			deleteButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void showGain(String rank, BigDecimal amount) {
		// Any amount is passed to the lbl_montant_gain format. compareTo ignores scale, so 0.00
		// also counts as zero and gets the no-gain colour.
		prizeAmountView.setText(String.format(getResources().getString(R.string.lbl_montant_gain), amount));
		if (amount != null && amount.compareTo(BigDecimal.ZERO) == 0) {
			prizeAmountView.setTextColor(getResources().getColor(R.color.list_tirage_no_gain));
		}
		separator.setVisibility(View.VISIBLE);	
		ticketLayout.setBackgroundResource(R.drawable.border_top_details_gains);
		// rank must not be null. An empty rank keeps the rank view hidden, while rank 3 shows " -
		// (3)".
		if (!rank.equals("")) {
			prizeRankText.setText(" - (" + rank + ")");
			prizeRankText.setVisibility(View.VISIBLE);
		}
		prizeAmountView.setVisibility(View.VISIBLE);
		resultsText.setVisibility(View.VISIBLE);
	}
}
