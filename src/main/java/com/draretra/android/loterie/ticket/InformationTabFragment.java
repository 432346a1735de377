package com.draretra.android.loterie.ticket;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.draretra.android.loterie.MyApplication;
import com.draretra.android.loterie.R;
import com.draretra.android.loterie.TrackerType;
import com.draretra.android.loterie.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Le fragment
 * 
 * Il contient les informations concernant l'application, bouton pour partager
 * l'application et laisser une note a l'application.
 * 
 */
public class InformationTabFragment extends android.support.v4.app.Fragment {

	/**
	 * ouvre un mail pour contacter le developpeur
	 */
	final void contactDeveloper() {
		// task mail to
		final Intent mailTo = new Intent(Intent.ACTION_SEND);
		// The rfc822 type limits the chooser to apps that handle email messages. The subject below
		// is the two strings joined with no separator, and the body is left empty.
		mailTo.setType("message/rfc822"); //$NON-NLS-1$
		// ajouter le destinataire du mail au intent
		mailTo.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { getResources().getString(R.string.mail_contact_dev) });
		// ajouter le sujet
		mailTo.putExtra(
				android.content.Intent.EXTRA_SUBJECT,
				getResources().getString(R.string.mail_contact_sujet)
						+ getResources().getString(R.string.app_name));
		// corps du message
		mailTo.putExtra(android.content.Intent.EXTRA_TEXT, "");
		// le chooser pour c'hoisir
		// quel application email
		// a utiliser
		final Intent mailChooser = Intent.createChooser(mailTo,
				getResources().getString(R.string.lbl_chooser_mail));
		startActivity(mailChooser);
	}

	/**
	 * noter l'application
	 */
	final void rateApp() {
		/* verifier la connexion internet avec le reseau */
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			final Intent rateIntent = new Intent(Intent.ACTION_VIEW);

			/* l'uri du market comme data */
			rateIntent.setData(Uri.parse("market://details?id=" //$NON-NLS-1$
					+ getActivity().getPackageName()));
			// The market scheme is tried first. If no app handles it, the https store page is
			// opened instead. If that also fails, only a toast is shown.
			try {
				/* lancer la gestion de google play */
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" //$NON-NLS-1$
								+ getActivity().getPackageName())));
				/*
				 * aucune application ne gere le lien market
				 */
			} catch (final ActivityNotFoundException anfe) {
				try {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=" //$NON-NLS-1$
									+ getActivity().getPackageName())));
				} catch (final ActivityNotFoundException e) {
					Toast.makeText(getActivity(),
							getResources().getString(R.string.err_acces_googleplay),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			/* connexion reseau defectueux */
			Toast.makeText(getActivity(), getString(R.string.err_no_connection),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Track share button event
	 */
	private void trackShareEvent() {
		// An Exception thrown while tracking is swallowed, so it cannot block the share chooser
		// from opening.
		try {
			final MyApplication application = (MyApplication) getActivity()
					.getApplication();
			// Build and send an Event.
			application.getTracker(TrackerType.APP_TRACKER)
					.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press") //$NON-NLS-1$ //$NON-NLS-2$
							.setLabel("share_app").build());
		} catch (final Exception e) {
			// tracking errors are ignored
		}
	}

	/**
	 * partager l'application via differents application comme un (sms, twitter,
	 * facebook, google +)
	 */
	final void shareApp() {
		final Resources r = getResources();
		boolean found = false;
		// This email intent is the chooser's base intent, and the apps found below are only added
		// as extra entries. It gets a package only when an android.gm or android.email package is
		// found; otherwise every rfc822 handler may be offered.
		final Intent email = new Intent();
		email.setAction("android.intent.action.SEND"); //$NON-NLS-1$
		email.putExtra(android.content.Intent.EXTRA_SUBJECT,
				r.getString(R.string.lbl_share_mail_sujet));
		// The link's href uses the trimmed string while the visible text keeps it as is.
		// Html.fromHtml turns the markup into styled text.
		email.putExtra(android.content.Intent.EXTRA_TEXT, Html
				.fromHtml(r.getString(R.string.lbl_share_mail_body)
						+ " <a href=\"" //$NON-NLS-1$
						+ r.getString(R.string.lbl_link_app_long).trim()
						+ "\">" + r.getString(R.string.lbl_link_app_long) //$NON-NLS-1$
						+ "</a>")); //$NON-NLS-1$
		email.setType("message/rfc822"); // $NON-NLS-1$
		final PackageManager pm = getActivity().getPackageManager();
		final Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain"); //$NON-NLS-1$
		// Only apps accepting a text/plain send are examined. Package names are matched by
		// substring, so any package containing "mms" is treated as the SMS target.
		final List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
		final List<LabeledIntent> intents = new ArrayList<LabeledIntent>();
		Intent targetedIntent;

		for (int i = 0; i < resInfo.size(); i++) {
			final ResolveInfo info = resInfo.get(i);
			final String packageName = info.activityInfo.packageName;
			// Whatever the listing order, an android.gm package wins. It sets found and overrides
			// the package, and an email client listed after it is skipped.
			if (packageName.contains("android.email")) //$NON-NLS-1$
			{
				// le client email n'est utilise que si gmail n'a pas deja ete trouve
				if (!found) {
					email.setPackage(packageName);
				}
			} else if (packageName.contains("com.twitter.android") //$NON-NLS-1$
					|| packageName.contains("com.facebook") //$NON-NLS-1$
					|| packageName.contains("mms") //$NON-NLS-1$
					|| packageName.contains("android.gm") //$NON-NLS-1$
					|| packageName.contains("com.google.android.apps.plus")) //$NON-NLS-1$
			{
				targetedIntent = new Intent();
				targetedIntent.setComponent(new ComponentName(packageName,
						info.activityInfo.name));
				targetedIntent.setAction(android.content.Intent.ACTION_SEND);
				targetedIntent.setType("text/plain"); //$NON-NLS-1$
				// Each target gets its own text. Twitter and SMS get a message followed by the
				// short link, joined without a space; Facebook gets only the long link.
				if (packageName.contains("com.twitter.android")) { //$NON-NLS-1$
					targetedIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							r.getString(R.string.lbl_share_twitter)
									+ r.getString(R.string.lbl_link_app));
					intents.add(new LabeledIntent(targetedIntent, packageName,
							info.loadLabel(pm), info.icon));
				} else if (packageName.contains("com.facebook")) //$NON-NLS-1$
				{
					targetedIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							r.getString(R.string.lbl_link_app_long));
					intents.add(new LabeledIntent(targetedIntent, packageName,
							info.loadLabel(pm), info.icon));
				} else if (packageName.contains("mms")) //$NON-NLS-1$
				{
					// Sms intent
					targetedIntent
							.putExtra(
									android.content.Intent.EXTRA_TEXT,
									r.getString(R.string.lbl_share_sms)
											+ r.getString(R.string.lbl_link_app));
					intents.add(new LabeledIntent(targetedIntent, packageName,
							info.loadLabel(pm), info.icon));
				} else if (packageName.contains("com.google.android.apps.plus")) //$NON-NLS-1$
				{
					// Google+ intent
					targetedIntent.putExtra(
							android.content.Intent.EXTRA_SUBJECT,
							r.getString(R.string.lbl_share_mail_sujet));
					targetedIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							Html.fromHtml(r
									.getString(R.string.lbl_share_googleplus)
									+ " " + r.getString( //$NON-NLS-1$
											R.string.lbl_link_app_long)));
					intents.add(new LabeledIntent(targetedIntent, packageName,
							info.loadLabel(pm), info.icon));
				} else if (packageName.contains("android.gm")) //$NON-NLS-1$
				{
					// Gmail intent

					found = true;
					email.setPackage(packageName);
				}
			}
		}
		final LabeledIntent[] array = intents.toArray(new LabeledIntent[intents
				.size()]);

		// Every call is counted here, before the chooser opens, whether or not the user then picks
		// a target.
		trackShareEvent();

		final Intent chooser = Intent.createChooser(email,
				r.getString(R.string.lbl_share_via));
		// The targeted intents collected above are shown alongside the email handlers. An empty
		// array adds no entries.
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, array);
		startActivity(chooser);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated without attaching to the container. The texts are HTML strings rendered through
		// Html.fromHtml, and each button forwards to a method of this fragment through a listener
		// holding it.
		final View view = inflater.inflate(R.layout.information_tab_fragment,
				container, false);

		((TextView) view.findViewById(R.id.lblDescription))
				.setText(Html.fromHtml(getResources().getString(
						R.string.lbl_main_description_info_body)));
		((TextView) view.findViewById(R.id.lblKeyFeature))
				.setText(Html.fromHtml(getResources().getString(
						R.string.lbl_key_features_info_body)));
		((TextView) view.findViewById(R.id.lblAboutApp)).setText(Html
				.fromHtml(getResources().getString(R.string.lbl_about_app_body)));
		((TextView) view.findViewById(R.id.lblDisclaimer)).setText(Html
				.fromHtml(getResources().getString(R.string.lbl_disclaimer_info)));
		((TextView) view.findViewById(R.id.lblIncludedLoto))
				.setText(Html.fromHtml(getResources().getString(
						R.string.lbl_loterie_info_body)));

		// Add a listener for the Contact Us button.
		((Button) view.findViewById(R.id.btnContactUs))
				.setOnClickListener(new ContactUsClickListener(this));

		// Add a listener for the Rate App button.
		((Button) view.findViewById(R.id.btnNoterApp))
				.setOnClickListener(new NoteAppClickListener(this));

		// Add a listener for the share App button.
		((Button) view.findViewById(R.id.btnInviteFriend))
				.setOnClickListener(new InviteFriendClickListener(this));

		return view;
	}
}
