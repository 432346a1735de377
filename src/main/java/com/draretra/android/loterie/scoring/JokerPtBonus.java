/*
 * Turns one JOKERPT label into a prize amount for a draw. It compares the trimmed label text with
 * the draw's joker at the same indices, counting matches backward from the text's last character.
 * It maps that count to a rank, whose amount comes from RapportDao.
 */
package com.draretra.android.loterie.scoring;

import com.draretra.android.loterie.database.RapportDao;
import com.draretra.android.loterie.model.Draw;
import com.draretra.android.loterie.model.Label;

import java.math.BigDecimal;

public class JokerPtBonus {

    public static BigDecimal computeBonus(Label ticket, Draw draw, RapportDao dao) {
        byte rank = 0;
        String text = ticket.getText().trim();
        String number = draw.getJoker();
        // number must be at least as long as the ticket text.
        int i = text.length() -1;
        int matchCount = 0;
        // count the trailing digits shared with the drawn number
        while (i >= 0 && text.charAt(i) == number.charAt(i)) {
            matchCount++;
            i--;
        }
        // matchCount=2 gives rank 6 and matchCount=7 gives 1. A rank of 0 or less returns ZERO
        // without a lookup.
        if (matchCount >= 2) {
            // For example, 4 matches give rank 4.
            rank = (byte) (7 + 1 - matchCount);
        }
        return rank > 0 ? dao.findAmount(draw.getId(), rank) : BigDecimal.ZERO;
    }
}
