/*
 * Gives typed access to the two images of the splash layout. Either inflate method builds the
 * layout and passes its root to bind, which requires both images to be present and throws, naming
 * the first missing ID. getRoot returns the ConstraintLayout root.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView aceLogo;

  @NonNull
  public final AppCompatImageView imageView;

  private FragmentSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView aceLogo, @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.aceLogo = aceLogo;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, then attaches by hand only if asked.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // aceLogo is checked first, so when both images are missing the message names aceLogo and
    // imageView is never searched.
    missingId: {
      id = R.id.aceLogo;
      AppCompatImageView aceLogo = ViewBindings.findChildViewById(rootView, id);
      if (aceLogo == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is cast only here, so a root of the wrong type passes both lookups and then
      // throws ClassCastException instead of the missing-view error.
      return new FragmentSplashBinding((ConstraintLayout) rootView, aceLogo, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
