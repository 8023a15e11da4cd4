// Written as the Android build's view binding generates it, from res/layout/fragment_root.xml
// (this build has no view binding step). Fields: the views the code uses.
package com.fendarix.x.shoppinglist.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendarix.x.shoppinglist.R;
import com.fendarix.x.shoppinglist.ui.shopping.root.adapters.NonSwipeableViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Fields for the root screen's floating button, tab bar, toolbar and pager, under a
 * CoordinatorLayout root.
 */
public final class FragmentRootBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as NonSwipeableViewPager, so the layout's view_pager must be that class or a subclass
   * for bind to succeed.
   */
  @NonNull
  public final NonSwipeableViewPager viewPager;

  private FragmentRootBinding(@NonNull CoordinatorLayout rootView, @NonNull FloatingActionButton fab, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull NonSwipeableViewPager viewPager) {
    this.rootView = rootView;
    this.fab = fab;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Checks fab, tab_layout, toolbar and view_pager in that order and returns only when all four
   * are found.
   */
  @NonNull
  public static FragmentRootBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The generic lookup's result is cast to NonSwipeableViewPager here, so a view of another
      // class with this id throws ClassCastException rather than NullPointerException.
      NonSwipeableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout for this cast to pass.
      return new FragmentRootBinding((CoordinatorLayout) rootView, fab, tabLayout, toolbar, viewPager);
    }
    // Reached only by a break; id still names the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
