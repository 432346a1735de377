/*
 * List adapter that turns a list of Slip tickets into rows of the ticket_item layout. getView
 * reuses row views through a TicketViewHolder stored in each view's tag and colours the game label
 * per LotteryGame. It fills the date text from buildDateRange and, for every game but Joker, from
 * buildDays. The gain amount is formatted in pounds, Swiss francs or the default currency label,
 * according to the country code read once in the constructor. The amount appears only for slips
 * marked as having a gain, and whether the details icon shows is fixed for the adapter's life.
 */
package com.draretra.android.loterie.adapter;

import org.joda.time.LocalDate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.Country;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.model.Slip;

import java.math.BigDecimal;
import java.util.List;

public class TicketListAdapter extends BaseAdapter
{
    /**
     * Created once from the constructor's context and used for every new row.
     */
    LayoutInflater           inflater;

    private Context          context;

    /**
     * Raw list whose elements getView casts to Slip, so any other element type fails there; a null
     * list is reported by getCount as zero rows.
     */
    private List             tickets;

    /**
     * Read only in the constructor, so a later country change affects a newly built adapter, not
     * this one.
     */
    private String           countryCode;

    /**
     * Applied only when a row view is first inflated; since it never changes after construction,
     * reused rows already carry the right icon visibility.
     */
    private boolean          showDetails      = false;

