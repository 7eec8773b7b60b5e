/*
 * Base dialog fragment that injects each subclass's @Inject fields in onCreate, after super;
 * getTrackingName returns null unless overridden.
 */
package com.elridor.doublemill.fragment;

import android.app.DialogFragment;
import android.os.Bundle;

import com.elridor.doublemill.DoublemillApplication;

public class DoublemillDialogFragment extends DialogFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DoublemillApplication.inject(this);
  }

  public String getTrackingName() {
    return null;
  }
}
