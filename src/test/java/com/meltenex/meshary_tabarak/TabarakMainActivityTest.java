/*
 * Drives the main activity under Robolectric and checks what it does through its views, media
 * player, toasts, dialogs, menu intents, wake lock and phone call state. Each test starts from a
 * freshly set-up activity whose every raw track reports DURATION milliseconds, so seek clamping
 * and end-of-track timing are predictable. The helpers click a view or dialog button and then run
 * the main looper until idle, so work the activity posts has already run before anything is
 * asserted. Icons are checked by the drawable resource each view's background was created from,
 * and the four parallel arrays line up by index: chapter i has its plain icon, highlighted icon
 * and track at index i.
 */
package com.meltenex.meshary_tabarak;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabarakMainActivityTest {

	/**
	 * Length in milliseconds given to every track; forward seeking clamps to it, and the
	 * end-of-track test idles for this long so the track can complete.
	 */
	private static final int DURATION = 60_000;
	/**
	 * Chapter buttons in the order that PLAIN, ON and TRACKS follow, so a mismatch in any array's
	 * order would fail the icon and track assertions.
	 */
	private static final int[] CHAPTERS = { R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5, R.id.c6,
			R.id.c7, R.id.c8, R.id.c9, R.id.c10, R.id.c11, R.id.c12 };
	private static final int[] PLAIN = { R.drawable.alkalam, R.drawable.almolk,
			R.drawable.alma3arej, R.drawable.al7aka, R.drawable.aljen, R.drawable.noo7,
			R.drawable.almodather, R.drawable.almozammel, R.drawable.al2ensan, R.drawable.alqeyama,
			R.drawable.do3a2, R.drawable.almorsalat };
	private static final int[] ON = { R.drawable.alkalam_on, R.drawable.almolk_on,
			R.drawable.alma3arej_on, R.drawable.al7aka_on, R.drawable.aljen_on, R.drawable.noo7_on,
			R.drawable.almodather_on, R.drawable.almozammel_on, R.drawable.al2ensan_on,
			R.drawable.alqeyama_on, R.drawable.do3a2_on, R.drawable.almorsalat_on };
	private static final int[] TRACKS = { R.raw.alkalam_68, R.raw.almolk_67, R.raw.alma3arej_70,
			R.raw.al7aka_69, R.raw.aljen_72, R.raw.noo7_71, R.raw.almodather_74,
			R.raw.almozammel_73, R.raw.al2ensan_76, R.raw.alqeyama_75, R.raw.do3a2,
			R.raw.almorsalat_77 };

	/**
	 * Kept so a test can drive the later lifecycle steps (pause, stop, destroy) of the same
	 * activity instance.
	 */
	private ActivityController<TabarakMainActivity> controller;
	private TabarakMainActivity activity;

	/**
	 * The media info provider is set before setup() because the activity creates and starts its
	 * player while being set up, and start and resume run as part of setup().
	 */
	@Before
	public void start() {
		// The host's media: every raw track lasts DURATION.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
		controller = Robolectric.buildActivity(TabarakMainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Idling after the click lets anything the click handler posted to the main thread run before
	 * the caller asserts.
	 */
	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the resource id the view's background drawable was created from, so icon swaps can
	 * be compared directly with R.drawable ids.
	 */
	private int shown(int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * on is the index of the one chapter expected to be highlighted; -1 matches no index, so every
	 * chapter must then show its plain icon.
	 */
	private void assertChapterIcons(int on) {
		for (int i = 0; i < CHAPTERS.length; i++) {
			assertEquals("chapter " + (i + 1), i == on ? ON[i] : PLAIN[i], shown(CHAPTERS[i]));
		}
	}

	private void assertPlayerIconsReset() {
		assertChapterIcons(-1);
		assertEquals(R.drawable.pause, shown(R.id.btnPause));
		assertEquals(R.drawable.looping_off, shown(R.id.btnLooping));
	}

	/**
	 * Seeks on the activity's player directly, bypassing the UI, to put playback at a known
	 * position before a seek button is tested.
	 */
	private void seekTo(int position) {
		activity.mp.seekTo(position);
		idle();
	}

	/**
	 * button is a DialogInterface constant such as BUTTON_POSITIVE, and it acts on whichever alert
	 * dialog was shown most recently.
	 */
	private void clickDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
	}

	/**
	 * Starts chapter 8 so something is playing, confirms the first exit dialog, and then gives the
	 * answer to the second dialog that appears because playback is running.
	 */
	private void answerBackDuringPlayback(int answer) {
		click(R.id.c8);
		activity.onBackPressed();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		clickDialog(answer);
	}

	@Test
	public void startLocksPortraitHoldsWakeLockShowsBannerAndPlaysSplash() {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		RelativeLayout banner = activity.findViewById(R.id.bannerAdd);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertEquals(R.raw.splash, shadowOf(activity.mp).getSourceResId());
		assertTrue(activity.mp.isPlaying());
	}

	/**
	 * Before each chapter, looping and pause are switched on, so the assertions show that a
	 * chapter click ends the old player (END state) and resets both icons as well as highlighting
	 * only itself.
	 */
	@Test
	public void eachChapterStopsThePlayerHighlightsItselfAndPlaysItsTrack() {
		for (int i = 0; i < CHAPTERS.length; i++) {
			click(R.id.btnLooping);
			click(R.id.btnPause);
			MediaPlayer previous = activity.mp;
			click(CHAPTERS[i]);
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
			assertChapterIcons(i);
			assertEquals(TRACKS[i], shadowOf(activity.mp).getSourceResId());
			assertTrue(activity.mp.isPlaying());
			assertEquals(R.drawable.pause, shown(R.id.btnPause));
			assertEquals(R.drawable.looping_off, shown(R.id.btnLooping));
		}
	}

	/**
	 * Stop is checked once while playing and once while paused; the paused flag must be cleared,
	 * and no toast appears because there was something to stop.
	 */
	@Test
	public void stopWhilePlayingOrPausedStopsAndResetsIcons() {
		click(R.id.c3);
		click(R.id.btnLooping);
		ShadowToast.reset();
		click(R.id.btnStop);
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.mp).getState());
		assertPlayerIconsReset();
		assertNull(ShadowToast.getLatestToast());

		click(R.id.c4);
		click(R.id.btnLooping);
		click(R.id.btnPause);
		ShadowToast.reset();
		click(R.id.btnStop);
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.mp).getState());
		assertFalse(activity.paused);
		assertPlayerIconsReset();
		assertNull(ShadowToast.getLatestToast());
	}

	/**
	 * The first stop ends playback, so the second stop has nothing to stop, which is what produces
	 * the toast.
	 */
	@Test
	public void stopWithNothingPlayingResetsIconsAndToasts() {
		click(R.id.c5);
		click(R.id.btnStop);
		ShadowToast.reset();
		click(R.id.btnStop);
		assertPlayerIconsReset();
		assertEquals("Play Something First !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pauseThenResumeTheSameTrack() {
		click(R.id.c2);
		click(R.id.btnPause);
		assertFalse(activity.mp.isPlaying());
		assertEquals(R.drawable.resume, shown(R.id.btnPause));

		click(R.id.btnPause);
		assertTrue(activity.mp.isPlaying());
		assertEquals(R.drawable.pause, shown(R.id.btnPause));
		assertEquals(R.raw.almolk_67, shadowOf(activity.mp).getSourceResId());
	}

	/**
	 * Pause after a stop must leave the player STOPPED and show the toast instead of resuming.
	 */
	@Test
	public void pauseWithNothingPlayingToasts() {
		click(R.id.c1);
		click(R.id.btnPause);
		click(R.id.c2);
		click(R.id.btnStop);
		click(R.id.btnPause);
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.mp).getState());
		assertEquals("Play Something First !", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * From 12000 a backward step gives 12000 - 5000 = 7000; from 3200 it would be -1800, so the
	 * position clamps to 0.
	 */
	@Test
	public void backwardSeeksFiveSecondsAndClampsAtTheStart() {
		click(R.id.c1);
		seekTo(12_000);
		click(R.id.btnBackward);
		assertEquals(7_000, activity.mp.getCurrentPosition());
		seekTo(3_200);
		click(R.id.btnBackward);
		assertEquals(0, activity.mp.getCurrentPosition());
	}

	/**
	 * From 10000 a forward step gives 15000; from 57000 it would be 62000, past DURATION, so the
	 * position clamps to 60000.
	 */
	@Test
	public void forwardSeeksFiveSecondsAndClampsAtTheEnd() {
		click(R.id.c1);
		seekTo(10_000);
		click(R.id.btnForward);
		assertEquals(15_000, activity.mp.getCurrentPosition());
		seekTo(57_000);
		click(R.id.btnForward);
		assertEquals(DURATION, activity.mp.getCurrentPosition());
	}

	/**
	 * Each of the three buttons is refused with one toast while paused and another once stopped;
	 * the closing checks show that none of them moved the position from 20000 or turned looping
	 * on.
	 */
	@Test
	public void seekAndRepeatAskToResumeWhenPausedAndToPlayWhenStopped() {
		int[] buttons = { R.id.btnBackward, R.id.btnForward, R.id.btnLooping };
		click(R.id.c6);
		seekTo(20_000);
		click(R.id.btnPause);
		for (int button : buttons) {
			ShadowToast.reset();
			click(button);
			assertEquals("Resume Play First !", ShadowToast.getTextOfLatestToast());
		}
		click(R.id.btnStop);
		for (int button : buttons) {
			ShadowToast.reset();
			click(button);
			assertEquals("Play Something First !", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(20_000, activity.mp.getCurrentPosition());
		assertFalse(activity.mp.isLooping());
		assertEquals(R.drawable.looping_off, shown(R.id.btnLooping));
	}

	@Test
	public void repeatTogglesLoopingWithItsIconAndToast() {
		click(R.id.c7);
		click(R.id.btnLooping);
		assertTrue(activity.mp.isLooping());
		assertEquals(R.drawable.looping_on, shown(R.id.btnLooping));
		assertEquals("Repeat ON تشغيل القراءة باستمرار", ShadowToast.getTextOfLatestToast());

		click(R.id.btnLooping);
		assertFalse(activity.mp.isLooping());
		assertEquals(R.drawable.looping_off, shown(R.id.btnLooping));
		assertEquals("Repeat OFF ايقاف التشغيل المستمر", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Returns the next activity intent started by the menu choice, or null if the choice started
	 * none.
	 */
	private Intent chooseFromMenu(int item) {
		shadowOf(activity).clickMenuItem(item);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * For share and contact the interesting intent is wrapped inside the started one under
	 * EXTRA_INTENT; contact's outer intent must be a chooser around a mail send with exactly one
	 * recipient.
	 */
	@Test
	public void menuItemsOpenTheirLinksAndChoosers() {
		Intent rate = chooseFromMenu(R.id.RateUs);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.meltenex.meshary_tabarak", rate.getDataString());

		Intent more = chooseFromMenu(R.id.MoreApps);
		Intent privacy = chooseFromMenu(R.id.Privacy);
		for (Intent web : new Intent[] { more, privacy }) {
			assertEquals(Intent.ACTION_VIEW, web.getAction());
			assertTrue(web.getDataString().startsWith("https://"));
		}
		assertNotEquals(more.getData(), privacy.getData());

		Intent shared = chooseFromMenu(R.id.ShareApp).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", shared.getType());
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.meltenex.meshary_tabarak"));

		Intent contact = chooseFromMenu(R.id.ContactUs);
		assertEquals(Intent.ACTION_CHOOSER, contact.getAction());
		Intent mail = contact.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
	}

	/**
	 * Stopping first means nothing is playing, so one positive answer is enough to finish, release
	 * the player and release the wake lock.
	 */
	@Test
	public void backAnsweredYesWithNothingPlayingFinishes() {
		click(R.id.btnStop);
		activity.onBackPressed();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mp).getState());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void backAnsweredNoJustClosesTheDialog() {
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertTrue(activity.mp.isPlaying());
	}

	/**
	 * A positive answer to the second question sends the task to the back without finishing,
	 * leaving the player playing and the wake lock held.
	 */
	@Test
	public void backDuringPlaybackThenYesKeepsPlayingInTheBackground() {
		answerBackDuringPlayback(DialogInterface.BUTTON_POSITIVE);
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(activity.isFinishing());
		assertTrue(activity.mp.isPlaying());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void backDuringPlaybackThenNoStopsReleasesAndFinishes() {
		answerBackDuringPlayback(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mp).getState());
		assertTrue(activity.isFinishing());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	/**
	 * Idling for DURATION lets the track complete, and completion replaces mInterstitialAd with a
	 * new instance; with looping on, even two durations of idling leave the same instance and the
	 * player still playing.
	 */
	@Test
	public void endOfATrackLoadsANewInterstitialUnlessRepeating() {
		click(R.id.c9);
		InterstitialAd first = activity.mInterstitialAd;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION));
		assertNotSame(first, activity.mInterstitialAd);

		click(R.id.c10);
		click(R.id.btnLooping);
		InterstitialAd looping = activity.mInterstitialAd;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * DURATION));
		assertSame(looping, activity.mInterstitialAd);
		assertTrue(activity.mp.isPlaying());
	}

	/**
	 * Ringing or off-hook pauses playback and idle resumes it, but a pause made by the user before
	 * the call stays in force after the call ends, with the resume icon still shown.
	 */
	@Test
	public void callPausesPlaybackAndIdleResumesOnlyWhatTheCallPaused() {
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		click(R.id.c11);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(activity.mp.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(activity.mp.isPlaying());

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(activity.mp.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(activity.mp.isPlaying());

		click(R.id.btnPause);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(activity.mp.isPlaying());
		assertEquals(R.drawable.resume, shown(R.id.btnPause));
	}

	/**
	 * The ringing call pauses playback, the user exits and the activity is destroyed; the later
	 * end of the call must not touch the player, which stays in END state.
	 */
	@Test
	public void endOfACallAfterExitLeavesTheReleasedPlayerAlone() {
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		click(R.id.c12);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		activity.onBackPressed();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		controller.pause().stop().destroy();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mp).getState());
	}

	/**
	 * The last child of the banner container must be the fallback banner, and its layout rules
	 * must centre it horizontally at the top.
	 */
	@Test
	public void failedBannerFallsBackToAStartAppBannerCentredAtTheTop() {
		RelativeLayout container = activity.findViewById(R.id.bannerAdd);
		View fallback = container.getChildAt(container.getChildCount() - 1);
		assertTrue(fallback instanceof Banner);
		int[] rules = ((RelativeLayout.LayoutParams) fallback.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
	}
}
