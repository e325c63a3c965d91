/*
 * Gives typed references to the views of the fragment_days_remaining_fully_owned layout: a header
 * text, a shop image and a shop frame under a LinearLayout root that is also exposed as
 * daysRemainingLayout. inflate creates the tree and passes it to bind, and bind can also wrap a
 * tree that already exists. bind throws on the first missing child, so every instance has all of
 * its fields set.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentDaysRemainingFullyOwnedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, because bind passes the cast root in for both.
   */
  @NonNull
  public final LinearLayout daysRemainingLayout;

  @NonNull
  public final AppCompatImageView imgShopStart;

  @NonNull
  public final FrameLayout layoutShop;

  @NonNull
  public final TextView txtHeader;

  private FragmentDaysRemainingFullyOwnedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout daysRemainingLayout, @NonNull AppCompatImageView imgShopStart,
      @NonNull FrameLayout layoutShop, @NonNull TextView txtHeader) {
    this.rootView = rootView;
    this.daysRemainingLayout = daysRemainingLayout;
    this.imgShopStart = imgShopStart;
    this.layoutShop = layoutShop;
    this.txtHeader = txtHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDaysRemainingFullyOwnedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, then calls addView only when attachToParent is true, which
   * then requires a non-null parent.
   */
  @NonNull
  public static FragmentDaysRemainingFullyOwnedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_days_remaining_fully_owned, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDaysRemainingFullyOwnedBinding bind(@NonNull View rootView) {
    int id;
    // id is set just before each lookup, so a break leaves the failing id. For example, with
    // layoutShop absent, imgShopStart is found, id stays R.id.layoutShop, and that name is
    // reported.
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any id is checked, and no missing-view message is built.
      LinearLayout daysRemainingLayout = (LinearLayout) rootView;

      id = R.id.imgShopStart;
      AppCompatImageView imgShopStart = ViewBindings.findChildViewById(rootView, id);
      if (imgShopStart == null) {
        break missingId;
      }

      id = R.id.layoutShop;
      FrameLayout layoutShop = ViewBindings.findChildViewById(rootView, id);
      if (layoutShop == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      return new FragmentDaysRemainingFullyOwnedBinding((LinearLayout) rootView,
          daysRemainingLayout, imgShopStart, layoutShop, txtHeader);
    }
    // Resolves the failing id to a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
