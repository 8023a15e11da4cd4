// Written as the Android build's view binding generates it, from res/layout/fragment_io.xml
// (this build has no view binding step). Fields: the views the code uses.
package com.fendarix.x.shoppinglist.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendarix.x.shoppinglist.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Fields for the two buttons and the toolbar of fragment_io, under a LinearLayout root.
 */
public final class FragmentIoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Toolbar toolbar;

  private FragmentIoBinding(@NonNull LinearLayout rootView, @NonNull Button firstButton, @NonNull Button secondButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Checks first_button, second_button and toolbar in that order. Each lookup's result is assigned
   * to its declared type, so a view with the right id but another class throws ClassCastException
   * instead of being skipped.
   */
  @NonNull
  public static FragmentIoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.first_button;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All three were found; the cast needs the layout root to be a LinearLayout.
      return new FragmentIoBinding((LinearLayout) rootView, firstButton, secondButton, toolbar);
    }
    // Reached only through a break, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
