/*
 * Wraps the fragment_info_panel layout. It exposes the ConstraintLayout root, which doubles as the
 * infoLayout field, plus a TabLayout and a ViewPager found by ID. The inflate overloads inflate
 * the layout unattached and pass the root to bind. bind throws a NullPointerException naming the
 * first missing ID.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentInfoPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout infoLayout;

  /**
   * The tab layout and pager are only located here; nothing in this class links one to the other.
   */
  @NonNull
  public final TabLayout pageIndicator;

  @NonNull
  public final ViewPager pager;

  private FragmentInfoPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout infoLayout, @NonNull TabLayout pageIndicator,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.infoLayout = infoLayout;
    this.pageIndicator = pageIndicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by the inflater, so bind always gets
    // the layout root. A true value needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_info_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoPanelBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // The root is the info layout itself. This cast runs before any lookup, so a
      // non-ConstraintLayout root fails with ClassCastException rather than with the missing-ID
      // error.
      ConstraintLayout infoLayout = (ConstraintLayout) rootView;

      id = R.id.pageIndicator;
      TabLayout pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new FragmentInfoPanelBinding((ConstraintLayout) rootView, infoLayout, pageIndicator,
          pager);
    }
    // Only the two lookups can break to here, so the message names either pageIndicator or pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
