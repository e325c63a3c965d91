/*
 * Inflates or wraps the fragment_home layout and exposes its required child views as typed public
 * fields on one immutable object. Callers get an instance from either inflate overload, which
 * inflates the layout and hands its root to bind, or from bind on an existing view tree. bind
 * looks up each child by resource ID in a fixed order and wraps the top_button_bar view in its own
 * nested binding. It calls the private constructor only after every lookup has succeeded. The
 * first absent view ends the search with a NullPointerException naming its ID, and the root itself
 * must be a ConstraintLayout or the final cast fails.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The layout's root, kept private and handed out only through getRoot; every other field's view
   * was found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout daysRemainingContainer;

  @NonNull
  public final FrameLayout infoPanelContainer;

  @NonNull
  public final FrameLayout ownershipContainer;

  @NonNull
  public final Space space1;

  @NonNull
  public final Space space2;

  @NonNull
  public final Space space3;

  @NonNull
  public final Space space4;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final FrameLayout syncRewardContainer;

  /**
   * A binding object rather than a view; the button bar's own child views are reached through that
   * binding's fields.
   */
  @NonNull
  public final FragmentDashboardButtonBarBinding topButtonBar;

  @NonNull
  public final ConstraintLayout topConstraintLayout;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check when it arrives here.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout daysRemainingContainer, @NonNull FrameLayout infoPanelContainer,
      @NonNull FrameLayout ownershipContainer, @NonNull Space space1, @NonNull Space space2,
      @NonNull Space space3, @NonNull Space space4, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull FrameLayout syncRewardContainer,
      @NonNull FragmentDashboardButtonBarBinding topButtonBar,
      @NonNull ConstraintLayout topConstraintLayout) {
    this.rootView = rootView;
    this.daysRemainingContainer = daysRemainingContainer;
    this.infoPanelContainer = infoPanelContainer;
    this.ownershipContainer = ownershipContainer;
    this.space1 = space1;
    this.space2 = space2;
    this.space3 = space3;
    this.space4 = space4;
    this.swipeRefresh = swipeRefresh;
    this.syncRewardContainer = syncRewardContainer;
    this.topButtonBar = topButtonBar;
    this.topConstraintLayout = topConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no container layout parameters for the root; use the
    // three-argument overload when those are needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so matching layout parameters can be built, while inflation stays
    // unattached; attaching separately below keeps bind receiving the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // The labeled block sends every failed lookup to one error path, and id always holds the most
    // recent ID tried. For example, if space_3 is absent, the six earlier lookups succeed, id is
    // R.id.space_3 at the break, and the later views are never searched.
    missingId: {
      id = R.id.days_remaining_container;
      FrameLayout daysRemainingContainer = ViewBindings.findChildViewById(rootView, id);
      if (daysRemainingContainer == null) {
        break missingId;
      }

      id = R.id.info_panel_container;
      FrameLayout infoPanelContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoPanelContainer == null) {
        break missingId;
      }

      id = R.id.ownership_container;
      FrameLayout ownershipContainer = ViewBindings.findChildViewById(rootView, id);
      if (ownershipContainer == null) {
        break missingId;
      }

      id = R.id.space_1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space_2;
      Space space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.space_3;
      Space space3 = ViewBindings.findChildViewById(rootView, id);
      if (space3 == null) {
        break missingId;
      }

      id = R.id.space_4;
      Space space4 = ViewBindings.findChildViewById(rootView, id);
      if (space4 == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.sync_reward_container;
      FrameLayout syncRewardContainer = ViewBindings.findChildViewById(rootView, id);
      if (syncRewardContainer == null) {
        break missingId;
      }

      // Fetched as a plain View because only the binding that wraps it is stored.
      id = R.id.top_button_bar;
      View topButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (topButtonBar == null) {
        break missingId;
      }
      // The nested bind runs before top_constraintLayout is checked, so anything it throws
      // surfaces ahead of that lookup.
      FragmentDashboardButtonBarBinding binding_topButtonBar = FragmentDashboardButtonBarBinding.bind(topButtonBar);

      id = R.id.top_constraintLayout;
      ConstraintLayout topConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (topConstraintLayout == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast requires the view passed to bind to be a
      // ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, daysRemainingContainer,
          infoPanelContainer, ownershipContainer, space1, space2, space3, space4, swipeRefresh,
          syncRewardContainer, binding_topButtonBar, topConstraintLayout);
    }
    // getResourceName turns the failing ID into its full package:type/entry name, so the message
    // identifies the view without ambiguity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
