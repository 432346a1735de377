package com.draretra.android.loterie.model;

import org.joda.time.LocalDate;
import com.draretra.android.loterie.enums.LotteryGame;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class Slip
    implements Serializable {

    // Attributes
    private long id;
    private String name;
    private LocalDate startDate;
    private LocalDate endDate;
    private int duration;
    private String joker;
    private boolean sunday;
    private boolean thursday;
    private boolean tuesday;
    private boolean wednesday;
    private boolean friday;
    private boolean monday;
    private boolean withGain;
    private boolean saturday;
    private BigDecimal totalGain;

    private ArrayList<Bet> bets;
    private ArrayList<NamePair> myMillionCodes;
    private ArrayList<Title> raffleCodes;
    private ArrayList<Label> jokersPt;
    private ArrayList<Keyword> jokersLotoFr;
    /**
     * The end date that the initializer and setEndDate give when no end is given.
     */
    public static LocalDate farFutureDate = new LocalDate(9999, 12, 31);

    private long nextBetId;

    private LotteryGame game;

    {
        id = 0;
        name = "";
        startDate = new LocalDate();
        endDate = farFutureDate;
        duration = 0;
        sunday = false;
        thursday = false;
        tuesday = false;
        wednesday = false;
        friday = false;
        monday = false;
        withGain = false;
        saturday = false;
        joker = "";
        totalGain = BigDecimal.ZERO;

        bets = new ArrayList();
        myMillionCodes = new ArrayList();
        raffleCodes = new ArrayList();
        jokersPt = new ArrayList();
        jokersLotoFr = new ArrayList();

        // Ids start at 1 because 0 marks a bet saveBet has not numbered yet, and removeBet makes
        // ids negative.
        nextBetId = 1;
    }

    public Slip(LotteryGame pGame) {
        game = pGame;
    }
    
    //Replaces the numbers of the stored bet matching the given one
    private void updateBet(Bet bet) {
        for(int i=0;i<bets.size();i++) {
            Bet b = (Bet) bets.get(i);
            // Id and unsaved flag must both match. If nothing matches, the call does nothing.
            // The stored bet then shares the given bet's numbers list.
            if(b.getId()==bet.getId() && b.isUnsaved()==bet.isUnsaved()) {
                b.setNumbers(bet.getNumbers());
                return;
            }
        }
    }
    
    public long getId() { return id; }

    public void setDuration(int aDuration) { duration = aDuration; }

    /**
     * Bets already added keep the ticket id they were given when appended. Only later appendBet or
     * saveBet calls use the new value.
     */
    public void setId(long anId) {
        id = anId;
    }

    public void setStartDate(LocalDate aDate) {
        startDate = aDate;
    }

    public void saveBet(Bet bet) {
        // Any nonzero id goes to updateBet, including a negative one left by removeBet.
        if(bet.getId() == 0L) {
            bet.setId(nextBetId);
            bet.setTicketId(id);
            bet.setUnsaved(true);
            nextBetId++;
            appendBet(bet);
        } else {
            //Bet existing then update
            updateBet(bet);
        }
    }
    
    public void setName(String aName) {
        name = aName;
    }

    public void setTotalGain(BigDecimal anAmount) {
        totalGain = anAmount;
    }

    /**
     * nextBetId is not recalculated here, so later saveBet ids continue from the old counter.
     */
    public void setBets(ArrayList<Bet> aBets) { bets = aBets; }
    public void setMonday(boolean aValue) { monday = aValue; }
    public String getName() { return name; }
    public void setJoker(String aValue) { joker = aValue; }

    /**
     * No id is assigned here, so a bet added this way keeps its own id and unsaved flag.
     */
    public void appendBet(Bet aBet) {
            aBet.setTicketId(id);
            bets.add(aBet);
    }

    //Bets flagged by saveBet are dropped; others are marked removed by negating their id
    public void removeBet(int index) {
        // An index equal to or above the size is ignored. A negative index throws
        // IndexOutOfBoundsException from ArrayList.
        if (index < bets.size()) {
            if (((Bet) bets.get(index)).isUnsaved()) {
                bets.remove(index);
            } else {
                long betId = ((Bet) bets.get(index)).getId();
                // Only positive ids are negated, so a second removal does not flip the id back. An
                // id of 0 stays 0.
                if (betId > 0) {
                    ((Bet) bets.get(index)).setId(betId * -1);
                }
            }
        }
    }

    public void setEndDate(LocalDate aDate) {
        // null maps to farFutureDate, so endDate is never null after this call.
        if(aDate == null) {
            endDate = farFutureDate;
        } else {
            endDate = aDate;
        }

    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public void setTuesday(boolean aValue) { tuesday = aValue; }

    public LocalDate getEndDate() {
        return endDate;
    }

    public void setWednesday(boolean aValue) { wednesday = aValue; }

    public int getDuration() {
        return duration;
    }

    public void setThursday(boolean aValue) { thursday = aValue; }

    public void setFriday(boolean aValue) { friday = aValue; }

    public LotteryGame getGame() {
        return game;
    }

    public void setSaturday(boolean aValue) { saturday = aValue; }

    public String getJoker() { return joker; }
    public void setSunday(boolean aValue) { sunday = aValue; }
    public void setWithGain(boolean aValue) { withGain = aValue; }
    public boolean isMonday() { return monday; }
    public boolean isTuesday() { return tuesday; }
    public boolean isWednesday() { return wednesday; }
    public boolean isThursday() { return thursday; }
    public boolean isFriday() { return friday; }
    public boolean isSaturday() { return saturday; }
    public boolean isSunday() { return sunday; }
    public BigDecimal getTotalGain() { return totalGain; }
    public boolean isWithGain() { return withGain; }
    public ArrayList<Bet> getBets() { return bets; }
    public ArrayList<NamePair> getMyMillionCodes() { return myMillionCodes; }
    public ArrayList<Title> getRaffleCodes() { return raffleCodes; }
    public ArrayList<Keyword> getJokersLotoFr() { return jokersLotoFr; }
    public ArrayList<Label> getJokersPt() { return jokersPt; }

}
