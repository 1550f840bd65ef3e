/*
 * Plays twelve bundled audio recordings, one at a time, on a single shared MediaPlayer, starting
 * with a splash sound at launch and keeping the CPU awake with a partial wake lock. Button taps go
 * through onClick; each playChapter method releases the current player, creates the next one,
 * highlights its button and resets the pause and loop icons, while stop, pause, seek and loop act
 * on whatever player mp holds. The fields mp, paused and callpaused are shared by these controls
 * and by a phone-state listener, which pauses playback during calls and resumes it afterwards only
 * if it did the pausing itself. When a chapter ends, an interstitial ad is shown, with a StartApp
 * ad in its place if none has loaded; a banner falls back to StartApp the same way. Back opens an
 * exit dialog that either sends the task to the background or releases the player and wake lock
 * and finishes.
 */
package com.meltenex.meshary_tabarak;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * Implements both listener interfaces itself, so one onClick serves every button and onCompletion
 * runs for each chapter player that registers this activity with setOnCompletionListener.
 */
public class TabarakMainActivity extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener {

	/**
	 * Acquired in onCreate. It is released, after the player, when the exit dialog finishes the
	 * activity: on "yes" with nothing playing, or on the second dialog's "no".
	 */
	PowerManager.WakeLock wakeLock;
	/**
	 * The one player every control acts on; each playChapter method releases it and assigns a
	 * fresh instance, so no other reference to an old instance should be kept or used.
	 */
	MediaPlayer mp;
	/**
	 * Milliseconds, matching MediaPlayer positions, used by seekBackward and seekForward.
	 */
	private int seekForwardTime = 5000; // 5 second
	private int seekBackwardTime = 5000; // 5 second
	/**
	 * True only while the user's pause button has paused mp, which can then resume with start().
	 * stopPlayback clears it because a stopped player cannot be started again without preparing.
	 */
	boolean paused = false;
	/**
	 * True only when the call listener paused playback, so that the idle call state resumes that
	 * case and leaves a pause made by the user alone.
	 */
	boolean callpaused = false;
	/**
	 * Kept in a field so onDestroy can unregister this same instance with LISTEN_NONE.
	 */
	PhoneStateListener phoneStateListener;

	/**
	 * Each chapter button shows either its plain drawable or its "_on" variant; every playChapter
	 * method rewrites all twelve, so exactly one is highlighted after a chapter starts, and
	 * stopPlayback sets them all back to plain.
	 */
	TextView chapterButton1;
	TextView chapterButton2;
	TextView chapterButton3;
	TextView chapterButton4;
	TextView chapterButton5;
	TextView chapterButton6;
	TextView chapterButton7;
	TextView chapterButton8;
	TextView chapterButton9;
	TextView chapterButton10;
	TextView chapterButton11;
	TextView chapterButton12;
	/**
	 * The pause button switches between the pause and resume drawables and the looping button
	 * between looping_off and looping_on, both kept in step with mp and paused by the methods
	 * below.
	 */
	TextView stopButton;
	TextView pauseButton;
	TextView backwardButton;
	TextView forwardButton;
	TextView loopingButton;
	
