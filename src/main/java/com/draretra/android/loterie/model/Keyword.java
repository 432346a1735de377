/*
 * A text entry with a count and a selected flag. Two keywords are equal when their texts match
 * once spaces are removed and case is ignored.
 */
package com.draretra.android.loterie.model;

import java.io.Serializable;

public class Keyword
    implements Serializable
{
    private String text;
    private int count;
    private boolean selected;

    {
        text = "";
        // The initializer runs before both constructors, so every keyword starts with a count of
        // 1.
        count = 1;
        selected = false;
    }

    public Keyword() {
        text = "";
    }

    public Keyword(String aValue) {
        text = aValue;
    }

    public String getText() { return text; }
    public int getCount() { return count; }
    public boolean isSelected() { return selected; }
    public void setCount(int pCount) { count = pCount; }
    public void setText(String aText) { text = aText; }
    public void setSelected(boolean aValue) { selected = aValue; }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if ((o == null)) {
            result = false;
        }
        else if (o == this) {
            result = true;
        }
        else if (o instanceof Keyword) {
            Keyword keywordObj = (Keyword)o;
            // Only the space character is stripped, so "Ab C" equals "abc" but a tab still makes
            // texts differ. Count and selected play no part in equality.
            result = (text.replace(" ", "").equalsIgnoreCase(keywordObj.text.replace(" ", "")));
        }
        else {
            result = false;
        }
        return result;
    }

}
