/*
 * Shows the about screen: onCreateView inflates the layout, and onViewCreated fills it in three
 * independent steps. It formats the store link into the HTML about text and makes its links
 * tappable, shows the installed version name, and wires the OK button to pop the fragment back
 * stack. The title comes from a string resource and the tracking name from a constant.
 */
package com.elridor.doublemill.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elridor.doublemill.R;

import java.util.Locale;

public class AboutFragment extends DoublemillFragment {

  private static final String TRACKING_NAME = "About";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.about, container, false);
  }

  @Override
  public String getTitle() {
    return getString(R.string.fragment_about_title);
  }

  @Override
  public String getTrackingName() {
    return TRACKING_NAME;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    setupLinksInAboutText(view);
    setVersionNumber(view);
    setupOkButton(view);
  }

  private void setupLinksInAboutText(View view) {
    final String aboutText = getResources().getString(R.string.about_text);
    final String storeLink = getResources().getString(R.string.about_store_link);

    final TextView textView = (TextView) view.findViewById(R.id.about_text);

    // The store link is substituted into the format placeholders of the about text before HTML
    // parsing, so the link can sit inside an anchor tag written in the resource.
    final String text = String.format(Locale.getDefault(), aboutText, storeLink);
    // Without LinkMovementMethod, links produced by Html.fromHtml would be styled but would not
    // respond to taps.
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    textView.setText(Html.fromHtml(text));
  }

  private void setupOkButton(View view) {
    Button okButton = (Button) view.findViewById(R.id.about_button_ok);
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Returns to the previous back stack entry; if the back stack is empty the call does
        // nothing.
        getFragmentManager().popBackStack();
      }
    });
  }

  private void setVersionNumber(View view) {
    try {
      PackageInfo packageInfo;
      // Flags 0 asks for just the basic package info of this app's own package, which is enough to
      // read versionName.
      packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
      TextView versionView = (TextView) view.findViewById(R.id.about_version);
      // The version name gets a fixed prefix, for example a versionName of 1.2 shows as "Version
      // 1.2"; if the lookup throws, the view keeps its layout text.
      versionView.setText("Version " + packageInfo.versionName);
    } catch (PackageManager.NameNotFoundException e) {
      // ignore, the version is simply not shown
    }
  }
}
