/*
 * Empty abstract support-library fragment base class; it adds no members.
 */
package com.draretra.android.loterie.ticket;

public abstract class BaseTicketFragment extends android.support.v4.app.Fragment {

}
