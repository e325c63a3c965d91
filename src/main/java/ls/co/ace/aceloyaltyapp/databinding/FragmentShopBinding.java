/*
 * Wraps the views of the shop layout in one object so callers reach each child through a typed
 * field instead of searching by ID. A caller gets an instance from one of the inflate methods,
 * which build the hierarchy and hand its root to bind, or calls bind directly on a root it already
 * has. bind looks up every required child in a fixed order and either passes all of them to the
 * private constructor or throws, naming the first ID it could not find. The root is a
 * SwipeRefreshLayout, and the top button bar is exposed as its own nested binding object rather
 * than as a View.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentShopBinding implements ViewBinding {
  /**
   * Root of the hierarchy given to bind. It is private, so callers reach it only through getRoot,
   * and it is the same object as swipeRefresh.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppCompatImageView bigImageView;

  @NonNull
  public final LinearLayout btnRequestFuel;

  @NonNull
  public final FrameLayout frameLayoutOffer;

  @NonNull
  public final AppCompatImageView imgBag;

  @NonNull
  public final AppCompatImageView imgShopEnd;

  @NonNull
  public final AppCompatImageView imgShopStart;

  @NonNull
  public final AppCompatImageView imgTrolley;

  @NonNull
  public final ConstraintLayout layoutNoInternet;

  @NonNull
  public final LinearLayout linearPreviousOrder;

  @NonNull
  public final LinearLayout linearProducts;

  @NonNull
  public final LinearLayout linearShopData;

  @NonNull
  public final ViewPager2 orderHistoryPager;

  @NonNull
  public final TabLayout orderHistoryTabLayout;

  @NonNull
  public final RecyclerView recycleProducts;

  @NonNull
  public final RelativeLayout relativeDiscount;

  @NonNull
  public final RelativeLayout relativeTotal;

  @NonNull
  public final RelativeLayout relativeYourTotal;

  /**
   * Not found by ID. bind stores the root itself here, so this field and getRoot return one
   * object.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final AppCompatTextView syncRewardTextview;

  /**
   * Holds the nested binding built from the child with the topButtonBar ID, so that layout's inner
   * views are reached through this object rather than through a plain View.
   */
  @NonNull
  public final FragmentDashboardButtonBarBinding topButtonBar;

  @NonNull
  public final AppCompatTextView txtDiscount;

  @NonNull
  public final AppCompatTextView txtDiscountHeader;

  /**
   * Typed as plain TextView, where most text fields here are AppCompatTextView. The type chosen
   * for each field is the cast bind applies to the view it finds, so a widget of an unrelated
   * class under this ID fails with ClassCastException.
   */
  @NonNull
  public final TextView txtHeader;

  @NonNull
  public final AppCompatTextView txtNoOrderHistory;

  @NonNull
  public final AppCompatTextView txtNoProducts;

  @NonNull
  public final TextView txtSyncReward;

  @NonNull
  public final AppCompatTextView txtTotal;

  @NonNull
  public final AppCompatTextView txtTotalHeader;

  @NonNull
  public final AppCompatTextView txtYourTotal;

  @NonNull
  public final AppCompatTextView txtYourTotalHeader;

  /**
   * Declared as a bare View, so any widget carrying this ID is accepted without a narrower cast.
   */
  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor itself does nothing but store them.
   */
  private FragmentShopBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppCompatImageView bigImageView, @NonNull LinearLayout btnRequestFuel,
      @NonNull FrameLayout frameLayoutOffer, @NonNull AppCompatImageView imgBag,
      @NonNull AppCompatImageView imgShopEnd, @NonNull AppCompatImageView imgShopStart,
      @NonNull AppCompatImageView imgTrolley, @NonNull ConstraintLayout layoutNoInternet,
      @NonNull LinearLayout linearPreviousOrder, @NonNull LinearLayout linearProducts,
      @NonNull LinearLayout linearShopData, @NonNull ViewPager2 orderHistoryPager,
      @NonNull TabLayout orderHistoryTabLayout, @NonNull RecyclerView recycleProducts,
      @NonNull RelativeLayout relativeDiscount, @NonNull RelativeLayout relativeTotal,
      @NonNull RelativeLayout relativeYourTotal, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull AppCompatTextView syncRewardTextview,
      @NonNull FragmentDashboardButtonBarBinding topButtonBar,
      @NonNull AppCompatTextView txtDiscount, @NonNull AppCompatTextView txtDiscountHeader,
      @NonNull TextView txtHeader, @NonNull AppCompatTextView txtNoOrderHistory,
      @NonNull AppCompatTextView txtNoProducts, @NonNull TextView txtSyncReward,
      @NonNull AppCompatTextView txtTotal, @NonNull AppCompatTextView txtTotalHeader,
      @NonNull AppCompatTextView txtYourTotal, @NonNull AppCompatTextView txtYourTotalHeader,
      @NonNull View view) {
    this.rootView = rootView;
    this.bigImageView = bigImageView;
    this.btnRequestFuel = btnRequestFuel;
    this.frameLayoutOffer = frameLayoutOffer;
    this.imgBag = imgBag;
    this.imgShopEnd = imgShopEnd;
    this.imgShopStart = imgShopStart;
    this.imgTrolley = imgTrolley;
    this.layoutNoInternet = layoutNoInternet;
    this.linearPreviousOrder = linearPreviousOrder;
    this.linearProducts = linearProducts;
    this.linearShopData = linearShopData;
    this.orderHistoryPager = orderHistoryPager;
    this.orderHistoryTabLayout = orderHistoryTabLayout;
    this.recycleProducts = recycleProducts;
    this.relativeDiscount = relativeDiscount;
    this.relativeTotal = relativeTotal;
    this.relativeYourTotal = relativeYourTotal;
    this.swipeRefresh = swipeRefresh;
    this.syncRewardTextview = syncRewardTextview;
    this.topButtonBar = topButtonBar;
    this.txtDiscount = txtDiscount;
    this.txtDiscountHeader = txtDiscountHeader;
    this.txtHeader = txtHeader;
    this.txtNoOrderHistory = txtNoOrderHistory;
    this.txtNoProducts = txtNoProducts;
    this.txtSyncReward = txtSyncReward;
    this.txtTotal = txtTotal;
    this.txtTotalHeader = txtTotalHeader;
    this.txtYourTotal = txtYourTotal;
    this.txtYourTotalHeader = txtYourTotalHeader;
    this.view = view;
  }

  /**
   * Returns the SwipeRefreshLayout at the top of the hierarchy. Through the ViewBinding interface,
   * generic code can reach it without knowing this class.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so root layout attributes that depend on a container are not
    // resolved. Use the three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always inflating with attach false lets the inflater build layout
    // params suited to the parent's type without adding the view. The step below then attaches
    // only on request. If attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The fresh root goes through the same checks as any direct caller of bind, so a layout
    // missing a required ID fails here rather than at first use of a field.
    return bind(root);
  }

  @NonNull
  public static FragmentShopBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // Labeled block: each lookup assigns id before searching, so a break leaves the failing ID in
    // id. The code after the block runs only on that path, because the block otherwise ends in a
    // return.
    missingId: {
      id = R.id.bigImageView;
      // Searches the descendants of rootView for this ID. A null result means the layout lacks the
      // view, and the break skips every later lookup.
      AppCompatImageView bigImageView = ViewBindings.findChildViewById(rootView, id);
      if (bigImageView == null) {
        break missingId;
      }

      // Lookups run in field order, so only the first absent view is reported. For example, if
      // bigImageView is found but btnRequestFuel is not, id stays R.id.btnRequestFuel and none of
      // the later IDs are checked, even if they are also missing.
      id = R.id.btnRequestFuel;
      LinearLayout btnRequestFuel = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestFuel == null) {
        break missingId;
      }

      id = R.id.frameLayoutOffer;
      FrameLayout frameLayoutOffer = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutOffer == null) {
        break missingId;
      }

      id = R.id.imgBag;
      AppCompatImageView imgBag = ViewBindings.findChildViewById(rootView, id);
      if (imgBag == null) {
        break missingId;
      }

      id = R.id.imgShopEnd;
      AppCompatImageView imgShopEnd = ViewBindings.findChildViewById(rootView, id);
      if (imgShopEnd == null) {
        break missingId;
      }

      id = R.id.imgShopStart;
      AppCompatImageView imgShopStart = ViewBindings.findChildViewById(rootView, id);
      if (imgShopStart == null) {
        break missingId;
      }

      id = R.id.imgTrolley;
      AppCompatImageView imgTrolley = ViewBindings.findChildViewById(rootView, id);
      if (imgTrolley == null) {
        break missingId;
      }

      id = R.id.layoutNoInternet;
      ConstraintLayout layoutNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoInternet == null) {
        break missingId;
      }

      id = R.id.linearPreviousOrder;
      LinearLayout linearPreviousOrder = ViewBindings.findChildViewById(rootView, id);
      if (linearPreviousOrder == null) {
        break missingId;
      }

      id = R.id.linearProducts;
      LinearLayout linearProducts = ViewBindings.findChildViewById(rootView, id);
      if (linearProducts == null) {
        break missingId;
      }

      id = R.id.linearShopData;
      LinearLayout linearShopData = ViewBindings.findChildViewById(rootView, id);
      if (linearShopData == null) {
        break missingId;
      }

      id = R.id.orderHistoryPager;
      ViewPager2 orderHistoryPager = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryPager == null) {
        break missingId;
      }

      id = R.id.orderHistoryTabLayout;
      TabLayout orderHistoryTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryTabLayout == null) {
        break missingId;
      }

      id = R.id.recycleProducts;
      RecyclerView recycleProducts = ViewBindings.findChildViewById(rootView, id);
      if (recycleProducts == null) {
        break missingId;
      }

      id = R.id.relativeDiscount;
      RelativeLayout relativeDiscount = ViewBindings.findChildViewById(rootView, id);
      if (relativeDiscount == null) {
        break missingId;
      }

      id = R.id.relativeTotal;
      RelativeLayout relativeTotal = ViewBindings.findChildViewById(rootView, id);
      if (relativeTotal == null) {
        break missingId;
      }

      id = R.id.relativeYourTotal;
      RelativeLayout relativeYourTotal = ViewBindings.findChildViewById(rootView, id);
      if (relativeYourTotal == null) {
        break missingId;
      }

      // The root itself fills this role, so there is no lookup or null check and id still holds
      // R.id.relativeYourTotal. A root of another type throws ClassCastException here, which the
      // label does not catch, instead of the missing-view error.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.syncRewardTextview;
      AppCompatTextView syncRewardTextview = ViewBindings.findChildViewById(rootView, id);
      if (syncRewardTextview == null) {
        break missingId;
      }

      id = R.id.topButtonBar;
      // Fetched as a plain View because it only serves as the root handed to another binding's
      // bind method. Its ID is stored first, so a missing bar is reported under topButtonBar.
      View topButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (topButtonBar == null) {
        break missingId;
      }
      // Wraps the child in its own binding type so the field exposes its inner views. This runs
      // before the remaining text-view lookups.
      FragmentDashboardButtonBarBinding binding_topButtonBar = FragmentDashboardButtonBarBinding.bind(topButtonBar);

      id = R.id.txtDiscount;
      AppCompatTextView txtDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscount == null) {
        break missingId;
      }

      id = R.id.txtDiscountHeader;
      AppCompatTextView txtDiscountHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscountHeader == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      id = R.id.txtNoOrderHistory;
      AppCompatTextView txtNoOrderHistory = ViewBindings.findChildViewById(rootView, id);
      if (txtNoOrderHistory == null) {
        break missingId;
      }

      id = R.id.txtNoProducts;
      AppCompatTextView txtNoProducts = ViewBindings.findChildViewById(rootView, id);
      if (txtNoProducts == null) {
        break missingId;
      }

      id = R.id.txtSyncReward;
      TextView txtSyncReward = ViewBindings.findChildViewById(rootView, id);
      if (txtSyncReward == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      AppCompatTextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      id = R.id.txtTotalHeader;
      AppCompatTextView txtTotalHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalHeader == null) {
        break missingId;
      }

      id = R.id.txtYourTotal;
      AppCompatTextView txtYourTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtYourTotal == null) {
        break missingId;
      }

      id = R.id.txtYourTotalHeader;
      AppCompatTextView txtYourTotalHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtYourTotalHeader == null) {
        break missingId;
      }

      id = R.id.view;
      // Last lookup. Reaching the return below means all 30 looked-up children were found.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field while swipeRefresh is passed
      // separately, so both end up referring to the same object.
      return new FragmentShopBinding((SwipeRefreshLayout) rootView, bigImageView, btnRequestFuel,
          frameLayoutOffer, imgBag, imgShopEnd, imgShopStart, imgTrolley, layoutNoInternet,
          linearPreviousOrder, linearProducts, linearShopData, orderHistoryPager, orderHistoryTabLayout,
          recycleProducts, relativeDiscount, relativeTotal, relativeYourTotal, swipeRefresh,
          syncRewardTextview, binding_topButtonBar, txtDiscount, txtDiscountHeader, txtHeader,
          txtNoOrderHistory, txtNoProducts, txtSyncReward, txtTotal, txtTotalHeader, txtYourTotal,
          txtYourTotalHeader, view);
    }
    // Reached only through a break. getResourceName turns the saved ID into its package:type/entry
    // form, for example ls.co.ace.aceloyaltyapp:id/btnRequestFuel. It throws
    // Resources.NotFoundException if the ID is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is appended to the message, so the error points at the layout entry that
    // is missing rather than at a Java field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
