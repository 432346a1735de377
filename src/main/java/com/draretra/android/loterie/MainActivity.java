/*
 * Runs the app's main screen once a country is stored; otherwise it opens the country screen and
 * finishes. Action bar tabs and the LoteriePager mirror each other: a tab tap moves the pager, and
 * PageChangeListener does the per-page work and asks for interstitials. Headless fragments added
 * under fixed tags fetch jackpots and update draws. They report back through the FetchListener and
 * TirageUpdateListener methods, which remove the fragment by its tag and reload the affected
 * pages. The refresh helpers reach pages through the tags the pager adapter gives its fragments,
 * and they touch a page only once its view exists.
 */
package com.draretra.android.loterie;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.draretra.android.loterie.adapter.TicketPagerAdapter;
import com.draretra.android.loterie.customviews.LoteriePager;
import com.draretra.android.loterie.refresh.FetchError;
import com.draretra.android.loterie.refresh.FetchListener;
import com.draretra.android.loterie.refresh.JackpotFragment;
import com.draretra.android.loterie.refresh.TirageUpdateFragment;
import com.draretra.android.loterie.refresh.TirageUpdateListener;
import com.draretra.android.loterie.refresh.UpdateError;
import com.draretra.android.loterie.ticket.JackpotListFragment;
import com.draretra.android.loterie.ticket.DrawListTabFragment;
import com.draretra.android.loterie.ticket.DrawListTabListener;
import com.draretra.android.loterie.ticket.TicketListFragment;
import com.draretra.android.loterie.ticket.TicketListTabFragment;
import com.draretra.android.loterie.utils.AppRater;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Main screen: four pages in a LoteriePager (0 next jackpots, 1 draws, 2 tickets, 3 info) driven
 * by action bar tabs. It hosts the headless refresh fragments and the interstitial ad.
 */