	/**
	 * Created by interstitialLaunch, which replaces it on each call, and read by ShowInterstitial
	 * when a chapter finishes.
	 */
	InterstitialAd mInterstitialAd;
	/**
	 * Built and added to the bannerAdd container by admobAdLaunch.
	 */
	private AdView mAdView;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);

		// A partial wake lock keeps the CPU running while the screen is off, so playback can go
		// on; acquire() with no timeout holds it until the exit dialog releases it.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TabarakPlayer");
		wakeLock.acquire();
		
		// Must run before admobAdLaunch and the findViewById calls below, since they look up views
		// in this layout and would get null without it.
		setContentView(R.layout.tabarak_main_activity);
		
		admobAdLaunch();
		interstitialLaunch();
		
		// Registered before mp is assigned; the listener checks mp for null before using it.
		callManager();

		// The splash player gets no completion listener, so its end triggers no interstitial. It
		// also makes mp non-null before any button can be tapped, which the controls rely on as
		// they call mp without null checks.
		mp = MediaPlayer.create(getApplicationContext(), R.raw.splash);
		mp.start();

		// Player Buttons
		chapterButton1 = findViewById(R.id.c1);
		chapterButton1.setOnClickListener(this);

		chapterButton2 = findViewById(R.id.c2);
		chapterButton2.setOnClickListener(this);

		chapterButton3 = findViewById(R.id.c3);
		chapterButton3.setOnClickListener(this);

		chapterButton4 = findViewById(R.id.c4);
		chapterButton4.setOnClickListener(this);

		chapterButton5 = findViewById(R.id.c5);
		chapterButton5.setOnClickListener(this);

		chapterButton6 = findViewById(R.id.c6);
		chapterButton6.setOnClickListener(this);

		chapterButton7 = findViewById(R.id.c7);
		chapterButton7.setOnClickListener(this);

		chapterButton8 = findViewById(R.id.c8);
		chapterButton8.setOnClickListener(this);

		chapterButton9 = findViewById(R.id.c9);
		chapterButton9.setOnClickListener(this);

		chapterButton10 = findViewById(R.id.c10);
		chapterButton10.setOnClickListener(this);

		chapterButton11 = findViewById(R.id.c11);
		chapterButton11.setOnClickListener(this);

		chapterButton12 = findViewById(R.id.c12);
		chapterButton12.setOnClickListener(this);

		stopButton = findViewById(R.id.btnStop);
		stopButton.setOnClickListener(this);

		pauseButton = findViewById(R.id.btnPause);
		pauseButton.setOnClickListener(this);

		backwardButton = findViewById(R.id.btnBackward);
		backwardButton.setOnClickListener(this);

		forwardButton = findViewById(R.id.btnForward);
		forwardButton.setOnClickListener(this);

		loopingButton = findViewById(R.id.btnLooping);
		loopingButton.setOnClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.mymenu, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handled items return true; any other id is passed to the superclass. Each case hands off
		// to another app through an intent.
		switch (item.getItemId()) {
		case R.id.RateUs:
			rateMe();
			return true;

		case R.id.MoreApps:
			moreApps();
			return true;

		case R.id.ShareApp:
			shareApp();
			return true;

		case R.id.Privacy: {
			// ACTION_VIEW with a web URI opens the privacy page in whatever app handles links.
			Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
			myWebLink.setData(Uri.parse("https://privacy.example/policy"));
			startActivity(myWebLink);
			return true;
		}

		case R.id.ContactUs: {

			Intent mailIntent = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type limits the chooser to email apps; EXTRA_EMAIL takes an array
			// of recipient addresses, here one.
			mailIntent.setType("message/rfc822");
			mailIntent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "contact@developer.example" });
			mailIntent.putExtra(Intent.EXTRA_SUBJECT, "تطبيق جزء تبارك-العفاسي");

			startActivity(Intent.createChooser(mailIntent,
					"راسلنا بواسطة..."));
			return true;

		}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens the developer's store page through ACTION_VIEW on a web URI.
	 */
	private void moreApps() {
		Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
		myWebLink
				.setData(Uri
						.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
		startActivity(myWebLink);
	}

	/**
	 * Uses the market: scheme with this app's package name, which an installed store app resolves
	 * to this app's listing.
	 */
	private void rateMe() {
		Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
		myWebLink.setData(Uri.parse("market://details?id=com.meltenex.meshary_tabarak"));
		startActivity(myWebLink);
	}

	/**
	 * Builds a plain-text share whose body is the store link followed by a fixed message, and lets
	 * the user pick the target app through a chooser.
	 */
	private void shareApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "https://play.google.com/store/apps/details?id=com.meltenex.meshary_tabarak  "
				+ "أحببت مشاركتكم تطبيق جزء تبارك-العفاسي للأندرويد يمكن تحميله من هذا الرابط ";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "تطبيق جزء تبارك-العفاسي");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent,
				"Share via شارك التطبيق بواسطة"));
	}

	/**
	 * Compares the tapped view by reference with each field; the branches are separate ifs, but
	 * each field holds the view of a different id, so one tap runs at most one of them.
	 */
	public void onClick(View view) {
		// check for tapped view
		if (view == chapterButton1) {
			playChapter1();
		}
		if (view == chapterButton2) {
			playChapter2();
		}
		if (view == chapterButton3) {
			playChapter3();
		}
		if (view == chapterButton4) {
			playChapter4();
		}
		if (view == chapterButton5) {
			playChapter5();
		}
		if (view == chapterButton6) {
			playChapter6();
		}
		if (view == chapterButton7) {
			playChapter7();
		}
		if (view == chapterButton8) {
			playChapter8();
		}
		if (view == chapterButton9) {
			playChapter9();
		}
		if (view == chapterButton10) {
			playChapter10();
		}
		if (view == chapterButton11) {
			playChapter11();
		}
		if (view == chapterButton12) {
			playChapter12();
		}
		if (view == stopButton) {
			stopPlayback();
		}
		if (view == pauseButton) {
			togglePause();
		}
		if (view == backwardButton) {
			seekBackward();
		}
		if (view == forwardButton) {
			seekForward();
		}
		if (view == loopingButton) {
			toggleLooping();
		}
	}

	/**
	 * Stops and releases the current player before creating the next, so two recordings never play
	 * at once and the old native resources are freed; stop is also accepted on a player
	 * stopPlayback already stopped. The old instance must not be touched after release.
	 */
	public void playChapter1() {
		mp.stop();
		mp.release();

		// All twelve backgrounds are rewritten, not only the new and previous ones, since no field
		// records which chapter was highlighted before.
		chapterButton1.setBackgroundResource(R.drawable.alkalam_on);
		chapterButton2.setBackgroundResource(R.drawable.almolk);
		chapterButton3.setBackgroundResource(R.drawable.alma3arej);
		chapterButton4.setBackgroundResource(R.drawable.al7aka);
		chapterButton5.setBackgroundResource(R.drawable.aljen);
		chapterButton6.setBackgroundResource(R.drawable.noo7);
		chapterButton7.setBackgroundResource(R.drawable.almodather);
		chapterButton8.setBackgroundResource(R.drawable.almozammel);
		chapterButton9.setBackgroundResource(R.drawable.al2ensan);
		chapterButton10.setBackgroundResource(R.drawable.alqeyama);
		chapterButton11.setBackgroundResource(R.drawable.do3a2);
		chapterButton12.setBackgroundResource(R.drawable.almorsalat);

		// MediaPlayer.create prepares synchronously, so start can follow at once. Registering this
		// activity makes onCompletion run when the recording ends, which a looping player does not
		// report.
		mp = MediaPlayer.create(getApplicationContext(), R.raw.alkalam_68);
		mp.start();
		mp.setOnCompletionListener(this);

		// A newly created player plays and does not loop, so both icons and paused are reset to
		// match.
		pauseButton.setBackgroundResource(R.drawable.pause);
		paused = false;
		loopingButton.setBackgroundResource(R.drawable.looping_off);

	}

	/**
	 * Same steps as playChapter1, highlighting chapterButton2.
	 */
	public void playChapter2() {
		mp.stop();
		mp.release();

		chapterButton1.setBackgroundResource(R.drawable.alkalam);
		chapterButton2.setBackgroundResource(R.drawable.almolk_on);
		chapterButton3.setBackgroundResource(R.drawable.alma3arej);
		chapterButton4.setBackgroundResource(R.drawable.al7aka);
		chapterButton5.setBackgroundResource(R.drawable.aljen);
		chapterButton6.setBackgroundResource(R.drawable.noo7);
		chapterButton7.setBackgroundResource(R.drawable.almodather);
		chapterButton8.setBackgroundResource(R.drawable.almozammel);
		chapterButton9.setBackgroundResource(R.drawable.al2ensan);
		chapterButton10.setBackgroundResource(R.drawable.alqeyama);
		chapterButton11.setBackgroundResource(R.drawable.do3a2);
		chapterButton12.setBackgroundResource(R.drawable.almorsalat);

		mp = MediaPlayer.create(getApplicationContext(), R.raw.almolk_67);
		mp.start();
		mp.setOnCompletionListener(this);

		pauseButton.setBackgroundResource(R.drawable.pause);
		paused = false;
		loopingButton.setBackgroundResource(R.drawable.looping_off);

	}

	/**
	 * Same steps as playChapter1, highlighting chapterButton3.
	 */
	public void playChapter3() {
		mp.stop();
		mp.release();

		chapterButton1.setBackgroundResource(R.drawable.alkalam);
		chapterButton2.setBackgroundResource(R.drawable.almolk);
		chapterButton3.setBackgroundResource(R.drawable.alma3arej_on);
		chapterButton4.setBackgroundResource(R.drawable.al7aka);
		chapterButton5.setBackgroundResource(R.drawable.aljen);
		chapterButton6.setBackgroundResource(R.drawable.noo7);
		chapterButton7.setBackgroundResource(R.drawable.almodather);
		chapterButton8.setBackgroundResource(R.drawable.almozammel);
		chapterButton9.setBackgroundResource(R.drawable.al2ensan);
		chapterButton10.setBackgroundResource(R.drawable.alqeyama);
		chapterButton11.setBackgroundResource(R.drawable.do3a2);
		chapterButton12.setBackgroundResource(R.drawable.almorsalat);

		mp = MediaPlayer.create(getApplicationContext(), R.raw.alma3arej_70);
		mp.start();
		mp.setOnCompletionListener(this);

		pauseButton.setBackgroundResource(R.drawable.pause);
		paused = false;
		loopingButton.setBackgroundResource(R.drawable.looping_off);

	}

	/**
	 * Same steps as playChapter1, highlighting chapterButton4.
	 */
	public void playChapter4() {
		mp.stop();
		mp.release();

		chapterButton1.setBackgroundResource(R.drawable.alkalam);
		chapterButton2.setBackgroundResource(R.drawable.almolk);
		chapterButton3.setBackgroundResource(R.drawable.alma3arej);
		chapterButton4.setBackgroundResource(R.drawable.al7aka_on);
		chapterButton5.setBackgroundResource(R.drawable.aljen);
		chapterButton6.setBackgroundResource(R.drawable.noo7);
		chapterButton7.setBackgroundResource(R.drawable.almodather);
		chapterButton8.setBackgroundResource(R.drawable.almozammel);
		chapterButton9.setBackgroundResource(R.drawable.al2ensan);
		chapterButton10.setBackgroundResource(R.drawable.alqeyama);
		chapterButton11.setBackgroundResource(R.drawable.do3a2);
		chapterButton12.setBackgroundResource(R.drawable.almorsalat);

		mp = MediaPlayer.create(getApplicationContext(), R.raw.al7aka_69);
		mp.start();
		mp.setOnCompletionListener(this);

		pauseButton.setBackgroundResource(R.drawable.pause);
		paused = false;
		loopingButton.setBackgroundResource(R.drawable.looping_off);

	}

	/**
	 * Same steps as playChapter1, highlighting chapterButton5.
	 */
	public void playChapter5() {
		mp.stop();
		mp.release();

		chapterButton1.setBackgroundResource(R.drawable.alkalam);
		chapterButton2.setBackgroundResource(R.drawable.almolk);
		chapterButton3.setBackgroundResource(R.drawable.alma3arej);
		chapterButton4.setBackgroundResource(R.drawable.al7aka);
		chapterButton5.setBackgroundResource(R.drawable.aljen_on);
		chapterButton6.setBackgroundResource(R.drawable.noo7);
		chapterButton7.setBackgroundResource(R.drawable.almodather);
		chapterButton8.setBackgroundResource(R.drawable.almozammel);
		chapterButton9.setBackgroundResource(R.drawable.al2ensan);
		chapterButton10.setBackgroundResource(R.drawable.alqeyama);
		chapterButton11.setBackgroundResource(R.drawable.do3a2);
		chapterButton12.setBackgroundResource(R.drawable.almorsalat);

		mp = MediaPlayer.create(getApplicationContext(), R.raw.aljen_72);
		mp.start();
		mp.setOnCompletionListener(this);

		pauseButton.setBackgroundResource(R.drawable.pause);
		paused = false;
		loopingButton.setBackgroundResource(R.drawable.looping_off);

	}

	/**
	 * Same steps as playChapter1, highlighting chapterButton6.
	 */
	public void playChapter6() {
		mp.stop();
		mp.release();

		chapterButton1.setBackgroundResource(R.drawable.alkalam);
		chapterButton2.setBackgroundResource(R.drawable.almolk);
		chapterButton3.setBackgroundResource(R.drawable.alma3arej);
		chapterButton4.setBackgroundResource(R.drawable.al7aka);
		chapterButton5.setBackgroundResource(R.drawable.aljen);
		chapterButton6.setBackgroundResource(R.drawable.noo7_on);
		chapterButton7.setBackgroundResource(R.drawable.almodather);
		chapterButton8.setBackgroundResource(R.drawable.almozammel);
		chapterButton9.setBackgroundResource(R.drawable.al2ensan);
		chapterButton10.setBackgroundResource(R.drawable.alqeyama);
		chapterButton11.setBackgroundResource(R.drawable.do3a2);
		chapterButton12.setBackgroundResource(R.drawable.almorsalat);

		mp = MediaPlayer.create(getApplicationContext(), R.raw.noo7_71);
		mp.start();
		mp.setOnCompletionListener(this);

		pauseButton.setBackgroundResource(R.drawable.pause);
		paused = false;
		loopingButton.setBackgroundResource(R.drawable.looping_off);

	}

	/**
	 * Same steps as playChapter1, highlighting chapterButton7.
	 */
	public void playChapter7() {
		mp.stop();
		mp.release();

		chapterButton1.setBackgroundResource(R.drawable.alkalam);
		chapterButton2.setBackgroundResource(R.drawable.almolk);
		chapterButton3.setBackgroundResource(R.drawable.alma3arej);
		chapterButton4.setBackgroundResource(R.drawable.al7aka);
		chapterButton5.setBackgroundResource(R.drawable.aljen);
		chapterButton6.setBackgroundResource(R.drawable.noo7);
		chapterButton7.setBackgroundResource(R.drawable.almodather_on);
		chapterButton8.setBackgroundResource(R.drawable.almozammel);
		chapterButton9.setBackgroundResource(R.drawable.al2ensan);
		chapterButton10.setBackgroundResource(R.drawable.alqeyama);
		chapterButton11.setBackgroundResource(R.drawable.do3a2);
		chapterButton12.setBackgroundResource(R.drawable.almorsalat);

		mp = MediaPlayer.create(getApplicationContext(),
				R.raw.almodather_74);
		mp.start();
		mp.setOnCompletionListener(this);

		pauseButton.setBackgroundResource(R.drawable.pause);
		paused = false;
		loopingButton.setBackgroundResource(R.drawable.looping_off);

	}

	/**
	 * Same steps as playChapter1, highlighting chapterButton8.
	 */
	public void playChapter8() {
		mp.stop();
		mp.release();

		chapterButton1.setBackgroundResource(R.drawable.alkalam);
		chapterButton2.setBackgroundResource(R.drawable.almolk);
		chapterButton3.setBackgroundResource(R.drawable.alma3arej);
		chapterButton4.setBackgroundResource(R.drawable.al7aka);
		chapterButton5.setBackgroundResource(R.drawable.aljen);
		chapterButton6.setBackgroundResource(R.drawable.noo7);
		chapterButton7.setBackgroundResource(R.drawable.almodather);
		chapterButton8.setBackgroundResource(R.drawable.almozammel_on);
		chapterButton9.setBackgroundResource(R.drawable.al2ensan);
		chapterButton10.setBackgroundResource(R.drawable.alqeyama);
		chapterButton11.setBackgroundResource(R.drawable.do3a2);
		chapterButton12.setBackgroundResource(R.drawable.almorsalat);

		mp = MediaPlayer.create(getApplicationContext(),
				R.raw.almozammel_73);
		mp.start();
		mp.setOnCompletionListener(this);

		pauseButton.setBackgroundResource(R.drawable.pause);
		paused = false;
		loopingButton.setBackgroundResource(R.drawable.looping_off);

	}

	/**
	 * Same steps as playChapter1, highlighting chapterButton9.
	 */
	public void playChapter9() {
		mp.stop();
		mp.release();

		chapterButton1.setBackgroundResource(R.drawable.alkalam);
		chapterButton2.setBackgroundResource(R.drawable.almolk);
		chapterButton3.setBackgroundResource(R.drawable.alma3arej);
		chapterButton4.setBackgroundResource(R.drawable.al7aka);
		chapterButton5.setBackgroundResource(R.drawable.aljen);
		chapterButton6.setBackgroundResource(R.drawable.noo7);
		chapterButton7.setBackgroundResource(R.drawable.almodather);
		chapterButton8.setBackgroundResource(R.drawable.almozammel);
		chapterButton9.setBackgroundResource(R.drawable.al2ensan_on);
		chapterButton10.setBackgroundResource(R.drawable.alqeyama);
		chapterButton11.setBackgroundResource(R.drawable.do3a2);
		chapterButton12.setBackgroundResource(R.drawable.almorsalat);

		mp = MediaPlayer.create(getApplicationContext(),
				R.raw.al2ensan_76);
		mp.start();
		mp.setOnCompletionListener(this);

		pauseButton.setBackgroundResource(R.drawable.pause);
		paused = false;
		loopingButton.setBackgroundResource(R.drawable.looping_off);

	}

	/**
	 * Same steps as playChapter1, highlighting chapterButton10.
	 */
	public void playChapter10() {
		mp.stop();
		mp.release();

		chapterButton1.setBackgroundResource(R.drawable.alkalam);
		chapterButton2.setBackgroundResource(R.drawable.almolk);
		chapterButton3.setBackgroundResource(R.drawable.alma3arej);
		chapterButton4.setBackgroundResource(R.drawable.al7aka);
		chapterButton5.setBackgroundResource(R.drawable.aljen);
		chapterButton6.setBackgroundResource(R.drawable.noo7);
		chapterButton7.setBackgroundResource(R.drawable.almodather);
		chapterButton8.setBackgroundResource(R.drawable.almozammel);
		chapterButton9.setBackgroundResource(R.drawable.al2ensan);
		chapterButton10.setBackgroundResource(R.drawable.alqeyama_on);
		chapterButton11.setBackgroundResource(R.drawable.do3a2);
		chapterButton12.setBackgroundResource(R.drawable.almorsalat);

		mp = MediaPlayer.create(getApplicationContext(),
				R.raw.alqeyama_75);
		mp.start();
		mp.setOnCompletionListener(this);

		pauseButton.setBackgroundResource(R.drawable.pause);
		paused = false;
		loopingButton.setBackgroundResource(R.drawable.looping_off);

	}

	/**
	 * Same steps as playChapter1, highlighting chapterButton11.
	 */
	public void playChapter11() {
		mp.stop();
		mp.release();

		chapterButton1.setBackgroundResource(R.drawable.alkalam);
		chapterButton2.setBackgroundResource(R.drawable.almolk);
		chapterButton3.setBackgroundResource(R.drawable.alma3arej);
		chapterButton4.setBackgroundResource(R.drawable.al7aka);
		chapterButton5.setBackgroundResource(R.drawable.aljen);
		chapterButton6.setBackgroundResource(R.drawable.noo7);
		chapterButton7.setBackgroundResource(R.drawable.almodather);
		chapterButton8.setBackgroundResource(R.drawable.almozammel);
		chapterButton9.setBackgroundResource(R.drawable.al2ensan);
		chapterButton10.setBackgroundResource(R.drawable.alqeyama);
		chapterButton11.setBackgroundResource(R.drawable.do3a2_on);
		chapterButton12.setBackgroundResource(R.drawable.almorsalat);

		mp = MediaPlayer.create(getApplicationContext(), R.raw.do3a2);
		mp.start();
		mp.setOnCompletionListener(this);

		pauseButton.setBackgroundResource(R.drawable.pause);
		paused = false;
		loopingButton.setBackgroundResource(R.drawable.looping_off);

	}

	/**
	 * Same steps as playChapter1, highlighting chapterButton12.
	 */
	public void playChapter12() {
		mp.stop();
		mp.release();

		chapterButton1.setBackgroundResource(R.drawable.alkalam);
		chapterButton2.setBackgroundResource(R.drawable.almolk);
		chapterButton3.setBackgroundResource(R.drawable.alma3arej);
		chapterButton4.setBackgroundResource(R.drawable.al7aka);
		chapterButton5.setBackgroundResource(R.drawable.aljen);
		chapterButton6.setBackgroundResource(R.drawable.noo7);
		chapterButton7.setBackgroundResource(R.drawable.almodather);
		chapterButton8.setBackgroundResource(R.drawable.almozammel);
		chapterButton9.setBackgroundResource(R.drawable.al2ensan);
		chapterButton10.setBackgroundResource(R.drawable.alqeyama);
		chapterButton11.setBackgroundResource(R.drawable.do3a2);
		chapterButton12.setBackgroundResource(R.drawable.almorsalat_on);

		mp = MediaPlayer.create(getApplicationContext(),
				R.raw.almorsalat_77);
		mp.start();
		mp.setOnCompletionListener(this);

		pauseButton.setBackgroundResource(R.drawable.pause);
		paused = false;
		loopingButton.setBackgroundResource(R.drawable.looping_off);

	}

	/**
	 * Picks one of three cases by player state, checking isPlaying before paused. Playing or
	 * user-paused: highlights and both icons are reset and the player is stopped but not released;
	 * the next playChapter call releases it. With nothing playing and no user pause, only the
	 * visuals are reset and a toast is shown, leaving the player as it is. After a stop, isPlaying
	 * and paused are both false, so pause, seek and loop fall through to their "Play Something
	 * First" toasts.
	 */
	public void stopPlayback() {
		// check for already playing

		if (mp.isPlaying()) {

			chapterButton1.setBackgroundResource(R.drawable.alkalam);
			chapterButton2.setBackgroundResource(R.drawable.almolk);
			chapterButton3.setBackgroundResource(R.drawable.alma3arej);
			chapterButton4.setBackgroundResource(R.drawable.al7aka);
			chapterButton5.setBackgroundResource(R.drawable.aljen);
			chapterButton6.setBackgroundResource(R.drawable.noo7);
			chapterButton7.setBackgroundResource(R.drawable.almodather);
			chapterButton8.setBackgroundResource(R.drawable.almozammel);
			chapterButton9.setBackgroundResource(R.drawable.al2ensan);
			chapterButton10.setBackgroundResource(R.drawable.alqeyama);
			chapterButton11.setBackgroundResource(R.drawable.do3a2);
			chapterButton12.setBackgroundResource(R.drawable.almorsalat);

			pauseButton.setBackgroundResource(R.drawable.pause);
			loopingButton.setBackgroundResource(R.drawable.looping_off);
			mp.stop();
		} else if (paused) {

			chapterButton1.setBackgroundResource(R.drawable.alkalam);
			chapterButton2.setBackgroundResource(R.drawable.almolk);
			chapterButton3.setBackgroundResource(R.drawable.alma3arej);
			chapterButton4.setBackgroundResource(R.drawable.al7aka);
			chapterButton5.setBackgroundResource(R.drawable.aljen);
			chapterButton6.setBackgroundResource(R.drawable.noo7);
			chapterButton7.setBackgroundResource(R.drawable.almodather);
			chapterButton8.setBackgroundResource(R.drawable.almozammel);
			chapterButton9.setBackgroundResource(R.drawable.al2ensan);
			chapterButton10.setBackgroundResource(R.drawable.alqeyama);
			chapterButton11.setBackgroundResource(R.drawable.do3a2);
			chapterButton12.setBackgroundResource(R.drawable.almorsalat);

			pauseButton.setBackgroundResource(R.drawable.pause);
			loopingButton.setBackgroundResource(R.drawable.looping_off);
			mp.stop();
			// a stopped player can no longer be resumed
			paused = false;
		} else {

			chapterButton1.setBackgroundResource(R.drawable.alkalam);
			chapterButton2.setBackgroundResource(R.drawable.almolk);
			chapterButton3.setBackgroundResource(R.drawable.alma3arej);
			chapterButton4.setBackgroundResource(R.drawable.al7aka);
			chapterButton5.setBackgroundResource(R.drawable.aljen);
			chapterButton6.setBackgroundResource(R.drawable.noo7);
			chapterButton7.setBackgroundResource(R.drawable.almodather);
			chapterButton8.setBackgroundResource(R.drawable.almozammel);
			chapterButton9.setBackgroundResource(R.drawable.al2ensan);
			chapterButton10.setBackgroundResource(R.drawable.alqeyama);
			chapterButton11.setBackgroundResource(R.drawable.do3a2);
			chapterButton12.setBackgroundResource(R.drawable.almorsalat);

			pauseButton.setBackgroundResource(R.drawable.pause);
			Toast.makeText(getBaseContext(), "Play Something First !",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Three cases: a playing player is paused, a user-paused one is resumed with start(), and
	 * anything else, such as a stopped or finished player, only shows a toast.
	 */
	public void togglePause() {
		// check for already playing

		if (mp.isPlaying()) {
            // Pausing
            mp.pause();
            pauseButton.setBackgroundResource(R.drawable.resume);
            paused = true;
            // Cleared so that a call ending later does not resume a pause the user chose.
            callpaused = false;
        } else if (paused){
            // Resuming
            mp.start();
            pauseButton.setBackgroundResource(R.drawable.pause);
            paused = false;
        } else {
        	Toast.makeText(getBaseContext(), "Play Something First !",
					Toast.LENGTH_SHORT).show();
        }
	}

	/**
	 * Acts only while playing and clamps at the start. Example: at 12000 ms the player seeks to
	 * 7000; at 3200 ms, 3200 - 5000 is negative, so it seeks to 0. A user-paused player gets a
	 * "Resume Play First" toast instead.
	 */
	public void seekBackward() {
		// check if already playing
		if (mp.isPlaying()) {

			// get current time
			int currentPosition = mp.getCurrentPosition();

			// check if can go back at 5sec or not
			if (currentPosition - seekBackwardTime >= 0) {
				// go back to 5sec
				mp.seekTo(currentPosition - seekBackwardTime);
			} else {
				// go Start
				mp.seekTo(0);
			}
		} else if (paused){
			Toast.makeText(getBaseContext(), "Resume Play First !",
					Toast.LENGTH_SHORT).show();
		} else 
			Toast.makeText(getBaseContext(), "Play Something First !",
					Toast.LENGTH_SHORT).show();
	}

	/**
	 * Acts only while playing and clamps at the duration. Example: with a 60000 ms recording at
	 * 57000 ms, 57000 + 5000 = 62000 exceeds 60000, so it seeks to 60000; at 30000 ms it seeks to
	 * 35000.
	 */
	public void seekForward() {
		if (mp.isPlaying()) {

			// Get Current Time
			int currentPosition = mp.getCurrentPosition();

			// Check if can go forward at 5 sec or not
			if (currentPosition + seekForwardTime <= mp.getDuration()) {

				// Go forward at 5 sec
				mp.seekTo(currentPosition + seekForwardTime);
			} else {

				// go to end
				mp.seekTo(mp.getDuration());

			}
		} else if (paused){
			Toast.makeText(getBaseContext(), "Resume Play First !",
					Toast.LENGTH_SHORT).show();
		} else 
			Toast.makeText(getBaseContext(), "Play Something First !",
					Toast.LENGTH_SHORT).show();
	}

	/**
	 * The looping flag lives in the player and is read back with isLooping, so each new chapter
	 * player starts non-looping and playChapter resets the icon to match. While looping, the
	 * player reports no completion, so no interstitial appears between repeats.
	 */
	public void toggleLooping() {
		// check for already playing

		if (mp.isPlaying()) {
			if (mp.isLooping()) {
				mp.setLooping(false);
				loopingButton.setBackgroundResource(R.drawable.looping_off);
				Toast.makeText(getBaseContext(),
						"Repeat OFF ايقاف التشغيل المستمر", Toast.LENGTH_SHORT)
						.show();
			} else {
				mp.setLooping(true);
				loopingButton.setBackgroundResource(R.drawable.looping_on);
				Toast.makeText(getBaseContext(),
						"Repeat ON تشغيل القراءة باستمرار", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (paused){
			Toast.makeText(getBaseContext(), "Resume Play First !",
					Toast.LENGTH_SHORT).show();
		} else 
			Toast.makeText(getBaseContext(), "Play Something First !",
					Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows a two-step exit dialog. With nothing playing, "yes" releases the player and the wake
	 * lock and finishes at once. During playback a second dialog asks whether to keep playing in
	 * the background.
	 */
	@Override
	public void onBackPressed() {

		// The superclass is not called, so back never finishes the activity directly; only the
		// dialog's buttons do.
		AlertDialog.Builder ba = new AlertDialog.Builder(this);
		ba.setTitle("Exit ?");
		ba.setMessage("هل حقا تريد إغلاق التطبيق ؟");
		ba.setPositiveButton("نعم", new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// "Not playing" covers a stopped, finished, user-paused or call-paused player;
				// release frees it in any of these states, so no stop is needed first. finish
				// precedes the wake lock release, and mp refers to a released player from here on.
				if (mp.isPlaying() == false) {
					mp.release();
					finish();
					wakeLock.release();
				} else {

					AlertDialog.Builder ba = new AlertDialog.Builder(
							TabarakMainActivity.this);
					ba.setTitle("Play In Background ?");
					ba.setMessage("هل تريد استمرار سماع القراءة في الخلفية ؟");
					ba.setPositiveButton("نعم", new AlertDialog.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the task moves back; the activity, player and wake lock stay
							// alive, so the recording keeps playing.
							moveTaskToBack(true);
						}
					});

					ba.setNegativeButton("لا", new AlertDialog.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Playback is stopped and the player released before finishing, then
							// the wake lock is released as in the first dialog.
							mp.stop();
							mp.release();
							finish();
							wakeLock.release();
						}
					});

					ba.setIcon(R.drawable.icon);
					ba.show();

				}
			}
		});

		ba.setNegativeButton("لا", new AlertDialog.OnClickListener() {

			// An empty handler: "no" only dismisses the dialog and leaves playback untouched.
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		ba.setIcon(R.drawable.icon);
		ba.show();

	}
	
	/**
	 * Each call builds a new InterstitialAd and replaces the field; the onAdClosed handler loads
	 * the next ad so one can be ready for the next completed chapter.
	 */
	public void interstitialLaunch() {
		
		// Create the interstitial.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
			// Load the next interstitial.
			requestNewInterstitial();
			}
		});
		requestNewInterstitial();
	}
	
	/**
	 * Builds a default request and starts an asynchronous load, so isLoaded stays false until the
	 * load succeeds.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
		.build();

		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Called from onCompletion. If an interstitial has loaded it is shown; otherwise the AdMob
	 * interstitial is rebuilt for next time and a StartApp ad is shown at once in its place.
	 */
	public void ShowInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			interstitialLaunch();
			StartAppAd.showAd(this);
		}
	}
	
	/**
	 * Creates the banner in code and adds it to the bannerAdd container, which must exist, so this
	 * runs after setContentView. SMART_BANNER sizes the banner to the screen width.
	 */
	public void admobAdLaunch() {
		
		// Create an ad.
		  mAdView = new AdView(this);
		  mAdView.setAdSize(AdSize.SMART_BANNER);
		  mAdView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
		  
		 // Create an ad request.
		  AdRequest adRequest = new AdRequest.Builder()
		  .build();
		  
		  // Add the AdView to the view hierarchy.
		  RelativeLayout layout = findViewById(R.id.bannerAdd);

		  layout.addView(mAdView);

		  // Start loading the ad in the background.
		  mAdView.loadAd(adRequest);
		  
		  // Fall back to a StartApp banner when the AdMob banner fails to load.
		  mAdView.setAdListener(new AdListener() {

		  	@Override
		  	public void onAdFailedToLoad(int errorCode) {
		  		// The StartApp banner is added to the same container, beside the AdMob view, which
		  		// stays in the layout.
		  		startAppAdLaunch();
		  	}
		  });
	}

	/**
	 * Wraps the StartApp banner to its content, centers it horizontally and pins it to the top of
	 * the bannerAdd container.
	 */
	public void startAppAdLaunch() {
	    RelativeLayout mainLayout = findViewById(R.id.bannerAdd);
	    Banner startAppBanner = new Banner(this);
	    RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
	            RelativeLayout.LayoutParams.WRAP_CONTENT);
	    bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    mainLayout.addView(startAppBanner, bannerParameters);
	}
	
	/**
	 * Maps call states onto the player: ringing and off-hook pause a playing player and set
	 * callpaused; idle restarts it only if callpaused is set. Example: playing, then RINGING
	 * pauses and sets the flag, OFFHOOK finds nothing playing and changes nothing, and IDLE calls
	 * start and clears the flag.
	 */
	public void callManager() {
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if(mp != null) {
                    	// Only a playing player is paused, so a player the user already paused is
                    	// not marked for automatic resumption.
                    	if (mp.isPlaying()) {
	                        mp.pause();
	                        callpaused = true;
                    	}
                    }
                } else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    if(mp != null) {
                    	if (mp.isPlaying()) {
	                        mp.pause();
	                        callpaused = true;
                    	}
                    }
                } else if(state == TelephonyManager.CALL_STATE_IDLE) {
                    //Not in call: Play music
                    if(mp != null) {
                    	// Resumes only what the listener itself paused; a pause by the user, which
                    	// clears callpaused, stays in place after the call.
                    	if (callpaused) {
		                    mp.start();
		                    callpaused = false;
                    	}
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // The listener is registered only if the telephony service is returned; onDestroy repeats
        // the same check when unregistering.
        TelephonyManager mgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
        	mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

	/**
	 * Stops the call-state listener, so that no call event reaches a released player.
	 */
	@Override
	protected void onDestroy() {
		// Looks up the service again and passes LISTEN_NONE with the same listener instance stored
		// by callManager.
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}
	
	/**
	 * The parameter hides the field of the same name and is not used. This runs only for the
	 * chapter players that registered the activity, not for the splash player, and not while
	 * looping.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		ShowInterstitial();
	}
}
