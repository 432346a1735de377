/*
 * Holds a single text value, empty by default. Two titles are equal when their texts match once
 * spaces are removed and case is ignored.
 */
package com.draretra.android.loterie.model;

import java.io.Serializable;

public class Title
    implements Serializable
{
    private String text;

    {
        text = "";
    }

    public Title() {
        text = "";
    }

    public Title(String aValue) {
        text = aValue;
    }

    public String getText() { return text; }
    public void setText(String aText) { text = aText; }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if ((o == null)) {
            result = false;
        }
        else if (o == this) {
            result = true;
        }
        else if (o instanceof Title) {
            Title titleObj = (Title)o;
            // Nothing else is compared, so "A 1" and "a1" are equal.
            result = (text.replace(" ", "").equalsIgnoreCase(titleObj.text.replace(" ", "")));
        }
        else {
            result = false;
        }
        return result;
    }

}
