/*
 * Holds two strings, first and second, both empty by default. Equality requires each field to
 * match its counterpart once spaces are removed and case is ignored.
 */
package com.draretra.android.loterie.model;

import java.io.Serializable;

public class NamePair
    implements Serializable
{
    private String first;
    private String second;

    {
        first = "";
        second = "";
    }

    public NamePair() {
        first = "";
        second = "";
    }

    public NamePair(String someFirst, String someSecond) {
        first = someFirst;
        second = someSecond;
    }

    public String getFirst() { return first; }
    public void setFirst(String aText) { first = aText; }
    public String getSecond() { return second; }
    public void setSecond(String aText) { second = aText; }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if ((o == null)) {
            result = false;
        }
        else if (o == this) {
            result = true;
        }
        else if (o instanceof NamePair) {
            NamePair namePairObj = (NamePair)o;
            // Fields are compared position by position, so ("a", "b") does not equal ("b", "a").
            // The second comparison runs only when the first one matches.
            result = (first.replace(" ", "").equalsIgnoreCase(namePairObj.first.replace(" ", ""))) &&
                     (second.replace(" ", "").equalsIgnoreCase(namePairObj.second.replace(" ", "")));
        }
        else {
            result = false;
        }
        return result;
    }

}
