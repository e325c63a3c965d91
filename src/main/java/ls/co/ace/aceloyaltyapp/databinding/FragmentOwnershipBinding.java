/*
 * Binds the fragment_ownership layout: a text view, an OwnershipProgressImageView from the app's
 * dashboard package, and the ConstraintLayout root, which is also exposed as ownershipLayout.
 * inflate builds the tree and calls bind. bind casts the root, looks up the two children by id,
 * and throws NullPointerException for the first missing one.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ls.co.ace.aceloyaltyapp.R;
import ls.co.ace.aceloyaltyapp.ui.dashboard.ownership.OwnershipProgressImageView;

public final class FragmentOwnershipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, since bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout ownershipLayout;

  @NonNull
  public final TextView ownershipTextView;

  /**
   * The view with this id must be an OwnershipProgressImageView. The lookup casts to the declared
   * type, so a plain ImageView there would throw ClassCastException.
   */
  @NonNull
  public final OwnershipProgressImageView stoveImageView;

  private FragmentOwnershipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ownershipLayout, @NonNull TextView ownershipTextView,
      @NonNull OwnershipProgressImageView stoveImageView) {
    this.rootView = rootView;
    this.ownershipLayout = ownershipLayout;
    this.ownershipTextView = ownershipTextView;
    this.stoveImageView = stoveImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOwnershipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOwnershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here. Attaching happens below, and a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ownership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOwnershipBinding bind(@NonNull View rootView) {
    // A missing view breaks out with id set to it, for the error below.
    int id;
    missingId: {
      // A cast rather than a lookup, so this view is never reported missing, but a root of another
      // type throws ClassCastException before any id is checked.
      ConstraintLayout ownershipLayout = (ConstraintLayout) rootView;

      id = R.id.ownershipTextView;
      TextView ownershipTextView = ViewBindings.findChildViewById(rootView, id);
      if (ownershipTextView == null) {
        break missingId;
      }

      id = R.id.stoveImageView;
      OwnershipProgressImageView stoveImageView = ViewBindings.findChildViewById(rootView, id);
      if (stoveImageView == null) {
        break missingId;
      }

      return new FragmentOwnershipBinding((ConstraintLayout) rootView, ownershipLayout,
          ownershipTextView, stoveImageView);
    }
    // id names the first failed lookup, for example R.id.stoveImageView when the text view was
    // found but the image view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
