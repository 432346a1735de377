/*
 * A ticket row for one Lotto bet with nine number slots. The constructor inflates the layout and
 * hides the result views, and bind writes balls in the order the bet holds them and hides the
 * unused slots. The bound bet and position live in package-visible fields that the click and
 * delete listener objects read at tap time. A null fragment hides the delete icon, and showGain
 * reveals the rank and amount area.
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

public class TicketGridLottoBe extends BaseTicketView {
	/**
	 * Nine slots in display order; ball i of the bet goes into slot i.
	 */
	private List numberViews = new ArrayList();
	private RelativeLayout ticketLayout;
	/**
	 * Read by the click and delete listeners at tap time.
	 */
	Bet bet = null;
	private TextView resultsText;
	private TextView prizeAmountView;
	private TextView prizeRankText;
	private ImageView deleteButton;
	private View separator;
	
	/**
	 * The fragment cast to LottoBeGridListener, or null when none was given. A fragment of another
	 * type makes the constructor's cast throw.
	 */
	LottoBeGridListener listener = null;
	
	/**
	 * Index of the bound bet in its list. It stays -1 until bind runs.
	 */
	int position = -1;
	
	public TicketGridLottoBe(Context context) {
		this(context, null);
	}
	
	public TicketGridLottoBe(Context context, android.support.v4.app.Fragment fragment) {
		super(context);
		
		// Inflating with this as the root attaches the layout's children, so the findViewById
		// calls below find them.
		LayoutInflater.from(context).inflate(R.layout.grille_ticket_lottobe, this);
		
		ticketLayout = (RelativeLayout)findViewById(R.id.rlGrilleTicketLottobe);
		deleteButton = (ImageView)findViewById(R.id.ivDeleteGrille);
		prizeRankText = (TextView)findViewById(R.id.txtRangGain);
		prizeRankText.setVisibility(View.GONE);
		prizeAmountView = (TextView)findViewById(R.id.txtMntRangGain);
		prizeAmountView.setVisibility(View.GONE);
		resultsText = (TextView)findViewById(R.id.txtResultatsGrille);
		resultsText.setVisibility(View.GONE);
		separator = findViewById(R.id.viewSeparator);
		separator.setVisibility(View.GONE);
		
		numberViews.add((TextView)findViewById(R.id.txtNum1LottoBE));
		numberViews.add((TextView)findViewById(R.id.txtNum2LottoBE));
		numberViews.add((TextView)findViewById(R.id.txtNum3LottoBE));
		numberViews.add((TextView)findViewById(R.id.txtNum4LottoBE));
		numberViews.add((TextView)findViewById(R.id.txtNum5LottoBE));
		numberViews.add((TextView)findViewById(R.id.txtNum6LottoBE));
		numberViews.add((TextView)findViewById(R.id.txtNum7LottoBE));
		numberViews.add((TextView)findViewById(R.id.txtNum8LottoBE));
		numberViews.add((TextView)findViewById(R.id.txtNum9LottoBE));
		
		listener = (LottoBeGridListener)fragment;
	}
	
	@Override
	public void bind(Bet bet, int position) {
		this.bet = bet;
		this.position = position;

		int i = 0;
		List numbers;
		
		// Balls are shown in the order the bet holds them; no sort is applied here.
		numbers  = this.bet.getNumbers();
		
		// A bet with more than nine balls throws IndexOutOfBoundsException. After the loop, i
		// equals the ball count, so 7 balls leave slots 7 and 8 to be hidden.
		for (i = 0; i < numbers.size(); i++) {
			((TextView)numberViews.get(i)).setText(String.valueOf(((Ball)numbers.get(i)).getNumber()));
			
			// Only selected balls change background, to the normal or bonus found drawable;
			// unselected balls keep whatever background the slot already has.
			if (((Ball)numbers.get(i)).getSelected()) {
				if (((Ball)numbers.get(i)).getType() == BallKind.NORMAL) {
					((TextView)numberViews.get(i)).setBackgroundResource(R.drawable.num_normal_lottobe_found);
				} else {
					((TextView)numberViews.get(i)).setBackgroundResource(R.drawable.num_bonus_lottobe_found);
				}
			}
		}
		
		// Hide the number slots left unused by this bet
		for (; i < numberViews.size(); i++) {
			((TextView)numberViews.get(i)).setVisibility(View.GONE);
		}
		
		// New listener objects are created on every bind and hold this view, so they report the
		// latest bet and position.
		if (listener != null) {
			ticketLayout.setOnClickListener(new LottoBeGridClickListener(this));
		
			deleteButton.setOnClickListener(new LottoBeGridDeleteListener(this));
		} else {
			deleteButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void showGain(String rank, BigDecimal amount) {
		// Zero is tested with compareTo, so 0.00 also gets the no-gain colour; null amounts are
		// formatted and skip the colour change.
		prizeAmountView.setText(String.format(getResources().getString(R.string.lbl_montant_gain), amount));
		if (amount != null && amount.compareTo(BigDecimal.ZERO) == 0) {
			prizeAmountView.setTextColor(getResources().getColor(R.color.list_tirage_no_gain));
		}
		separator.setVisibility(View.VISIBLE);	
		ticketLayout.setBackgroundResource(R.drawable.border_top_details_gains);
		// rank must not be null. An empty rank leaves the rank view hidden, and "2" displays as "
		// - (2)".
		if (!rank.equals("")) {
			prizeRankText.setText(" - (" + rank + ")");
			prizeRankText.setVisibility(View.VISIBLE);
		}
		prizeAmountView.setVisibility(View.VISIBLE);
		resultsText.setVisibility(View.VISIBLE);
	}
}
