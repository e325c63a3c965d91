/*
 * Gives typed references to the views of the fragment_error layout: an image, a title text, a body
 * text and a button, all under a ConstraintLayout root that is also exposed as constraintLayout.
 * inflate creates the tree and passes it to bind. FragmentCallmeBinding also calls bind directly
 * on its included error_view, so this binding can wrap part of another screen's tree. bind throws
 * on the first missing child, so every instance has all of its fields set.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bigImageView;

  /**
   * Holds the same ConstraintLayout object as rootView, because bind passes the cast root in for
   * both.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatTextView errorBodyTextView;

  @NonNull
  public final Button errorButton;

  @NonNull
  public final AppCompatTextView errorTitleTextView;

  private FragmentErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bigImageView, @NonNull ConstraintLayout constraintLayout,
      @NonNull AppCompatTextView errorBodyTextView, @NonNull Button errorButton,
      @NonNull AppCompatTextView errorTitleTextView) {
    this.rootView = rootView;
    this.bigImageView = bigImageView;
    this.constraintLayout = constraintLayout;
    this.errorBodyTextView = errorBodyTextView;
    this.errorButton = errorButton;
    this.errorTitleTextView = errorTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root to parent only when attachToParent is true;
   * in that case parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be a ConstraintLayout. When called from FragmentCallmeBinding with the
   * included view, an exception thrown here passes straight out of that outer bind.
   */
  @NonNull
  public static FragmentErrorBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the id that failed. For example, with
    // errorButton absent, bigImageView and errorBodyTextView are found, id stays R.id.errorButton,
    // and the message names errorButton.
    missingId: {
      id = R.id.bigImageView;
      AppCompatImageView bigImageView = ViewBindings.findChildViewById(rootView, id);
      if (bigImageView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after only
      // bigImageView has been checked.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.errorBodyTextView;
      AppCompatTextView errorBodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorBodyTextView == null) {
        break missingId;
      }

      id = R.id.errorButton;
      Button errorButton = ViewBindings.findChildViewById(rootView, id);
      if (errorButton == null) {
        break missingId;
      }

      id = R.id.errorTitleTextView;
      AppCompatTextView errorTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTitleTextView == null) {
        break missingId;
      }

      return new FragmentErrorBinding((ConstraintLayout) rootView, bigImageView, constraintLayout,
          errorBodyTextView, errorButton, errorTitleTextView);
    }
    // Converts the failing id into its full resource name, of the form package:id/entry, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
