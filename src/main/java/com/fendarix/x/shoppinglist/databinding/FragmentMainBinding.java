// Written as the Android build's view binding generates it, from res/layout/fragment_main.xml
// (this build has no view binding step). Fields: the views the code uses.
package com.fendarix.x.shoppinglist.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendarix.x.shoppinglist.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Fields for the main screen's empty-state text, floating button, list and toolbar, under a
 * CoordinatorLayout root.
 */
public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Never null once bind has returned, like every public field here, since bind returns only after
   * all four lookups succeed.
   */
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView rvMain;

  @NonNull
  public final Toolbar toolbar;

  private FragmentMainBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView emptyText, @NonNull FloatingActionButton fab, @NonNull RecyclerView rvMain, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.fab = fab;
    this.rvMain = rvMain;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Looks the four ids up in the order empty_text, fab, rv_main, toolbar; the first null result
   * leaves the labeled block.
   */
  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after an early exit it holds the id that failed.
    int id;
    missingId: {
      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.rv_main;
      RecyclerView rvMain = ViewBindings.findChildViewById(rootView, id);
      if (rvMain == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new FragmentMainBinding((CoordinatorLayout) rootView, emptyText, fab, rvMain, toolbar);
    }
    // Turns the failed id into its resource name for the NullPointerException message; with both
    // fab and toolbar missing, fab is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
