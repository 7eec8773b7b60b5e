/*
 * Describes a screen's title, tracking name, banner-ad presence and action bar color.
 */
package com.elridor.doublemill.fragment;

public interface DoublemillFragmentDescriptor {
  String getTitle();

  String getTrackingName();

  boolean hasBannerAd();

  int getActionBarColor();
}
