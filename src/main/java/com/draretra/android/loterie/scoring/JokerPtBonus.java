package com.draretra.android.loterie.scoring;

import com.draretra.android.loterie.database.RapportDao;
import com.draretra.android.loterie.model.Draw;
import com.draretra.android.loterie.model.Label;

import java.math.BigDecimal;

public class JokerPtBonus {

    public static BigDecimal computeBonus(Label ticket, Draw draw, RapportDao dao) {
        byte bonus = 0;
        String t = ticket.getText().trim();
        String number = draw.getJoker();
        // number must be at least as long as the ticket text.
        int i = t.length() -1;
        int l = 0;
        // count the trailing digits shared with the drawn number
        while (i >= 0 && t.charAt(i) == number.charAt(i)) {
            l++;
            i--;
        }
        // l=2 gives bonus 6 and l=7 gives 1. A bonus of 0 or less returns ZERO without a lookup.
        if (l >= 2) {
            bonus = (byte) (7 + 1 - l);
        }
        return bonus > 0 ? dao.findAmount(draw.getId(), bonus) : BigDecimal.ZERO;
    }
}
