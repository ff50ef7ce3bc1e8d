package com.jalrolio.blockbreaker;

/**
 * Two-letter codes of the 27 EU member states. CookiesConsent passes the SIM and network country
 * codes upper-cased, so the codes here are upper case too.
 */
public class EuCountries
{
  private static final String[] countries = { "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE",
      "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE" };
  
  /**
   * The match is case-sensitive, and a null or lower-case code returns false because equals is
   * called on the table entry.
   */
  public static boolean isEuCountry(String country)
  {
    for (String code : countries) {
      if (code.equals(country)) {
        return true;
      }
    }
    return false;
  }
}
