/*
 * A slider for choosing a duration index from 0 to maxValue. It shows a text label in normal use
 * and a floating value bubble while dragging. SeekBarDureeListener drives it: progress changes
 * call displayValue, which updates currentValue, and releasing the slider calls
 * updateDurationLabel and then the registered callback. Index n reads as n + 1 units, and the top
 * index reads as an "other" choice.
 */
package com.draretra.android.loterie.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draretra.android.loterie.R;

public class SeekBarDuree extends RelativeLayout
{
    // CHECKSTYLE:OFF
    private SeekBar  seekBar;
    TextView durationLabel;
    TextView currentValueView;
    /**
     * Top index of the slider; it is 4 unless the sbd_maxValue XML attribute sets another value.
     */
    private int      maxValue = 4;
    int       step     = 1;
    int       currentValue = 0;
    SeekBarDureeCallback callback = null;

    public SeekBarDuree(Context context) {
        super(context);
        init(context, null);
    }

    public SeekBarDuree(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SeekBarDuree(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Met à jour le texte de durée.
     */
    final void updateDurationLabel() {
    	String template = "";
    	
    	// Index 0 uses the singular template, the top index the fixed text Autre and anything else
    	// the plural one; String.format ignores the extra argument when the text has no
    	// placeholder.
    	if (currentValue > 0) {
    		if(currentValue == maxValue) {
    			template = "Autre";
    		}
    		else {
    			template = getResources().getString(R.string.lbl_duree_unite_pl_ticket);
    		}
    	} else {
    		template = getResources().getString(R.string.lbl_duree_unite_sg_ticket);
    	}
 
        // Shows index + 1, so with a max of 4, indexes 0 to 3 read as 1 to 4 units.
        durationLabel.setText(String.format(template, currentValue + 1));        
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read before inflating so that setMax below uses the configured maxValue.
        if (attrs != null) {
            final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.sbd);
            maxValue = styledAttrs.getInt(R.styleable.sbd_maxValue, this.maxValue);
            styledAttrs.recycle();
        }

        LayoutInflater.from(context).inflate(R.layout.seekbar_duree, this);

        durationLabel = (TextView) findViewById(R.id.txtSbDuree);

        currentValueView = (TextView) findViewById(R.id.currentValue);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setMax(maxValue * step);
        seekBar.setOnSeekBarChangeListener(new SeekBarDureeListener(this));
        seekBar.setProgress(currentValue);

        updateDurationLabel();                

        displayValue(currentValue);
        setPositionTooltip(currentValue);
        
        // INVISIBLE rather than GONE keeps the bubble's layout space; it is shown only during a
        // drag.
        currentValueView.setVisibility(INVISIBLE);        
    }

    final void setPositionTooltip(final int progress) {
        // Before the first layout pass getWidth returns 0, so positions computed then use zero
        // widths.
        final int start = seekBar.getPaddingLeft();
        final int width = currentValueView.getWidth();
        final int leftPadding = currentValueView.getPaddingLeft();
        final int rightPadding = currentValueView.getPaddingRight();
        final int end = seekBar.getWidth();

        LayoutParams params = (LayoutParams) currentValueView.getLayoutParams();
        // At the low end the bubble sits at the left padding. At the top end its right edge is
        // placed width + start short of the bar's full width. In between it is centred on the
        // thumb's proportional spot: with padding 10 on each side, a bar 410 wide, a bubble 40
        // wide with paddings of 5 and progress 2 of 4, the margin is 10 + 390 * 2 / 4 - 25 = 180.
        if (progress < step) {
            params.leftMargin = start;
        } else if (progress == maxValue * step) {
            params.leftMargin = progress * end / (maxValue * step) - width - start;
            params.rightMargin = seekBar.getPaddingRight();
        } else {
            params.leftMargin =
                start + (end - start - seekBar.getPaddingRight()) * progress / (maxValue * step)
                    - ((width + leftPadding + rightPadding) / 2);
        }
        currentValueView.setLayoutParams(params);
    }

    public void displayValue(int newValue) {        
    	String template = "";
    	        
    	if (newValue > 0) {
    		if(newValue == maxValue) {
    			template = getResources().getString(R.string.lbl_duree_autre);
    		}
    		else {
    			template = getResources().getString(R.string.lbl_duree_unite_pl_ticket);
    		}
    	}
    	else {
    		template = getResources().getString(R.string.lbl_duree_unite_sg_ticket);    		
    	}
 
        currentValueView.setText(String.format(template, newValue + 1));
        // currentValue is set here, after the text, so every slider move that reaches displayValue
        // also updates the stored choice.
        currentValue = newValue;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setCallBackInterface(SeekBarDureeCallback callback) {
        this.callback = callback;
    }

    public void setCurrentValue(int value) {        
        // Only values above maxValue are clamped, so 7 becomes 4 with the default max.
        this.currentValue = value > maxValue ? maxValue : value;
        seekBar.setProgress(currentValue);
        updateDurationLabel();                
        displayValue(currentValue);
        setPositionTooltip(currentValue);
    }
    // CHECKSTYLE:ON
}
