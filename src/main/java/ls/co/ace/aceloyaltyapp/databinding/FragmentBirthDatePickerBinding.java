/*
 * Gives typed references to the views of the fragment_birth_date_picker layout: a DatePicker, a
 * done button, a title and images inside a content layout. inflate creates the view tree and
 * passes its root to bind, while bind can also wrap a tree that already exists. bind finds each
 * child in a fixed order and throws on the first one missing, so a returned binding always has
 * every field set.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentBirthDatePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView aceLogo;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * The date picker whose chosen date callers read; the binding only stores the reference and sets
   * no date on it.
   */
  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so the only way to build an instance is through bind after all lookups have
   * succeeded.
   */
  private FragmentBirthDatePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView aceLogo, @NonNull LinearLayout contentLayout,
      @NonNull DatePicker datePicker, @NonNull Button doneButton,
      @NonNull AppCompatImageView imageView2, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.aceLogo = aceLogo;
    this.contentLayout = contentLayout;
    this.datePicker = datePicker;
    this.doneButton = doneButton;
    this.imageView2 = imageView2;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBirthDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and then adds the root itself when asked. parent may be null
   * only when attachToParent is false; otherwise addView is called on null and throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentBirthDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_birth_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout; the cast happens only in the final constructor call,
   * after every child lookup has passed.
   */
  @NonNull
  public static FragmentBirthDatePickerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves the id of the missing view. For example,
    // with datePicker absent, aceLogo and contentLayout are found, id stays R.id.datePicker, and
    // that name goes into the exception.
    missingId: {
      id = R.id.aceLogo;
      AppCompatImageView aceLogo = ViewBindings.findChildViewById(rootView, id);
      if (aceLogo == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.imageView2;
      AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new FragmentBirthDatePickerBinding((ConstraintLayout) rootView, aceLogo, contentLayout,
          datePicker, doneButton, imageView2, titleTextView);
    }
    // Turns the failing id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
