package com.beltetix.clientupdate;

public final class R$layout {
  /**
   * Generated resource id for the main layout; do not edit by hand.
   */
  public static final int main=0x7f03005d;
}
