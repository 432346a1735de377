/*
 * Wraps one text value, empty by default, whose equality ignores spaces and letter case.
 */
package com.draretra.android.loterie.model;

import java.io.Serializable;

public class Label
    implements Serializable
{
    private String text;

    {
        text = "";
    }

    public Label() {
        text = "";
    }

    public Label(String aValue) {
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
        else if (o instanceof Label) {
            Label labelObj = (Label)o;
            // For example, "Joker 12" and "JOKER12" both reduce to texts without spaces that match
            // when case is ignored.
            result = (text.replace(" ", "").equalsIgnoreCase(labelObj.text.replace(" ", "")));
        }
        else {
            result = false;
        }
        return result;
    }

}
