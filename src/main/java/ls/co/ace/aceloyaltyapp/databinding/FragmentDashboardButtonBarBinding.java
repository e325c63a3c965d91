/*
 * Gives typed references to the views of the fragment_dashboard_button_bar layout: a logo, image
 * views for the call-me and profile actions, and a version label, all under a ConstraintLayout
 * root. inflate creates the tree and passes its root to bind, and bind can also wrap a tree that
 * already exists. bind checks the children in a fixed order and throws on the first one missing,
 * so every instance has all of its fields set.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentDashboardButtonBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView aceLogo;

  /**
   * Both action controls, btnCallMe and btnProfile, are image views rather than buttons, so clicks
   * are handled through their View listeners.
   */
  @NonNull
  public final AppCompatImageView btnCallMe;

  @NonNull
  public final AppCompatImageView btnProfile;

  /**
   * Holds the same object as rootView, because bind passes the cast root in for both.
   */
  @NonNull
  public final ConstraintLayout buttonBarLayout;

  @NonNull
  public final AppCompatTextView versionLabel;

  private FragmentDashboardButtonBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView aceLogo, @NonNull AppCompatImageView btnCallMe,
      @NonNull AppCompatImageView btnProfile, @NonNull ConstraintLayout buttonBarLayout,
      @NonNull AppCompatTextView versionLabel) {
    this.rootView = rootView;
    this.aceLogo = aceLogo;
    this.btnCallMe = btnCallMe;
    this.btnProfile = btnProfile;
    this.buttonBarLayout = buttonBarLayout;
    this.versionLabel = versionLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardButtonBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, then adds the root to parent only when attachToParent is
   * true. parent must be non-null in that case, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentDashboardButtonBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard_button_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardButtonBarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the missing view's id. For example, if
    // btnProfile is absent, aceLogo and btnCallMe are found, id stays R.id.btnProfile, and that
    // name is reported even if versionLabel is missing as well.
    missingId: {
      id = R.id.aceLogo;
      AppCompatImageView aceLogo = ViewBindings.findChildViewById(rootView, id);
      if (aceLogo == null) {
        break missingId;
      }

      id = R.id.btnCallMe;
      AppCompatImageView btnCallMe = ViewBindings.findChildViewById(rootView, id);
      if (btnCallMe == null) {
        break missingId;
      }

      id = R.id.btnProfile;
      AppCompatImageView btnProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnProfile == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the three
      // image lookups and before versionLabel is checked.
      ConstraintLayout buttonBarLayout = (ConstraintLayout) rootView;

      id = R.id.versionLabel;
      AppCompatTextView versionLabel = ViewBindings.findChildViewById(rootView, id);
      if (versionLabel == null) {
        break missingId;
      }

      return new FragmentDashboardButtonBarBinding((ConstraintLayout) rootView, aceLogo, btnCallMe,
          btnProfile, buttonBarLayout, versionLabel);
    }
    // Resolves the failing id to a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