public class MainActivity extends AppCompatActivity
        implements TirageUpdateListener, FetchListener, DrawListTabListener, ActionBar.TabListener
{
    /**
     * Tags under which the headless fragments are added, so that removeHeadlessFragment and
     * refreshDraws can find the running one again.
     */
    private static final String TIRAGE_UPDATE_FRAGMENT = "TIRAGE_UPDATE_FRAGMENT";
    private static final String JACKPOT_FRAGMENT = "JACKPOT_FRAGMENT";

    /**
     * Set when the user leaves from the root while an interstitial is shown; MainAdListener then
     * finishes the activity once the ad is closed.
     */
    boolean finishAfterAd = false;

    /**
     * Set while an interstitial load is under way or a loaded ad waits to be shown; cleared by
     * MainAdListener when the load fails and here once the ad is shown.
     */
    boolean interstitialRequested = false;

    /**
     * Both are set in onCreate and used by the page, tab and back handlers. They stay null when
     * onCreate returns early for the country screen.
     */
    ActionBar actionBar;
    LoteriePager pager;

    private InterstitialAd interstitial;

    /**
     * Set when the settings screen is opened: the game filters may change there.
     */
    private boolean settingsOpened = false;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // No country chosen yet: the country screen comes first and starts this activity again.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        if ("".equals(settings.getString("CODE_ISO_PAYS_JEU", "")))
        {
            startActivity(new Intent(this, ChoixPaysActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        // Interstitial ad, ready before any page change can ask for it
        interstitial = new InterstitialAd(this);
        // The ad unit id comes from resources; the ad itself is loaded later by
        // requestInterstitialAd.
        interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        // The pager must be ready before the tabs: adding the first tab selects it.
        pager = (LoteriePager) findViewById(R.id.pager);
        // The adapter uses the activity's fragment manager, which is why findPage looks the pages
        // up there.
        pager.setAdapter(new TicketPagerAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(new PageChangeListener(this));

        actionBar = getSupportActionBar();
        // Tab mode is set before the tabs are added; onBackPressed sets it again once a page is
        // back at its root.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.addTab(actionBar.newTab().setText(R.string.tab_jackpots).setTabListener(this));
        actionBar.addTab(actionBar.newTab().setText(R.string.tab_tirages).setTabListener(this));
        actionBar.addTab(actionBar.newTab().setText(R.string.tab_tickets).setTabListener(this));
        actionBar.addTab(actionBar.newTab().setText(R.string.tab_infos).setTabListener(this));

        // First interstitial; later ones are asked for on page changes
        requestInterstitialAd();

        // One-time notices: any button stores the flag, so each is shown until answered.
        if (!settings.getBoolean("NEWAPPEUR", false))
        {
            // When both flags are unset, both dialogs are shown at once, the second on top of the
            // first.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.notice_nouveaute_titre)
                    .setMessage(R.string.notice_neweur_message)
                    .setPositiveButton(android.R.string.ok, new NewEurDialogListener(this))
                    .show();
        }
        if (!settings.getBoolean("NEWAPPLOTO", false))
        {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.notice_nouveaute_titre)
                    .setMessage(R.string.notice_newloto_message)
                    .setPositiveButton(android.R.string.ok, new NewLotoDialogListener(this))
                    .show();
        }

        // Launch count and jackpot fetch only on a real launch, not when the activity is rebuilt
        // (the retained JackpotFragment then still runs).
        if (savedInstanceState == null)
        {
            AppRater.onAppLaunch(this);

            // The fetch writes the database that the first pages read: it starts once they are
            // laid out.
            pager.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // The tag lets onSuccess and onError(FetchError) find and remove this fragment
                    // when the fetch ends.
                    getSupportFragmentManager().beginTransaction().add(new JackpotFragment(), JACKPOT_FRAGMENT).commit();
                }
            });
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();

        // Back from the settings: the game filters may have changed.
        if (settingsOpened)
        {
            // The flag is cleared first, so a later resume that did not come from the settings
            // does not reload the pages again.
            settingsOpened = false;
            refreshJackpotList();
            refreshTirageList();
            refreshTicketList();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_parametres:
                settingsOpened = true;
                // onResume sees this flag when the activity returns to the foreground after the
                // settings screen closes.
                startActivity(new Intent(this, UserSettingsActivity.class));
                return true;
            case R.id.menu_changer_pays:
                // CountryChoiceListener starts a new MainActivity once the country is chosen.
                startActivity(new Intent(this, ChoixPaysActivity.class));
                // This instance is finished so that backing out of the country screen does not
                // return to it.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Pages 1 and 2 stack their detail and editor screens in their own child fragment manager,
     * with the tabs hidden and swiping off. Back pops one of these screens and restores the tabs
     * once the page is back at its root; at the root, back leaves (after the interstitial, if
     * one is loaded).
     */
    @Override
    public void onBackPressed()
    {
        int position = pager.getCurrentItem();
        Fragment page = findPage(position);

        // Only the draw and ticket pages keep a child back stack; the jackpot and info pages go
        // straight to the leave path.
        if ((position == 1 || position == 2) && page != null && page.isAdded())
        {
            FragmentManager childManager = page.getChildFragmentManager();
            if (childManager.getBackStackEntryCount() > 0)
            {
                // The pop runs at once, so the count below already reflects it; with an
                // asynchronous pop the count would still include the removed screen.
                childManager.popBackStackImmediate();

                if (childManager.getBackStackEntryCount() == 0)
                {
                    pager.setPagingEnabled(true);
                    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
                    // The detail screens put the game and the date in the action bar.
                    actionBar.setTitle(R.string.app_name);
                    actionBar.setSubtitle(null);
                }
                // Back was used to close a screen, so the activity stays.
                return;
            }
        }

        // At the root, a loaded ad takes the back press. finishAfterAd is set first, so
        // MainAdListener finishes the activity when the ad closes.
        if (interstitial.isLoaded())
        {
            finishAfterAd = true;
            showInterstitialAd();
        }
        else
        {
            // With no ad loaded, the default back handling applies.
            super.onBackPressed();
        }
    }


    // ---------------------------------------------------------------- tabs

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        // A tapped tab moves the page; PageChangeListener then does the page's work. After a
        // swipe the page is already there and nothing happens.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        // empty
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        // empty
    }

    // ---------------------------------------------------------------- ads

    void showInterstitialAd()
    {
        // Does nothing when no ad is loaded, so it may be called at any time;
        // interstitialRequested then stays as it was.
        if (interstitial.isLoaded())
        {
            interstitial.show();
            // The shown ad is used up: the next request loads a new one.
            interstitialRequested = false;
        }
    }

    void requestInterstitialAd()
    {
        // The guard stops a second load from starting while one is under way or a loaded ad is
        // unused. The flag is set before loadAd so that the listener can clear it on failure.
        if (!interstitialRequested)
        {
            interstitialRequested = true;
            // A new MainAdListener is attached on every request, replacing the previous one.
            interstitial.setAdListener(new MainAdListener(this));
            interstitial.loadAd(new AdRequest.Builder().build());
        }
    }


    // ---------------------------------------------------------------- pages

    /**
     * The page fragment, found by the tag FragmentPagerAdapter gives it; null before it exists.
     */
    private Fragment findPage(int position)
    {
        // Example: for position 2 the tag is android:switcher:, then the pager's id, a colon and
        // 2, with the id taken from R.id.pager at run time.
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /**
     * Reloads the next jackpots (page 0) if its view exists; otherwise it loads when shown.
     */
    private void refreshJackpotList()
    {
        Fragment page = findPage(0);
        // instanceof also rejects null, so a page not yet created is skipped without a separate
        // null check.
        if (page instanceof JackpotListFragment && page.isAdded() && page.getView() != null)
        {
            ((JackpotListFragment) page).refresh();
        }
    }

    /**
     * Reloads the draw list (page 1) if its view exists; otherwise it loads when shown.
     */
    void refreshTirageList()
    {
        Fragment page = findPage(1);
        if (page instanceof DrawListTabFragment && page.isAdded() && page.getView() != null)
        {
            ((DrawListTabFragment) page).refreshDrawList();
        }
    }

    /**
     * Reloads the ticket list (page 2) if its view exists; otherwise it loads when shown.
     */
    void refreshTicketList()
    {
        Fragment page = findPage(2);
        if (page instanceof TicketListTabFragment && page.isAdded() && page.getView() != null)
        {
            // The ticket list lives in page 2's child fragment manager under this tag, and it is
            // reloaded only when it is attached and has a view.
            Fragment list = page.getChildFragmentManager().findFragmentByTag("LISTE_TICKET_FRAGMENT");
            if (list instanceof TicketListFragment && list.isAdded() && list.getView() != null)
            {
                ((TicketListFragment) list).refreshView();
            }
        }
    }


    // ---------------------------------------------------------------- draws and jackpots update

    /**
     * Starts a results update: the headless TirageUpdateFragment works as soon as it is attached.
     */
    @Override
    public void refreshDraws()
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Any earlier update fragment is removed in the same transaction that adds the new one, so
        // afterwards only one fragment holds the tag.
        Fragment previous = fm.findFragmentByTag(TIRAGE_UPDATE_FRAGMENT);
        if (previous != null)
        {
            transaction.remove(previous);
        }
        transaction.add(new TirageUpdateFragment(), TIRAGE_UPDATE_FRAGMENT);
        transaction.commit();
    }

    @Override
    public void onFinished(Boolean updated)
    {
        // The finished fragment is removed before anything else is done with the result.
        removeHeadlessFragment(TIRAGE_UPDATE_FRAGMENT);

        // A null result fails this test and is treated like no change.
        if (Boolean.TRUE.equals(updated))
        {
            refreshTirageList();

            // The gains of the tickets may have changed: the ticket list reloads when shown.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            // commit writes the flag before returning, so it is saved even if the process ends
            // soon after.
            editor.putBoolean("REFRESH_LISTE_TICKET", true);
            editor.commit();
        }
    }

    @Override
    public void onError(UpdateError err)
    {
        removeHeadlessFragment(TIRAGE_UPDATE_FRAGMENT);
        // Update errors use the draw title and fetch errors use the jackpot title; both take their
        // message from errorMessage.
        showErrorDialog(R.string.err_titre_maj_tirages, errorMessage(err));
    }

    @Override
    public void onSuccess()
    {
        removeHeadlessFragment(JACKPOT_FRAGMENT);

        // The fetch wrote the next jackpots, so page 0 reloads if its view exists.
        refreshJackpotList();
    }

    @Override
    public void onError(FetchError err)
    {
        // After the fragment is removed, the error is converted by constant name. For example,
        // FetchError.IO_ERROR becomes UpdateError.IO_ERROR; a name with no match would make
        // valueOf throw IllegalArgumentException.
        removeHeadlessFragment(JACKPOT_FRAGMENT);
        // Both error types have the same values.
        showErrorDialog(R.string.err_titre_maj_jackpots, errorMessage(UpdateError.valueOf(err.name())));
    }

    /**
     * Maps an error to its message resource. Any value without its own case, such as
     * UNKNOWN_ERROR, gets err_maj_inconnue.
     */
    private static int errorMessage(UpdateError err)
    {
        switch (err)
        {
            case TIMEOUT_ERROR:
                return R.string.err_maj_timeout;
            case SERVER_ERROR:
                return R.string.err_maj_serveur;
            case IO_ERROR:
                return R.string.err_maj_reseau;
            case PARSING_ERROR:
                return R.string.err_maj_donnees;
            case DB_ERROR:
                return R.string.err_maj_base;
            default:
                return R.string.err_maj_inconnue;
        }
    }

    /**
     * Removes a finished headless fragment. The result may arrive after the state is saved, so
     * the loss of this removal is allowed (the fragment has nothing left to do).
     */
    private void removeHeadlessFragment(String tag)
    {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null)
        {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private void showErrorDialog(int title, int message)
    {
        // No dialog is built once the activity is finishing, since its window is going away and a
        // result may arrive late.
        if (!isFinishing())
        {
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new NoOpDialogListener(this))
                    .show();
        }
    }
}
