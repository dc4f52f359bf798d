/*
 * Maps XML resource names to int IDs, which Resources.getXml takes to open the packaged XML file.
 */
package com.torrelin.atom;

public final class R$xml {
  public static int accessory_filter = 0x7f130000;

  public static int file_paths = 0x7f130001;

  public static int file_provider = 0x7f130002;

  public static int host_filter = 0x7f130003;

  public static int network_security_config = 0x7f130004;

  private R$xml() {}
}
