package com.draretra.android.loterie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Bet
    implements Serializable
{
    private ArrayList<Ball> numbers;
    private boolean persisted;
    private long gameId;

    private ArrayList<Byte> winnings;
    /**
     * Zero means no id yet; Slip.saveBet replaces it with the slip's next id.
     */
    private long id = 0;

    public long getGameId() { return gameId; }
    public void setGameId(long aGameId) { gameId = aGameId; }

    {
        numbers = new ArrayList();
        persisted = false;
        // Stays null until setWinnings is called, while numbers always starts as an empty list.
        winnings = null;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show here.
     */
    public void setNumbers(ArrayList<Ball> aNumbers) { numbers = aNumbers; }
    public void setPersisted(boolean aPersisted) { persisted = aPersisted; }
    public long getId() { return id; }
    public void setId(long anId) { id = anId; }
    public void setWinnings(ArrayList aWinnings) { winnings = aWinnings; }
    public ArrayList<Ball> getNumbers() { return numbers; }
    public boolean isPersisted() { return persisted; }
    public ArrayList<Byte> getWinnings() { return winnings; }

}
