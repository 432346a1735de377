package com.draretra.android.loterie.model;

import org.joda.time.LocalDate;
import com.draretra.android.loterie.enums.LotteryGame;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class Slip
    implements Serializable {

    // Attributes
    private long gameId;
    private String name;
    private LocalDate startDate;
    private LocalDate endDate;
    private int priority;
    private String comment;
    private boolean favorite;
    private boolean checked;
    private boolean played;
    private boolean won;
    private boolean archived;
    private boolean enabled;
    private boolean sent;
    private boolean printed;
    private BigDecimal totalStake;

    private ArrayList<Bet> bets;
    private ArrayList<NamePair> results;
    private ArrayList<Title> winners;
    private ArrayList<Label> groups;
    private ArrayList<Keyword> ranks;
    /**
     * Built from the same (9999, 12, 31) arguments that the initializer and setEndDate use when no
     * end is given.
     */
    public static LocalDate farFutureDate = new LocalDate(9999, 12, 31);

    private long nextBetId;

    private LotteryGame game;

    {
        gameId = 0;
        name = "";
        startDate = new LocalDate();
        endDate = new LocalDate(9999, 12, 31);
        priority = 0;
        favorite = false;
        checked = false;
        played = false;
        won = false;
        archived = false;
        enabled = false;
        sent = false;
        printed = false;
        comment = "";
        totalStake = BigDecimal.ZERO;

        bets = new ArrayList();
        results = new ArrayList();
        winners = new ArrayList();
        groups = new ArrayList();
        ranks = new ArrayList();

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
            // Id and persisted flag must both match. If nothing matches, the call does nothing.
            // The stored bet then shares the given bet's numbers list.
            if(b.getId()==bet.getId() && b.isPersisted()==bet.isPersisted()) {
                b.setNumbers(bet.getNumbers());
                return;
            }
        }
    }
    
    public long getGameId() { return gameId; }

    public void setPriority(int aPriority) { priority = aPriority; }

    /**
     * Bets already added keep the gameId they were given when appended. Only later appendBet or
     * saveBet calls use the new value.
     */
    public void setGameId(long aGameId) {
        gameId = aGameId;
    }

    public void setStartDate(LocalDate aDate) {
        startDate = aDate;
    }

    public void saveBet(Bet bet) {
        // Any nonzero id goes to updateBet, including a negative one left by removeBet.
        if(bet.getId() == 0L) {
            bet.setId(nextBetId);
            bet.setGameId(gameId);
            bet.setPersisted(true);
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

    public void setTotalStake(BigDecimal anAmount) {
        totalStake = anAmount;
    }

    /**
     * nextBetId is not recalculated here, so later saveBet ids continue from the old counter.
     */
    public void setBets(ArrayList<Bet> aBets) { bets = aBets; }
    public void setEnabled(boolean aValue) { enabled = aValue; }
    public String getName() { return name; }
    public void setComment(String aValue) { comment = aValue; }

    /**
     * No id is assigned here, so a bet added this way keeps its own id and persisted flag.
     */
    public void appendBet(Bet aBet) {
            aBet.setGameId(gameId);
            bets.add(aBet);
    }

    //Bets flagged by saveBet are dropped; others are marked removed by negating their id
    public void removeBet(int index) {
        // An index equal to or above the size is ignored. A negative index throws
        // IndexOutOfBoundsException from ArrayList.
        if (index < bets.size()) {
            if (((Bet) bets.get(index)).isPersisted()) {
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
        // null maps to the (9999, 12, 31) value, so endDate is never null after this call.
        if(aDate == null) {
            endDate = new LocalDate(9999,12,31);
        } else {
            endDate = aDate;
        }

    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public void setPlayed(boolean aValue) { played = aValue; }

    public LocalDate getEndDate() {
        return endDate;
    }

    public void setWon(boolean aValue) { won = aValue; }

    public int getPriority() {
        return priority;
    }

    public void setChecked(boolean aValue) { checked = aValue; }

    public void setArchived(boolean aValue) { archived = aValue; }

    public LotteryGame getGame() {
        return game;
    }

    public void setPrinted(boolean aValue) { printed = aValue; }

    public String getComment() { return comment; }
    public void setFavorite(boolean aValue) { favorite = aValue; }
    public void setSent(boolean aValue) { sent = aValue; }
    public boolean isEnabled() { return enabled; }
    public boolean isPlayed() { return played; }
    public boolean isWon() { return won; }
    public boolean isChecked() { return checked; }
    public boolean isArchived() { return archived; }
    public boolean isPrinted() { return printed; }
    public boolean isFavorite() { return favorite; }
    public BigDecimal getTotalStake() { return totalStake; }
    public boolean isSent() { return sent; }
    public ArrayList<Bet> getBets() { return bets; }
    public ArrayList<NamePair> getResults() { return results; }
    public ArrayList<Title> getWinners() { return winners; }
    public ArrayList<Keyword> getRanks() { return ranks; }
    public ArrayList<Label> getGroups() { return groups; }

}
