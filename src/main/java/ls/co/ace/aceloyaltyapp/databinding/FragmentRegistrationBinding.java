/*
 * Gives the registration screen typed access to its logo, main image, welcome text, privacy text
 * and its container, a checkbox and the next button. bind looks up these seven children of the
 * fragment_registration layout in order. It returns a holder only when each child is present;
 * otherwise it throws with the resource name of the first absent one. Both inflate overloads end
 * in bind.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentRegistrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView aceLogo;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final AppCompatImageView mainImage;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final TextView textPrivacy;

  @NonNull
  public final TextView welcomeTextView;

  /**
   * Stores views that bind has already verified; being private, it leaves inflate and bind as the
   * ways to get an instance.
   */
  private FragmentRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView aceLogo, @NonNull CheckBox checkBox,
      @NonNull AppCompatImageView mainImage, @NonNull Button nextButton,
      @NonNull LinearLayout privacyLayout, @NonNull TextView textPrivacy,
      @NonNull TextView welcomeTextView) {
    this.rootView = rootView;
    this.aceLogo = aceLogo;
    this.checkBox = checkBox;
    this.mainImage = mainImage;
    this.nextButton = nextButton;
    this.privacyLayout = privacyLayout;
    this.textPrivacy = textPrivacy;
    this.welcomeTextView = welcomeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the resulting root has no layout params derived from a
   * container.
   */
  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches by hand, so the returned root stays the layout's own
    // root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if checkBox is found but main_image is not, the break leaves id as
   * R.id.main_image and the message ends with that entry name; the root must also be a
   * ConstraintLayout for the final cast.
   */
  @NonNull
  public static FragmentRegistrationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ace_logo;
      AppCompatImageView aceLogo = ViewBindings.findChildViewById(rootView, id);
      if (aceLogo == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.main_image;
      AppCompatImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.privacy_Layout;
      LinearLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.text_privacy;
      TextView textPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (textPrivacy == null) {
        break missingId;
      }

      id = R.id.welcome_textView;
      TextView welcomeTextView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTextView == null) {
        break missingId;
      }

      return new FragmentRegistrationBinding((ConstraintLayout) rootView, aceLogo, checkBox,
          mainImage, nextButton, privacyLayout, textPrivacy, welcomeTextView);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
