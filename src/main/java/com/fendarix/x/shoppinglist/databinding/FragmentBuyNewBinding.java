// Written as the Android build's view binding generates it, from res/layout/fragment_buy_new.xml
// (this build has no view binding step). Fields: the views the code uses.
package com.fendarix.x.shoppinglist.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendarix.x.shoppinglist.R;
import com.fendarix.x.shoppinglist.ui.views.BottomView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Fields for the buy screen's bottom view, list and two text views. The ids match those of the
 * bottom section layout except the list, which is recycler_view here and becomes recyclerView.
 */
public final class FragmentBuyNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomView bottomView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  private FragmentBuyNewBinding(@NonNull LinearLayout rootView, @NonNull BottomView bottomView, @NonNull RecyclerView recyclerView, @NonNull TextView subtitleView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.recyclerView = recyclerView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns only when every view below was found, so no field of the result is null; otherwise it
   * throws NullPointerException naming the first missing id.
   */
  @NonNull
  public static FragmentBuyNewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when the block is left early it is exactly the id
    // that failed.
    int id;
    missingId: {
      id = R.id.bottom_view;
      BottomView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast needs the root of fragment_buy_new to be a LinearLayout, or a ClassCastException
      // is thrown.
      return new FragmentBuyNewBinding((LinearLayout) rootView, bottomView, recyclerView, subtitleView, titleView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name, so the message shows a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
