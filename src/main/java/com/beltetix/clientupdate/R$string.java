package com.beltetix.clientupdate;

public final class R$string {
  /**
   * Generated resource id for the app_name string; do not edit by hand.
   */
  public static final int app_name=0x7f080000;
}