    public TicketListAdapter(Context context_, List tickets_, boolean showDetails_)
    {
        inflater = LayoutInflater.from(context_);
        tickets = tickets_;
        context = context_;
        showDetails = showDetails_;

        // reading user country code preference
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context_);
        countryCode = settings.getString("CODE_ISO_PAYS_JEU", Country.FRANCE.getCode());
    }

    // Build Draw validity date range
    private String buildDateRange(Slip slip_)
    {
        LocalDate startDate = slip_.getStartDate();
        LocalDate endDate = slip_.getEndDate();

        // Dates are printed as day/month/year with the device's current locale.
        String start = startDate.toString("dd/MM/yyyy", context.getResources().getConfiguration().locale);
        // When isEqual holds against Slip.farFutureDate, end is empty and only the start date is shown.
        String end = endDate.isEqual(Slip.farFutureDate) ? "" : endDate.toString("dd/MM/yyyy", context.getResources().getConfiguration().locale);

        // An open-ended slip yields lbl_ticket_depuis with the start date inserted; a bounded slip
        // yields the start and end joined by " - ".
        if (end.equals(""))
        {
            return String.format(context.getResources().getString(R.string.lbl_ticket_depuis), start);
        }
        else
        {
            return start + " - " + end;
        }
    }

    // Build the list of draw days
    private String buildDays(Slip slip_)
    {
        // Day labels are appended from Monday to Sunday, and init adds the " + " separator only
        // after the first label. So Tuesday and Friday give "<Tuesday> + <Friday>", and a slip
        // with no day gives an empty string.
        String days = "";
        boolean init = false;

        if (slip_.isMonday())
        {
            days += context.getString(R.string.lundi);
            init = true;
        }
        if (slip_.isTuesday())
        {
            days += (init ? " + " : "") + context.getString(R.string.mardi);
            init = true;
        }
        if (slip_.isWednesday())
        {
            days += (init ? " + " : "") + context.getString(R.string.mercredi);
            init = true;
        }
        if (slip_.isThursday())
        {
            days += (init ? " + " : "") + context.getString(R.string.jeudi);
            init = true;
        }
        if (slip_.isFriday())
        {
            days += (init ? " + " : "") + context.getString(R.string.vendredi);
            init = true;
        }
        if (slip_.isSaturday())
        {
            days += (init ? " + " : "") + context.getString(R.string.samedi);
            init = true;
        }
        if (slip_.isSunday())
        {
            days += (init ? " + " : "") + context.getString(R.string.dimanche);
            init = true;
        }
        return days;
    }

    @Override
    public int getCount()
    {
        // A null list gives zero rows instead of failing.
        return tickets != null ? tickets.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return tickets.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Row IDs follow the position, not the slip.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TicketViewHolder holder;
        // Only a fresh view is inflated and has its children looked up; a recycled view brings its
        // holder back from its tag.
        if (convertView == null)
        {
            holder = new TicketViewHolder();
            // With a null root, the inflated row is returned unattached, which getView needs
            // because the list adds the row itself.
            convertView = inflater.inflate(R.layout.ticket_item, null);

            holder.dateText = (TextView) convertView.findViewById(R.id.txtTicketDate);
            holder.nameText = (TextView) convertView.findViewById(R.id.txtTicketNom);
            holder.gameText = (TextView) convertView.findViewById(R.id.txtTicketNomJeu);
            holder.gainText = (TextView) convertView.findViewById(R.id.txtTicketGain);
            holder.detailsIcon = (ImageView) convertView.findViewById(R.id.ivDetails);
            if (showDetails)
            {
                holder.detailsIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.detailsIcon.setVisibility(View.GONE);
            }

            convertView.setTag(holder);
        }
        else
        {
            holder = (TicketViewHolder) convertView.getTag();
        }

        // Each listed game sets both the background and the text colour of the game label.
        switch (((Slip) tickets.get(position)).getGame())
        {
            case EUROMILLIONS:
                holder.gameText.setBackgroundColor(context.getResources().getColor(R.color.bg_item_euromillions));
                holder.gameText.setTextColor(context.getResources().getColor(R.color.fg_item_euromillions));
                break;
            case LOTOFR:
                holder.gameText.setBackgroundColor(context.getResources().getColor(R.color.bg_item_lotofr));
                holder.gameText.setTextColor(context.getResources().getColor(R.color.fg_item_lotofr));
                break;
            case LOTTOBE:
                holder.gameText.setBackgroundColor(context.getResources().getColor(R.color.bg_item_lottobe));
                holder.gameText.setTextColor(context.getResources().getColor(R.color.fg_item_lottobe));
                break;
            case TOTOLOTO:
                holder.gameText.setBackgroundColor(context.getResources().getColor(R.color.bg_item_totolotopt));
                holder.gameText.setTextColor(context.getResources().getColor(R.color.fg_item_totolotopt));
                break;
            case JOKERPT:
                holder.gameText.setBackgroundColor(context.getResources().getColor(R.color.bg_item_jokerpt));
                holder.gameText.setTextColor(context.getResources().getColor(R.color.fg_item_jokerpt));
                break;
            default:
                break;
        }

        Slip slip = (Slip) tickets.get(position);

        holder.gameText.setText(slip.getGame().getLabel());
        // Joker slips show only the validity range; every other game adds a newline and its draw
        // days.
        if (((Slip) tickets.get(position)).getGame() == LotteryGame.JOKERPT)
        {
            holder.dateText.setText(buildDateRange(slip));
        }
        else
        {
            holder.dateText.setText(buildDateRange(slip) + "\n" + buildDays(slip));
        }
        holder.nameText.setText(slip.getName());

        // manage price display depending on country
        if (Country.UK.getCode().equals(countryCode))
        {
            holder.gainText.setText(String.format(context.getResources().getString(R.string.lbl_montant_gain_pound),
                    slip.getTotalGain().doubleValue()));
        }
        else if (Country.SUISSE.getCode().equals(countryCode))
        {
            holder.gainText.setText(String.format(context.getResources().getString(R.string.lbl_montant_gain_chf),
                    slip.getTotalGain().doubleValue()));
        }
        else
        {
            holder.gainText.setText(String.format(context.getResources().getString(R.string.lbl_montant_gain), slip.getTotalGain()
                    .doubleValue()));
        }

        // The amount is shown only for slips marked with their gain. A total above zero uses list_tirage_gain; zero
        // or below uses list_tirage_no_gain.
        if (slip.isWithGain())
        {
            // compareTo ignores scale, so a gain of 0.00 counts as zero and gets the no-gain
            // colour.
            if (slip.getTotalGain().compareTo(BigDecimal.ZERO) > 0)
            {
                holder.gainText.setTextColor(context.getResources().getColor(R.color.list_tirage_gain));
            }
            else
            {
                holder.gainText.setTextColor(context.getResources().getColor(R.color.list_tirage_no_gain));
            }
            // Set explicitly because a reused row may have been hidden for an earlier slip without
            // a gain.
            holder.gainText.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.gainText.setVisibility(View.GONE);
        }

        return convertView;
    }

}
