/*
 * Retained fragment that checks, on its first attach, which lottery games have results due, and
 * starts a RefreshTask to fetch them. It reads the player's country from preferences and compares
 * each relevant game's stored last draw date with today. That date is moved forward to the game's
 * next draw day. Each due game gets a FetchRequest. onAttach must set listener and progressDialog
 * before startUpdate runs, because startUpdate uses both when nothing is due or when it fails.
 * fetchTask stays set across activity re-creation, so a second attach does not start another
 * update.
 */
package com.draretra.android.loterie.refresh;

import org.joda.time.LocalDate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.draretra.android.loterie.R;
import com.draretra.android.loterie.enums.Country;
import com.draretra.android.loterie.enums.LotteryGame;
import com.draretra.android.loterie.database.DbMode;
import com.draretra.android.loterie.database.LotoDatabaseHelper;
import com.draretra.android.loterie.database.TirageDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TirageUpdateFragment extends Fragment {

    /**
     * Created in each onAttach; startUpdate dismisses it directly, so it must be non-null by then.
     */
    ProgressDialog progressDialog;
    Exception error = null;
    /**
     * The attached activity, told the outcome of the update; it is null between onDetach and the
     * next onAttach.
     */
    TirageUpdateListener listener;
    /**
     * Null until the first update finds a due game; once set, it stops onAttach from calling
     * startUpdate again.
     */
    private RefreshTask fetchTask;

    // Moves the given draw date forward to the game's following draw day.
    private LocalDate alignDrawDate(LocalDate candidate, LotteryGame game) {
        // Unlisted games and unmatched getDayOfWeek() values return the date unchanged.
        switch (game) {
            case EUROMILLIONS:
                // Joda numbers weekdays 1 = Monday to 7 = Sunday, so Tuesday + 3 gives Friday and
                // Friday + 4 gives the next Tuesday.
                switch (candidate.getDayOfWeek()) {
                    case 2:
                        candidate = candidate.plusDays(3);
                        break;
                    case 5:
                        candidate = candidate.plusDays(4);
                        break;
                }
                break;
            case LOTOFR:
                // Monday + 2 gives Wednesday, Wednesday + 3 gives Saturday, and Saturday + 2 gives
                // the next Monday.
                switch (candidate.getDayOfWeek()) {
                    case 1:
                        candidate = candidate.plusDays(2);
                        break;
                    case 3:
                        candidate = candidate.plusDays(3);
                        break;
                    case 6:
                        candidate = candidate.plusDays(2);
                        break;
                }
                break;
            case LOTTOBE:
                // Wednesday + 3 gives Saturday and Saturday + 4 gives the next Wednesday; TOTOLOTO
                // below uses the same cycle.
                switch (candidate.getDayOfWeek()) {
                    case 3:
                        candidate = candidate.plusDays(3);
                        break;
                    case 6:
                        candidate = candidate.plusDays(4);
                        break;
                }
                break;
            case TOTOLOTO:
                switch (candidate.getDayOfWeek()) {
                    case 3:
                        candidate = candidate.plusDays(3);
                        break;
                    case 6:
                        candidate = candidate.plusDays(4);
                        break;
                }
                break;
            case JOKERPT:
                switch (candidate.getDayOfWeek()) {
                    // Only a Sunday draw is moved, a week ahead to the next Sunday.
                    case 7:
                        candidate = candidate.plusDays(7);
                        break;
                }
                break;
        }
        return candidate;
    }

    // Returns "" when no draw is stored, "NO" when no newer draw is due yet,
    // otherwise the stored last draw date.
    private String lastDrawDate(TirageDao tirageDao, LotteryGame game) {
        String previousDate = "";
        LocalDate candidate = tirageDao.lastDrawDate(game);
        if (candidate != null) {
            LocalDate aujourdhui = new LocalDate();
            // A draw stored for today means nothing newer can exist yet.
            if (aujourdhui.isEqual(candidate)) {
                previousDate = "NO";
            } else {
                LocalDate nextDraw = alignDrawDate(candidate, game);
                // Example: a EuroMillions draw stored on a Tuesday gives next draw Friday. On
                // Thursday this returns "NO"; from Friday on, it returns the stored Tuesday, not
                // the Friday.
                if (nextDraw.isAfter(aujourdhui)) {
                    previousDate = "NO";
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH);
                    previousDate = sdf.format(candidate.toDate());
                }
            }
        }
        return previousDate;
    }

    private void startUpdate() {
        // The service address can be set for runs and tests; the published one is the default.
        String baseUrl = System.getProperty("loterie.results.url", "http://api.lottery-results.example/jeuxtirage/Service.php") + "?method=getresults";
        // Each game URL adds its own jeu parameter to the shared getresults base.
        String euromillionsUrl = baseUrl + "&jeu=euromillions";
        String lotofrUrl = baseUrl + "&jeu=lotofr";
        String lottobeUrl = baseUrl + "&jeu=lottobe";
        String totolotoUrl = baseUrl + "&jeu=totoloto";
        String jokerptUrl = baseUrl + "&jeu=jokerpt";

        try {
            List<FetchRequest> requests = new ArrayList<>();
            // Without a stored choice, the country defaults to France's code.
            String countryCode = PreferenceManager.getDefaultSharedPreferences(getActivity()).
                    getString("CODE_ISO_PAYS_JEU", Country.FRANCE.getCode());
            // Only lookups are done here, and closeAll below runs before the task starts, so the
            // database is not held while fetching.
            SQLiteDatabase mainDB = LotoDatabaseHelper.getDatabase(getActivity(), DbMode.WRITABLE);
            TirageDao tirageDao = new TirageDao(mainDB);

            String url = "";
            String lastDrawDate = "";

            // Only the chosen country's national games are checked; Portugal queues two, and other
            // countries queue none here.
            if (Country.FRANCE.getCode().equals(countryCode)) {
                lastDrawDate = lastDrawDate(tirageDao, LotteryGame.LOTOFR);
                // With no stored draw the URL has no datederniertirage parameter. A "NO" URL is
                // built but never queued.
                url = (!lastDrawDate.equals("")) ? lotofrUrl + "&datederniertirage=" + lastDrawDate : lotofrUrl;
                if (!lastDrawDate.equals("NO"))
                    requests.add(new FetchRequest(this, url, LotteryGame.LOTOFR));
            } else if (Country.BELGIQUE.getCode().equals(countryCode)) {
                lastDrawDate = lastDrawDate(tirageDao, LotteryGame.LOTTOBE);
                url = (!lastDrawDate.equals("")) ? lottobeUrl + "&datederniertirage=" + lastDrawDate : lottobeUrl;
                if (!lastDrawDate.equals(("NO")))
                    requests.add(new FetchRequest(this, url, LotteryGame.LOTTOBE));
            } else if (Country.PORTUGAL.getCode().equals(countryCode)) {
                lastDrawDate = lastDrawDate(tirageDao, LotteryGame.TOTOLOTO);
                url = (!lastDrawDate.equals("")) ? totolotoUrl + "&datederniertirage=" + lastDrawDate : totolotoUrl;
                if (!lastDrawDate.equals(("NO")))
                    requests.add(new FetchRequest(this, url, LotteryGame.TOTOLOTO));

                lastDrawDate = lastDrawDate(tirageDao, LotteryGame.JOKERPT);
                url = (!lastDrawDate.equals("")) ? jokerptUrl + "&datederniertirage=" + lastDrawDate : jokerptUrl;
                if (!lastDrawDate.equals(("NO")))
                    requests.add(new FetchRequest(this, url, LotteryGame.JOKERPT));
            }

            // EuroMillions is checked for every country, after the national games.
            lastDrawDate = lastDrawDate(tirageDao, LotteryGame.EUROMILLIONS);
            url = (!lastDrawDate.equals("")) ? euromillionsUrl + "&datederniertirage=" + lastDrawDate : euromillionsUrl;
            if (!lastDrawDate.equals(("NO"))) {
                // Only the UK and Switzerland add a dev currency parameter; any other country
                // sends none.
                if (Country.UK.getCode().equals(countryCode)) {
                    url = url + "&dev=gbp";
                } else if (Country.SUISSE.getCode().equals(countryCode)) {
                    url = url + "&dev=chf";
                }
                requests.add(new FetchRequest(this, url, LotteryGame.EUROMILLIONS));
            }
            LotoDatabaseHelper.closeAll();

            // With nothing due, no task is created and the activity is told no update happened.
            if (requests.size() > 0) {
                // The task is built once and keeps the application context, not the activity, so
                // it does not hold the activity that may be re-created.
                if (fetchTask == null)
                    fetchTask = new RefreshTask(this, getActivity().getApplicationContext(), countryCode);
                fetchTask.execute(requests);
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                listener.onFinished(false);
            }
        } catch (Exception exception) {
            Log.d("TEST", "startUpdate", exception);
            progressDialog.dismiss();
            listener.onError(UpdateError.DB_ERROR);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A failed cast is rethrown with the activity's description.
            listener = (TirageUpdateListener) activity;

            // The fourth argument makes the dialog indeterminate, since the number of requests or
            // their progress is not shown.
            progressDialog = ProgressDialog.show(activity, getString(R.string.pg_refresh_title), "", true);
            // This stops a stray tap beside the dialog from closing it while the update runs.
            progressDialog.setCanceledOnTouchOutside(false);

            // Attached again once the activity is rebuilt, the running task goes on with this dialog.
            if (fetchTask == null)
                startUpdate();
        } catch (ClassCastException classcastexception) {
            throw new ClassCastException(activity.toString() + " doit impl\u00e9menter UpdateTirageFragmentListener ");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeping the instance keeps fetchTask and the other fields when the activity is rebuilt,
        // so only the listener and the dialog are replaced.
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the reference taken from the activity in onAttach(Activity), and its dialog.
        listener = null;
        progressDialog.dismiss();
    }
}
