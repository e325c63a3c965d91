/*
 * Binds the fragment_order_history layout, whose LinearLayout root holds one RecyclerView. inflate
 * builds the tree and calls bind. bind finds the RecyclerView by id and throws
 * NullPointerException naming it if absent.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentOrderHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycleOrderHistory;

  private FragmentOrderHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleOrderHistory) {
    this.rootView = rootView;
    this.recycleOrderHistory = recycleOrderHistory;
  }

  /**
   * Returns the root with its LinearLayout type, narrowing the View return type that ViewBinding
   * declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the result is the layout root. Attaching happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_order_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with id set to it, for the error below.
    int id;
    missingId: {
      id = R.id.recycleOrderHistory;
      RecyclerView recycleOrderHistory = ViewBindings.findChildViewById(rootView, id);
      if (recycleOrderHistory == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. A root of another type fails here with
      // ClassCastException even though the RecyclerView was found.
      return new FragmentOrderHistoryBinding((LinearLayout) rootView, recycleOrderHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
