/*
 * Binds the QR scanner screen's layout to typed fields: a camera preview, a viewfinder overlay,
 * and separate layouts for valid and invalid scan results. inflate produces the fragment_qrscanner
 * tree and passes it to bind, which finds each required child in turn and throws with the name of
 * the first absent id. The ConstraintLayout root is shared by getRoot and the
 * hexesConstraintLayout field.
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
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ls.co.ace.aceloyaltyapp.R;
import ls.co.ace.aceloyaltyapp.ui.registration.qr.ViewFinderOverlay;

public final class FragmentQrscannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView aceLogo;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Assigned the root view in bind rather than found by id, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout hexesConstraintLayout;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final LinearLayout invalidQRView;

  /**
   * App-specific overlay view; the generic lookup's result is cast to ViewFinderOverlay on
   * assignment, so the layout must declare that class for this id or bind throws
   * ClassCastException.
   */
  @NonNull
  public final ViewFinderOverlay overlay;

  @NonNull
  public final LinearLayout validQRView;

  private FragmentQrscannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView aceLogo, @NonNull PreviewView cameraPreview,
      @NonNull LinearLayout contentLayout, @NonNull ConstraintLayout hexesConstraintLayout,
      @NonNull AppCompatImageView icon, @NonNull TextView infoText,
      @NonNull LinearLayout invalidQRView, @NonNull ViewFinderOverlay overlay,
      @NonNull LinearLayout validQRView) {
    this.rootView = rootView;
    this.aceLogo = aceLogo;
    this.cameraPreview = cameraPreview;
    this.contentLayout = contentLayout;
    this.hexesConstraintLayout = hexesConstraintLayout;
    this.icon = icon;
    this.infoText = infoText;
    this.invalidQRView = invalidQRView;
    this.overlay = overlay;
    this.validQRView = validQRView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrscannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrscannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root gets layout params from it; attaching
    // happens by hand afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_qrscanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order; if, say, overlay is absent, id ends as R.id.overlay and the
   * message names it, even though camera_preview and the views before it were found.
   */
  @NonNull
  public static FragmentQrscannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ace_logo;
      AppCompatImageView aceLogo = ViewBindings.findChildViewById(rootView, id);
      if (aceLogo == null) {
        break missingId;
      }

      id = R.id.camera_preview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Uses the root directly instead of a lookup and casts it to ConstraintLayout; id is not
      // updated here, so a ClassCastException at this line carries no id.
      ConstraintLayout hexesConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.invalidQR_view;
      LinearLayout invalidQRView = ViewBindings.findChildViewById(rootView, id);
      if (invalidQRView == null) {
        break missingId;
      }

      id = R.id.overlay;
      ViewFinderOverlay overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.validQR_view;
      LinearLayout validQRView = ViewBindings.findChildViewById(rootView, id);
      if (validQRView == null) {
        break missingId;
      }

      return new FragmentQrscannerBinding((ConstraintLayout) rootView, aceLogo, cameraPreview,
          contentLayout, hexesConstraintLayout, icon, infoText, invalidQRView, overlay,
          validQRView);
    }
    // Converts the last recorded id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
