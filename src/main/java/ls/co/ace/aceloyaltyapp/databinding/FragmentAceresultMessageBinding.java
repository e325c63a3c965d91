/*
 * Gives typed, direct references to the views of the fragment_aceresult_message layout, so callers
 * can fill in the error title, hint, body and images and handle the done button without repeated
 * lookups. Both ways of getting an instance end in bind: inflate builds a new view tree and may
 * add it to a parent, while bind wraps a tree that already exists. bind checks each required child
 * in a fixed order and never builds a partial binding, so every instance has all of its fields
 * set.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentAceresultMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView aceLogo;

  @NonNull
  public final AppCompatImageView bigImageView;

  /**
   * Holds the same ConstraintLayout object as rootView, because bind passes the cast root in for
   * both.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView errorBodyTextView;

  @NonNull
  public final Button errorDoneButton;

  @NonNull
  public final TextView errorHintTextView;

  @NonNull
  public final TextView errorTitleTextView;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found.
   */
  private FragmentAceresultMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView aceLogo, @NonNull AppCompatImageView bigImageView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView errorBodyTextView,
      @NonNull Button errorDoneButton, @NonNull TextView errorHintTextView,
      @NonNull TextView errorTitleTextView) {
    this.rootView = rootView;
    this.aceLogo = aceLogo;
    this.bigImageView = bigImageView;
    this.constraintLayout = constraintLayout;
    this.errorBodyTextView = errorBodyTextView;
    this.errorDoneButton = errorDoneButton;
    this.errorHintTextView = errorHintTextView;
    this.errorTitleTextView = errorTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAceresultMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false, so parent only supplies layout parameters.
   * When attachToParent is true the root is added by hand, so parent must then be non-null or
   * addView throws NullPointerException.
   */
  @NonNull
  public static FragmentAceresultMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_aceresult_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child under rootView in a fixed order and stops at the first one that
   * is missing; rootView itself must be a ConstraintLayout or the cast throws ClassCastException.
   */
  @NonNull
  public static FragmentAceresultMessageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. For
    // example, if errorDoneButton is absent, the aceLogo, bigImageView and errorBodyTextView
    // lookups succeed, the break leaves id equal to R.id.errorDoneButton, and the message names
    // that id. Only the first missing view is reported.
    missingId: {
      id = R.id.aceLogo;
      AppCompatImageView aceLogo = ViewBindings.findChildViewById(rootView, id);
      if (aceLogo == null) {
        break missingId;
      }

      id = R.id.bigImageView;
      AppCompatImageView bigImageView = ViewBindings.findChildViewById(rootView, id);
      if (bigImageView == null) {
        break missingId;
      }

      // The root is used directly as the constraintLayout field rather than searched for, so no id
      // check applies to it.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.errorBodyTextView;
      TextView errorBodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorBodyTextView == null) {
        break missingId;
      }

      id = R.id.errorDoneButton;
      Button errorDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (errorDoneButton == null) {
        break missingId;
      }

      id = R.id.errorHintTextView;
      TextView errorHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorHintTextView == null) {
        break missingId;
      }

      id = R.id.errorTitleTextView;
      TextView errorTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTitleTextView == null) {
        break missingId;
      }

      return new FragmentAceresultMessageBinding((ConstraintLayout) rootView, aceLogo, bigImageView,
          constraintLayout, errorBodyTextView, errorDoneButton, errorHintTextView,
          errorTitleTextView);
    }
    // Converts the failing id into its full resource name, of the form package:id/entry, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
