/*
 * Builds a vertical list of game buttons when the view is created and sends each tap to the tab
 * host. onCreateView reads the saved country code from the default shared preferences and asks the
 * parent for the games enabled there. It then adds one full-width button per game, in colours
 * chosen by the game. onAttach stores the parent as the listener, and onClick passes it the game
 * kept in the tapped button's tag.
 */
package com.draretra.android.loterie.ticket;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.Country;
import com.draretra.android.loterie.enums.LotteryGame;

import java.util.List;

/**
 * Shown by the tickets tab when several games are enabled: one button per game, in the game's
 * colours. A tap asks the tab host (TicketTabListener) to open that game's ticket screen.
 */
public class TicketTypeChooserFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach. onClick uses it without a null check.
     */
    private TicketTabListener listener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.ticket_type_chooser_fragment, container, false);
        LinearLayout llTicketTypes = (LinearLayout) rootView.findViewById(R.id.llTicketTypes);

        // This is 8 dp converted to pixels, and the int cast drops the fraction. At density 2.0
        // the gap is 16 px, and at density 1.33 it is 10.64, which becomes 10 px.
        int margin = (int) (8 * getResources().getDisplayMetrics().density);

        // The games that the tab host counted before adding this chooser
        String codeIsoPays = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("CODE_ISO_PAYS_JEU", Country.FRANCE.getCode());
        // FRANCE's code is used when no country has been saved. The button order follows the order
        // of the returned list. The parent must be a TicketListTabFragment, or this cast fails.
        for (LotteryGame game : (List<LotteryGame>) ((TicketListTabFragment) getParentFragment()).listEnabledGames(codeIsoPays))
        {
            int background;
            int foreground;
            // Every game not listed in a case gets the euromillions colour resources.
            switch (game)
            {
                case LOTOFR:
                    background = R.color.bg_item_lotofr;
                    foreground = R.color.fg_item_lotofr;
                    break;
                case LOTTOBE:
                    background = R.color.bg_item_lottobe;
                    foreground = R.color.fg_item_lottobe;
                    break;
                case TOTOLOTO:
                    background = R.color.bg_item_totolotopt;
                    foreground = R.color.fg_item_totolotopt;
                    break;
                case JOKERPT:
                    background = R.color.bg_item_jokerpt;
                    foreground = R.color.fg_item_jokerpt;
                    break;
                default:
                    background = R.color.bg_item_euromillions;
                    foreground = R.color.fg_item_euromillions;
                    break;
            }

            Button button = new Button(getActivity());
            button.setText(game.getLabel());
            // The colour resource ids are turned into actual colour values here, because the
            // setters take a colour value, not a resource id.
            button.setBackgroundColor(getResources().getColor(background));
            button.setTextColor(getResources().getColor(foreground));
            // The game travels with its button.
            button.setTag(game);
            // This one fragment is the click listener for every button, and the tag tells the
            // buttons apart.
            button.setOnClickListener(this);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only a top margin is set, so the first button is also pushed down from the top of
            // the layout.
            params.setMargins(0, margin, 0, 0);
            llTicketTypes.addView(button, params);
        }

        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The tab host that added this fragment must implement TicketTabListener.
        try {
            listener = (TicketTabListener) getParentFragment();
        } catch (ClassCastException e) {
            // The rethrown exception names the parent so the failing class can be seen in the
            // message.
            throw new ClassCastException(getParentFragment().toString() + " doit impl\u00e9menter TicketTabListener ");
        }
    }


    @Override
    public void onClick(View view) {
        // Every button built in onCreateView carries a LotteryGame in its tag, so this cast holds
        // for each of them.
        listener.showTicketFragment((LotteryGame) view.getTag());
    }
}
