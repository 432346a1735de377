/*
 * Holds one bet: its chosen balls, its own id, the ticket id and a list of winning tier bytes.
 * Slip.saveBet and Slip.appendBet fill in the ids and the unsaved flag.
 */
package com.draretra.android.loterie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Bet
    implements Serializable
{
    private ArrayList<Ball> numbers;
    private boolean unsaved;
    private long ticketId;

    private ArrayList<Byte> winnings;
    /**
     * Zero means no id has been given yet, and Slip.saveBet assigns one in that case.
     * Slip.removeBet negates a positive id to mark the bet removed.
     */
    private long id = 0;

    public long getTicketId() { return ticketId; }
    public void setTicketId(long aTicketId) { ticketId = aTicketId; }

    {
        numbers = new ArrayList();
        unsaved = false;
        // Stays null until setWinnings is called, so code that calls getWinnings must handle null.
        winnings = null;
    }

    public void setNumbers(ArrayList<Ball> aNumbers) { numbers = aNumbers; }
    public void setUnsaved(boolean anUnsaved) { unsaved = anUnsaved; }
    public long getId() { return id; }
    public void setId(long anId) { id = anId; }
    public void setWinnings(ArrayList aWinnings) { winnings = aWinnings; }
    public ArrayList<Ball> getNumbers() { return numbers; }
    public boolean isUnsaved() { return unsaved; }
    public ArrayList<Byte> getWinnings() { return winnings; }

}
