/*
 * Wraps the fragment_info_page layout. Its LinearLayout root is exposed both through getRoot and
 * as the infoLayout field, together with one image view and two text views found by ID. Both
 * inflate overloads inflate the layout unattached and hand its root to bind. bind fails with a
 * NullPointerException naming the first missing ID.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentInfoPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView infoImageBackgroundView;

  /**
   * Refers to the same object as rootView, so changes made through either reference affect one
   * view.
   */
  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView promptTextView;

  @NonNull
  public final TextView tipTextView;

  /**
   * Private, so instances come only from bind, with every view already verified non-null.
   */
  private FragmentInfoPageBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView infoImageBackgroundView, @NonNull LinearLayout infoLayout,
      @NonNull TextView promptTextView, @NonNull TextView tipTextView) {
    this.rootView = rootView;
    this.infoImageBackgroundView = infoImageBackgroundView;
    this.infoLayout = infoLayout;
    this.promptTextView = promptTextView;
    this.tipTextView = tipTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when a parent is given, so bind always receives the layout root. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_info_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoPageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.info_image_background_view;
      AppCompatImageView infoImageBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (infoImageBackgroundView == null) {
        break missingId;
      }

      // No lookup is needed because the root itself serves as the info layout. The cast throws
      // ClassCastException for a non-LinearLayout root once the first lookup has succeeded.
      LinearLayout infoLayout = (LinearLayout) rootView;

      id = R.id.prompt_text_view;
      TextView promptTextView = ViewBindings.findChildViewById(rootView, id);
      if (promptTextView == null) {
        break missingId;
      }

      id = R.id.tip_text_view;
      TextView tipTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipTextView == null) {
        break missingId;
      }

      return new FragmentInfoPageBinding((LinearLayout) rootView, infoImageBackgroundView,
          infoLayout, promptTextView, tipTextView);
    }
    // For example, if tip_text_view is absent, id still holds R.id.tip_text_view from the last
    // assignment and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
