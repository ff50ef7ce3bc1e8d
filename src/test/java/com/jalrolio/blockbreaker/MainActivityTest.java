/*
 * Robolectric tests that start MainActivity with a chosen SIM country, network country and default
 * time zone. They check the first-run values loaded into its static fields, which screen each menu
 * button opens and whether the click sound plays, the exit path that writes settings to the
 * "datos" preferences, and when the consent dialog from CookiesConsent is shown or skipped. The
 * default zone and MainActivity.prefs are static state shared across tests, so tearDown puts both
 * back after every test.
 */
package com.jalrolio.blockbreaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Proxy;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
  /**
   * Captured when the test instance is built, before any test changes the default zone, so a zone
   * set in one test cannot leak into the next.
   */
  private final TimeZone zone = TimeZone.getDefault();
  /**
   * Holds the real MainActivity.prefs while stopAfterCommit has it wrapped, and is null otherwise;
   * it is static so OptionsTest can use the same restore.
   */
  private static SharedPreferences unwrapped;

  @Before
  public void setUp()
  {
    // Gives every sound a 100 ms clip so MediaPlayer.create returns a player, which lets tests
    // read the state of beepSound1 and clickSound.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
  }

  @After
  public void tearDown()
  {
    TimeZone.setDefault(zone);
    restorePrefs();
  }

  static void restorePrefs()
  {
    // Restores only if a wrap happened; clearing the field afterwards makes a second call do
    // nothing.
    if (unwrapped != null) MainActivity.prefs = unwrapped;
    unwrapped = null;
  }

  /** Starts MainActivity as the launcher does, with the SIM and network country and zone given. */
  static MainActivity start(String sim, String network, String zoneId)
  {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    // The TelephonyManager is taken from the activity before setup, so onCreate already sees these
    // countries.
    TelephonyManager phone = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(phone).setSimCountryIso(sim);
    shadowOf(phone).setNetworkCountryIso(network);
    // Under GSM the network country counts toward the EU check;
    // euJudgementFollowsSimNetworkAndTimeZone switches to CDMA, and there network "it" alone gives
    // false.
    shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
    TimeZone.setDefault(TimeZone.getTimeZone(zoneId));
    return controller.setup().get();
  }

  static SharedPreferences datos()
  {
    // Mode 0 is MODE_PRIVATE; values written here before start are what onCreate loads, as
    // clickIsSilentWhileEffectsAreOff relies on.
    return RuntimeEnvironment.getApplication().getSharedPreferences("datos", 0);
  }

  /**
   * Wraps MainActivity.prefs so that commit() stores and then throws ThreadDeath, which stops the
   * caller short of its System.exit (a thread ended by it dies silently).
   */
  static void stopAfterCommit()
  {
    // Both the lambda's local and unwrapped hold the real object: the proxy forwards to it, and
    // restorePrefs puts it back.
    SharedPreferences real = unwrapped = MainActivity.prefs;
    MainActivity.prefs = (SharedPreferences) Proxy.newProxyInstance(SharedPreferences.class.getClassLoader(),
        new Class<?>[] { SharedPreferences.class }, (p, m, a) -> {
          // Every call runs on the real prefs first; only edit() has its result wrapped, in an
          // Editor proxy.
          Object r = m.invoke(real, a);
          if (!m.getName().equals("edit")) return r;
          return Proxy.newProxyInstance(SharedPreferences.class.getClassLoader(),
              new Class<?>[] { SharedPreferences.Editor.class }, (p2, m2, a2) -> {
                Object r2 = m2.invoke(r, a2);
                // The commit has already run on the real editor, so the values are stored before
                // ThreadDeath is thrown and the test can read them back.
                if (m2.getName().equals("commit")) throw new ThreadDeath();
                return r2;
              });
        });
  }

  @Test
  public void firstRunLoadsDefaultsAddsBannerAndCreatesPlayers()
  {
    MainActivity activity = start("us", "us", "America/New_York");
    assertEquals(3, MainActivity.jokers);
    assertEquals(1, MainActivity.musicOn);
    assertEquals(1, MainActivity.effectsOn);
    assertEquals(1, MainActivity.background);
    assertEquals(0, MainActivity.level);
    ViewGroup layout = (RelativeLayout) activity.findViewById(R.id.RelativeLayout1);
    // The banner must be the root layout's last child.
    assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
    assertNotNull(MainActivity.beepSound1);
    assertNotNull(MainActivity.clickSound);
  }

  @Test
  public void buttonsStartGameHelpAndOptionsWithTheClick()
  {
    MainActivity activity = start("us", "us", "America/New_York");
    int[] buttons = { R.id.button1, R.id.button2, R.id.button3 };
    Class<?>[] screens = { ViewActivity.class, HelpActivity.class, OptionsActivity.class };
    for (int i = 0; i < 3; i++)
    {
      activity.findViewById(buttons[i]).performClick();
      // getNextStartedActivity removes the intent it returns, so each loop pass reads the intent
      // started by that pass's click.
      assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
    assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MainActivity.clickSound).getState());
  }

  @Test
  public void clickIsSilentWhileEffectsAreOff()
  {
    datos().edit().putInt("efectos", 0).commit();
    MainActivity activity = start("us", "us", "America/New_York");
    activity.findViewById(R.id.button2).performClick();
    assertNotNull(shadowOf(activity).getNextStartedActivity());
    // Idle or prepared would both pass; only STARTED would mean the click played.
    assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MainActivity.clickSound).getState());
  }

  @Test
  public void exitResetsAux01AndSavesEverySetting()
  {
    datos().edit().putInt("aux01", 1).putInt("nivel", 7).commit();
    MainActivity activity = start("us", "us", "America/New_York");
    // Static fields changed after start stand for play in progress; exit must save these values,
    // not the ones loaded at startup.
    MainActivity.extra01 = 1;
    MainActivity.maxLevel = 12;
    MainActivity.controlType = 1;
    stopAfterCommit();
    // The button4 handler is stopped by ThreadDeath from the wrapped commit, before its
    // System.exit could end the test JVM.
    assertThrows(ThreadDeath.class, () -> activity.findViewById(R.id.button4).performClick());
    assertEquals(0, MainActivity.extra01);
    assertEquals(0, datos().getInt("aux01", -1));
    assertEquals(7, datos().getInt("nivel", -1));
    assertEquals(12, datos().getInt("maxnivel", -1));
    assertEquals(1, datos().getInt("control", -1));
    // jokers was never stored, so 3 is the first-run value written back.
    assertEquals(3, datos().getInt("jokers", -1));
  }

  @Test
  public void consentDialogShowsToEuUserAndContinueRecordsIt()
  {
    // Only the SIM country is in the EU here; the network and zone are not.
    MainActivity activity = start("de", "us", "America/New_York");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals("Continue", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    Spanned message = (Spanned) ((TextView) dialog.findViewById(android.R.id.message)).getText();
    assertTrue(message.toString().endsWith("the privacy policy. More info"));
    URLSpan[] links = message.getSpans(0, message.length(), URLSpan.class);
    assertEquals(1, links.length);
    assertEquals("http://www.google.com/policies/privacy/partners/", links[0].getURL());
    assertEquals("More info", message.subSequence(message.getSpanStart(links[0]), message.getSpanEnd(links[0])).toString());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Runs the work the click posted before the consent preferences are read.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(activity.getSharedPreferences("EUCookiesConsent", 0).getBoolean("isFirstRun", true));
    // After the reset, getLatestAlertDialog returns null unless a new dialog appears, so the
    // second start shows that recorded consent suppresses the dialog.
    ShadowAlertDialog.reset();
    start("de", "us", "America/New_York");
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  @Config(qualifiers = "es")
  public void consentExitAppFinishesWithoutRecording()
  {
    // Here the EU country comes only from the network.
    MainActivity activity = start("us", "fr", "America/New_York");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Cerrar App", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().endsWith("privacidad. M\u00e1s informaci\u00f3n"));
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
    // isFirstRun keeps its default of true, so nothing was recorded.
    assertTrue(activity.getSharedPreferences("EUCookiesConsent", 0).getBoolean("isFirstRun", true));
  }

  @Test
  public void noConsentDialogForUsUser()
  {
    start("us", "us", "America/New_York");
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void euJudgementFollowsSimNetworkAndTimeZone()
  {
    MainActivity activity = start("us", "us", "America/New_York");
    TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    // The shadow is changed after start; isEuUser reads the phone and the zone at each call.
    shadowOf(phone).setNetworkCountryIso("it");
    shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
    assertFalse(CookiesConsent.isEuUser(activity));
    TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
    assertTrue(CookiesConsent.isEuUser(activity));
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    // The test expects a UTC default zone to be judged as EU as well.
    assertTrue(CookiesConsent.isEuUser(activity));
  }
}
