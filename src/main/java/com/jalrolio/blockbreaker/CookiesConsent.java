/*
 * Shows a consent dialog about device identifiers and ads, in Spanish for es, ca, eu and gl
 * locales and in English otherwise. showIfNeeded shows it only while the isFirstRun flag in the
 * "EUCookiesConsent" preferences is unset or true and isEuUser also returns true. The Continue
 * button calls markConsented, which stores isFirstRun as false so later runs skip the dialog. The
 * exit button finishes the activity and leaves the flag as it was.
 */
package com.jalrolio.blockbreaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import java.util.Locale;
import java.util.TimeZone;

public class CookiesConsent
{
  /**
   * When true, isEuUser logs which check decided its result.
   */
  public static boolean debugLog = false;
  /**
   * When null, buildMessage falls back to a default policy link.
   */
  private String privacyUrl;
  /**
   * Passed to setCancelable, so with false the dialog can't be dismissed by back or by touching
   * outside; one of the buttons must be pressed.
   */
  private boolean dialogCancelable = false;
  private int minDaysStart = 0;
  private String btnExit = "";
  private String btnConsent = "";
  private String msgTitle = "";
  private String msgConsentLink = "";
  private String msgConsent = "";
  Activity activity;
  
  public CookiesConsent(Activity activity)
  {
    this.activity = activity;
    boolean spanish = isSpanishLocale();
    this.btnExit = (spanish ? "Cerrar App" : "Exit App");
    this.btnConsent = (spanish ? "Continuar" : "Continue");
    this.msgTitle = "Cookies";
    this.msgConsentLink = (spanish ? "<a href='%1$s'>M\u00e1s informaci\u00f3n" : "<a href='%1$s'>More info");
    // The trailing %1$s receives the whole HTML link that buildMessage formats from
    // msgConsentLink.
    this.msgConsent = (spanish ? "En esta app se usan identificadores de dispositivo para personalizar el contenido y los anuncios. Adem\u00e1s, compartimos estos identificadores y otra informaci\u00f3n sobre su dispositivo con nuestros partners de publicidad y de an\u00e1lisis web. Si continuas, aceptas los t\u00e9rminos de uso de la aplicaci\u00f3n as\u00ed como la pol\u00edtica de privacidad. %1$s" : "On this app device identifiers are used to personalize content and ads. We also share these identifiers and other information on your device with our advertising partners and web analytics providers. By continuing, you consent the terms of service and the privacy policy. %1$s");
  }
  
  private void showDialog(boolean withExitButton)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setPositiveButton(this.btnConsent, new ConsentAcceptListener(this)).setTitle(this.msgTitle).setMessage(buildMessage()).setCancelable(this.dialogCancelable);
    if (withExitButton) {
      builder.setNegativeButton(this.btnExit, new ConsentExitListener(this));
    }
    ((TextView)builder.show().findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
  }
  
  public static boolean isEuUser(Activity activity)
  {
    // stays 1 when a check could not be completed; the user is then treated as EU
    int failed = 1;
    try
    {
      String simCountryIso = ((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
      // Only a two-letter code is checked; it is upper-cased before the EuCountries lookup.
      if ((simCountryIso != null) && (simCountryIso.length() == 2) && EuCountries.isEuCountry(simCountryIso.toUpperCase()))
      {
        if (debugLog) {
          Log.v("CookiesConsentDialog.isEU", "is EU User (sim)");
        }
        return true;
      }
      // Reached only when the SIM lookup ran without throwing, so a readable non-EU SIM clears the
      // failure flag; the network check below can only set it again.
      failed = 0;
    }
    catch (Exception e1) {}
    try
    {
      TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
      // CDMA phones and phones without a radio are skipped, since their network country is not
      // used here.
      if ((telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) && (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE))
      {
        String networkCountryIso = telephonyManager.getNetworkCountryIso();
        if ((networkCountryIso != null) && (networkCountryIso.length() == 2) && EuCountries.isEuCountry(networkCountryIso.toUpperCase()))
        {
          if (debugLog) {
            Log.v("CookiesConsentDialog.isEU", "is EU User (network)");
          }
          return true;
        }
      }
    }
    catch (Exception e1)
    {
      // An exception here marks a failure even if the SIM check succeeded.
      failed = 1;
    }
    try
    {
      String timeZoneId = TimeZone.getDefault().getID().toLowerCase();
      // IDs shorter than 10 characters, such as "UTC" or "GMT", count as a failed check.
      // "Europe/Madrid" has 13 characters and contains "euro", so it returns true.
      // "America/Chicago" passes the length test but not the "euro" test, and it leaves failed
      // unchanged.
      if (timeZoneId.length() >= 10)
      {
        if (timeZoneId.contains("euro"))
        {
          if (debugLog) {
            Log.v("CookiesConsentDialog.isEU", "is EU User (time)");
          }
          return true;
        }
      }
      else
      {
        failed = 1;
      }
    }
    catch (Exception e1)
    {
      failed = 1;
    }
    // Any failure is treated as EU. For example, a US SIM, a US network and the zone "GMT" still
    // give true, while the zone "America/Chicago" would give false.
    if (failed != 0)
    {
      if (debugLog) {
        Log.v("CookiesConsentDialog.isEU", "is EU User (err)");
      }
      return true;
    }
    return false;
  }
  
  private boolean isFirstRun()
  {
    // The flag defaults to true when never written, and because && short-circuits, isEuUser runs
    // only while the flag is still true.
    return (this.activity.getSharedPreferences("EUCookiesConsent", Context.MODE_PRIVATE).getBoolean("isFirstRun", true)) && (isEuUser(this.activity));
  }
  
  final void markConsented()
  {
    // apply() updates the in-memory preferences at once and writes to disk in the background, so a
    // later isFirstRun already sees false.
    this.activity.getSharedPreferences("EUCookiesConsent", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).apply();
  }
  
  private Spanned buildMessage()
  {
    // With no privacy URL set, a default policy link is substituted into %1$s. The link then takes
    // the %1$s at the end of the message.
    String link = String.format(this.msgConsentLink, this.privacyUrl == null ? "http://www.google.com/policies/privacy/partners/" : this.privacyUrl);
    // fromHtml turns the anchor into a link span; the LinkMovementMethod set in showDialog makes
    // it respond to taps.
    return Html.fromHtml(String.format(this.msgConsent, link));
  }
  
  private static boolean isSpanishLocale()
  {
    String language = Locale.getDefault().getLanguage();
    // Only these four language codes get Spanish text; every other language gets English.
    return (language.equalsIgnoreCase("es")) || (language.equalsIgnoreCase("ca")) || (language.equalsIgnoreCase("eu")) || (language.equalsIgnoreCase("gl"));
  }
  
  public void showIfNeeded()
  {
    if (isFirstRun()) {
      showDialog(true);
    }
  }
}
