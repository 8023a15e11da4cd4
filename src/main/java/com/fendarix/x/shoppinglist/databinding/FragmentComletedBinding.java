// Written as the Android build's view binding generates it, from res/layout/fragment_comleted.xml
// (this build has no view binding step). Fields: the views the code uses.
package com.fendarix.x.shoppinglist.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendarix.x.shoppinglist.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Fields for the empty-state text and the list of the fragment_comleted layout, whose root is a
 * FrameLayout rather than a LinearLayout.
 */
public final class FragmentComletedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView rvShopping;

  private FragmentComletedBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyText, @NonNull RecyclerView rvShopping) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.rvShopping = rvShopping;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Checks empty_text first, then rv_shopping; the first absent one ends the block, and its id is
   * the one named in the exception.
   */
  @NonNull
  public static FragmentComletedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.rv_shopping;
      RecyclerView rvShopping = ViewBindings.findChildViewById(rootView, id);
      if (rvShopping == null) {
        break missingId;
      }

      // Both views were found; the root must be a FrameLayout for this cast to pass.
      return new FragmentComletedBinding((FrameLayout) rootView, emptyText, rvShopping);
    }
    // Only reached through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
