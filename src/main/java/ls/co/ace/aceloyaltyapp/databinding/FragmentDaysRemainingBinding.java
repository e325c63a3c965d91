/*
 * Gives typed references to the views of the fragment_days_remaining layout: an image, a day-count
 * text, a grace-days text and a view named daysRemainingTextView, all under a ConstraintLayout
 * root that is also exposed as daysRemainingLayout. inflate creates the tree and hands its root to
 * bind, and bind can also wrap a tree that already exists. bind checks the children in a fixed
 * order and throws on the first one missing, so a returned binding always has every field set.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentDaysRemainingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView daysRemainingImageView;

  /**
   * Holds the same ConstraintLayout object as rootView, because bind passes the cast root in for
   * both.
   */
  @NonNull
  public final ConstraintLayout daysRemainingLayout;

  /**
   * Typed as View, so only View methods can be used on it without a cast; setting its text needs a
   * cast to the class the layout declares.
   */
  @NonNull
  public final View daysRemainingTextView;

  @NonNull
  public final TextView graceDaysTextView;

  @NonNull
  public final TextView numDaysTextView;

  private FragmentDaysRemainingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView daysRemainingImageView, @NonNull ConstraintLayout daysRemainingLayout,
      @NonNull View daysRemainingTextView, @NonNull TextView graceDaysTextView,
      @NonNull TextView numDaysTextView) {
    this.rootView = rootView;
    this.daysRemainingImageView = daysRemainingImageView;
    this.daysRemainingLayout = daysRemainingLayout;
    this.daysRemainingTextView = daysRemainingTextView;
    this.graceDaysTextView = graceDaysTextView;
    this.numDaysTextView = numDaysTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDaysRemainingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root by hand only when attachToParent is true.
   * parent must then be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentDaysRemainingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_days_remaining, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in this order: image, root cast, daysRemainingTextView, graceDaysTextView,
   * numDaysTextView.
   */
  @NonNull
  public static FragmentDaysRemainingBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, a break leaves the id that failed. For example, with
    // graceDaysTextView absent, the image and daysRemainingTextView are found, id stays
    // R.id.graceDaysTextView, and that name appears in the message.
    missingId: {
      id = R.id.daysRemainingImageView;
      ImageView daysRemainingImageView = ViewBindings.findChildViewById(rootView, id);
      if (daysRemainingImageView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after only the image
      // has been checked.
      ConstraintLayout daysRemainingLayout = (ConstraintLayout) rootView;

      id = R.id.daysRemainingTextView;
      View daysRemainingTextView = ViewBindings.findChildViewById(rootView, id);
      if (daysRemainingTextView == null) {
        break missingId;
      }

      id = R.id.graceDaysTextView;
      TextView graceDaysTextView = ViewBindings.findChildViewById(rootView, id);
      if (graceDaysTextView == null) {
        break missingId;
      }

      id = R.id.numDaysTextView;
      TextView numDaysTextView = ViewBindings.findChildViewById(rootView, id);
      if (numDaysTextView == null) {
        break missingId;
      }

      return new FragmentDaysRemainingBinding((ConstraintLayout) rootView, daysRemainingImageView,
          daysRemainingLayout, daysRemainingTextView, graceDaysTextView, numDaysTextView);
    }
    // Converts the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
