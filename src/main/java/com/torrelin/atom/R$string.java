/*
 * Maps string resource names to int IDs. Each int is passed to Resources.getString to fetch the
 * text and is never the text itself.
 */
package com.torrelin.atom;

public final class R$string {
  public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f100925;

  public static int gcm_defaultSenderId = 0x7f100939;

  public static int google_api_key = 0x7f10093a;

  public static int google_app_id = 0x7f10093b;

  public static int google_crash_reporting_api_key = 0x7f10093c;

  public static int google_storage_bucket = 0x7f10093d;

  public static int project_id = 0x7f1009c7;

  private R$string() {}
}
