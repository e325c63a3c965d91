/*
 * Gives typed references to the views of the fragment_callme layout. Its root is a FrameLayout
 * that holds a call-me panel with call buttons and a close button, a success panel, a loading
 * indicator, a notification messages card with its container, a version label and an included
 * error screen. That error screen is wrapped in its own FragmentErrorBinding, which this binding
 * builds from the included view, so both bindings share that part of the tree. inflate creates the
 * tree and hands its root to bind, and bind can also wrap a tree that already exists. bind checks
 * each child in a fixed order and throws on the first one missing, so no partial binding is ever
 * returned.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentCallmeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView aceLogo;

  @NonNull
  public final AppCompatImageView bigImageView;

  @NonNull
  public final TextView bodyTextView;

  /**
   * btnCall and btnCallMe are typed as TextView, so callers attach click handling through the View
   * methods rather than Button ones.
   */
  @NonNull
  public final TextView btnCall;

  @NonNull
  public final TextView btnCallMe;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final LinearLayout callButtonsContainer;

  @NonNull
  public final ConstraintLayout callMeView;

  @NonNull
  public final ImageView closeButton;

  /**
   * Holds the same FrameLayout object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final FrameLayout content;

  /**
   * Not a View but a nested binding. The error screen's widgets are reached through it, for
   * example errorView.errorButton, and its top view through errorView.getRoot().
   */
  @NonNull
  public final FragmentErrorBinding errorView;

  @NonNull
  public final ConstraintLayout layoutSuccessView;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final CardView notificationMessagesCard;

  /**
   * A FragmentContainerView that bind only checks for and stores; nothing here places a fragment
   * inside it.
   */
  @NonNull
  public final FragmentContainerView notificationMessagesList;

  @NonNull
  public final TextView successBodyTextView;

  @NonNull
  public final TextView successTitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final AppCompatTextView tvVersion;

  /**
   * Private, so instances come only from bind, which checks every argument first.
   */
  private FragmentCallmeBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView aceLogo, @NonNull AppCompatImageView bigImageView,
      @NonNull TextView bodyTextView, @NonNull TextView btnCall, @NonNull TextView btnCallMe,
      @NonNull Button btnDone, @NonNull LinearLayout callButtonsContainer,
      @NonNull ConstraintLayout callMeView, @NonNull ImageView closeButton,
      @NonNull FrameLayout content, @NonNull FragmentErrorBinding errorView,
      @NonNull ConstraintLayout layoutSuccessView, @NonNull ProgressBar loadingIndicator,
      @NonNull CardView notificationMessagesCard,
      @NonNull FragmentContainerView notificationMessagesList,
      @NonNull TextView successBodyTextView, @NonNull TextView successTitleTextView,
      @NonNull TextView titleTextView, @NonNull AppCompatTextView tvVersion) {
    this.rootView = rootView;
    this.aceLogo = aceLogo;
    this.bigImageView = bigImageView;
    this.bodyTextView = bodyTextView;
    this.btnCall = btnCall;
    this.btnCallMe = btnCallMe;
    this.btnDone = btnDone;
    this.callButtonsContainer = callButtonsContainer;
    this.callMeView = callMeView;
    this.closeButton = closeButton;
    this.content = content;
    this.errorView = errorView;
    this.layoutSuccessView = layoutSuccessView;
    this.loadingIndicator = loadingIndicator;
    this.notificationMessagesCard = notificationMessagesCard;
    this.notificationMessagesList = notificationMessagesList;
    this.successBodyTextView = successBodyTextView;
    this.successTitleTextView = successTitleTextView;
    this.titleTextView = titleTextView;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallmeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so parent only supplies layout parameters, then adds the root
   * by hand when attachToParent is true. In that case parent must be non-null, or addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentCallmeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_callme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the children of rootView in a fixed order, from aceLogo through tvVersion, and builds
   * the binding only if every lookup succeeds.
   */
  @NonNull
  public static FragmentCallmeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that failed. For example,
    // with loadingIndicator absent, every lookup up to and including layoutSuccessView succeeds,
    // id stays R.id.loadingIndicator, and only that view is reported, even if later ones are
    // missing too.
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

      id = R.id.bodyTextView;
      TextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      id = R.id.btnCall;
      TextView btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btnCallMe;
      TextView btnCallMe = ViewBindings.findChildViewById(rootView, id);
      if (btnCallMe == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.callButtonsContainer;
      LinearLayout callButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (callButtonsContainer == null) {
        break missingId;
      }

      id = R.id.callMeView;
      ConstraintLayout callMeView = ViewBindings.findChildViewById(rootView, id);
      if (callMeView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The cast sits between the lookups, so a root that is not a FrameLayout throws
      // ClassCastException here, after the earlier ids have passed and before error_view is
      // checked.
      FrameLayout content = (FrameLayout) rootView;

      // The layout id is error_view while the field is errorView, so a failure here reports the
      // error_view name.
      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own children. If one of them is missing,
      // FragmentErrorBinding.bind throws with that inner id, and the message built at the end of
      // this method is never reached.
      FragmentErrorBinding binding_errorView = FragmentErrorBinding.bind(errorView);

      id = R.id.layoutSuccessView;
      ConstraintLayout layoutSuccessView = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuccessView == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // The layout ids here use underscores, while the fields use camel case, so messages show
      // notification_messages_card and notification_messages_list.
      id = R.id.notification_messages_card;
      CardView notificationMessagesCard = ViewBindings.findChildViewById(rootView, id);
      if (notificationMessagesCard == null) {
        break missingId;
      }

      id = R.id.notification_messages_list;
      FragmentContainerView notificationMessagesList = ViewBindings.findChildViewById(rootView, id);
      if (notificationMessagesList == null) {
        break missingId;
      }

      id = R.id.successBodyTextView;
      TextView successBodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (successBodyTextView == null) {
        break missingId;
      }

      id = R.id.successTitleTextView;
      TextView successTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (successTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      AppCompatTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several have the same type, such
      // as the six TextViews, so a swap would still compile but would store the wrong view in a
      // field.
      return new FragmentCallmeBinding((FrameLayout) rootView, aceLogo, bigImageView, bodyTextView,
          btnCall, btnCallMe, btnDone, callButtonsContainer, callMeView, closeButton,
          content, binding_errorView, layoutSuccessView, loadingIndicator,
          notificationMessagesCard, notificationMessagesList, successBodyTextView,
          successTitleTextView, titleTextView, tvVersion);
    }
    // Resolves the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
