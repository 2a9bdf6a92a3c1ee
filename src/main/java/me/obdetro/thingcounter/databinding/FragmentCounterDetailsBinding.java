/*
 * Binds the counter-details layout, giving typed access to twenty child views plus the
 * ConstraintLayout root. inflate creates the tree from R.layout.fragment_counter_details and
 * passes the root to bind. bind looks up each required child by id in field order, takes
 * layoutCounterDetailsRoot by casting the root, and builds the binding through the private
 * constructor. A missing child stops the process with a NullPointerException naming its id, so any
 * binding that exists has every field set.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;
import me.obdetro.thingcounter.view.StripedBackgroundView;

/**
 * Construction goes only through bind; the private constructor stores references without checking
 * them, so the non-null guarantee comes from bind's lookups.
 */
public final class FragmentCounterDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final CardView countCard;

  @NonNull
  public final ConstraintLayout countContainer;

  /**
   * imageMinus and imgMinus use distinct ids, image_minus and img_minus, each looked up
   * separately, so they can refer to different views; the same holds for imagePlus and imgPlus.
   */
  @NonNull
  public final ImageView imageMinus;

  @NonNull
  public final ImageView imagePlus;

  @NonNull
  public final ImageView imgLock;

  @NonNull
  public final ImageView imgMinus;

  @NonNull
  public final ImageView imgPlus;

  @NonNull
  public final ImageView imgResetCounter;

  @NonNull
  public final ConstraintLayout layoutBottomPanel;

  @NonNull
  public final LinearLayout layoutControlButtons;

  /**
   * Same object as rootView, because the layout's root has this id; bind fills it by cast, not by
   * search.
   */
  @NonNull
  public final ConstraintLayout layoutCounterDetailsRoot;

  @NonNull
  public final FrameLayout layoutLock;

  @NonNull
  public final FrameLayout layoutReset;

  @NonNull
  public final ConstraintLayout layoutUtilityButtons;

  /**
   * Plain View type, so any view class under popup_menu_anchor passes the lookup.
   */
  @NonNull
  public final View popupMenuAnchor;

  @NonNull
  public final RecyclerView recyclerTags;

  /**
   * Typed with the app's own view class; the view under this id must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final StripedBackgroundView stripedBackgroundView;

  @NonNull
  public final TextView textLastModifiedTime;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textViewTextTags;

  /**
   * Parameters follow field order, and six ImageView parameters sit in a row, so reordering
   * arguments at the call in bind would compile but attach views to the wrong fields.
   */
  private FragmentCounterDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView count,
      @NonNull CardView countCard, @NonNull ConstraintLayout countContainer,
      @NonNull ImageView imageMinus, @NonNull ImageView imagePlus, @NonNull ImageView imgLock,
      @NonNull ImageView imgMinus, @NonNull ImageView imgPlus, @NonNull ImageView imgResetCounter,
      @NonNull ConstraintLayout layoutBottomPanel, @NonNull LinearLayout layoutControlButtons,
      @NonNull ConstraintLayout layoutCounterDetailsRoot, @NonNull FrameLayout layoutLock,
      @NonNull FrameLayout layoutReset, @NonNull ConstraintLayout layoutUtilityButtons,
      @NonNull View popupMenuAnchor, @NonNull RecyclerView recyclerTags,
      @NonNull StripedBackgroundView stripedBackgroundView,
      @NonNull TextView textLastModifiedTime, @NonNull TextView textTitle,
      @NonNull TextView textViewTextTags) {
    this.rootView = rootView;
    this.count = count;
    this.countCard = countCard;
    this.countContainer = countContainer;
    this.imageMinus = imageMinus;
    this.imagePlus = imagePlus;
    this.imgLock = imgLock;
    this.imgMinus = imgMinus;
    this.imgPlus = imgPlus;
    this.imgResetCounter = imgResetCounter;
    this.layoutBottomPanel = layoutBottomPanel;
    this.layoutControlButtons = layoutControlButtons;
    this.layoutCounterDetailsRoot = layoutCounterDetailsRoot;
    this.layoutLock = layoutLock;
    this.layoutReset = layoutReset;
    this.layoutUtilityButtons = layoutUtilityButtons;
    this.popupMenuAnchor = popupMenuAnchor;
    this.recyclerTags = recyclerTags;
    this.stripedBackgroundView = stripedBackgroundView;
    this.textLastModifiedTime = textLastModifiedTime;
    this.textTitle = textTitle;
    this.textViewTextTags = textViewTextTags;
  }

  /**
   * Returns the ConstraintLayout root, the view to place on screen; it is the same object as
   * layoutCounterDetailsRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCounterDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout_ attributes get no LayoutParams until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCounterDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself; the optional attach follows
    // through addView.
    View root = inflater.inflate(R.layout.fragment_counter_details, parent, false);
    // parent must be non-null here whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCounterDetailsBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks out with id still at the failing resource. For example, if count_card
    // is absent, id equals R.id.count_card when control reaches the message code, and later ids
    // are never tried.
    missingId: {
      id = R.id.count;
      // The generic result is cast at the assignment, so a view of an incompatible class under
      // R.id.count throws ClassCastException, not the missing-view exception.
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.count_card;
      CardView countCard = ViewBindings.findChildViewById(rootView, id);
      if (countCard == null) {
        break missingId;
      }

      id = R.id.count_container;
      ConstraintLayout countContainer = ViewBindings.findChildViewById(rootView, id);
      if (countContainer == null) {
        break missingId;
      }

      id = R.id.image_minus;
      ImageView imageMinus = ViewBindings.findChildViewById(rootView, id);
      if (imageMinus == null) {
        break missingId;
      }

      id = R.id.image_plus;
      ImageView imagePlus = ViewBindings.findChildViewById(rootView, id);
      if (imagePlus == null) {
        break missingId;
      }

      id = R.id.img_lock;
      ImageView imgLock = ViewBindings.findChildViewById(rootView, id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.img_minus;
      ImageView imgMinus = ViewBindings.findChildViewById(rootView, id);
      if (imgMinus == null) {
        break missingId;
      }

      id = R.id.img_plus;
      ImageView imgPlus = ViewBindings.findChildViewById(rootView, id);
      if (imgPlus == null) {
        break missingId;
      }

      id = R.id.img_reset_counter;
      ImageView imgResetCounter = ViewBindings.findChildViewById(rootView, id);
      if (imgResetCounter == null) {
        break missingId;
      }

      id = R.id.layout_bottom_panel;
      ConstraintLayout layoutBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomPanel == null) {
        break missingId;
      }

      id = R.id.layout_control_buttons;
      LinearLayout layoutControlButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutControlButtons == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another class throws
      // ClassCastException at this point, after eleven lookups have already succeeded.
      ConstraintLayout layoutCounterDetailsRoot = (ConstraintLayout) rootView;

      id = R.id.layout_lock;
      FrameLayout layoutLock = ViewBindings.findChildViewById(rootView, id);
      if (layoutLock == null) {
        break missingId;
      }

      id = R.id.layout_reset;
      FrameLayout layoutReset = ViewBindings.findChildViewById(rootView, id);
      if (layoutReset == null) {
        break missingId;
      }

      id = R.id.layout_utility_buttons;
      ConstraintLayout layoutUtilityButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutUtilityButtons == null) {
        break missingId;
      }

      id = R.id.popup_menu_anchor;
      View popupMenuAnchor = ViewBindings.findChildViewById(rootView, id);
      if (popupMenuAnchor == null) {
        break missingId;
      }

      id = R.id.recyclerTags;
      RecyclerView recyclerTags = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTags == null) {
        break missingId;
      }

      id = R.id.stripedBackgroundView;
      StripedBackgroundView stripedBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (stripedBackgroundView == null) {
        break missingId;
      }

      id = R.id.text_last_modified_time;
      TextView textLastModifiedTime = ViewBindings.findChildViewById(rootView, id);
      if (textLastModifiedTime == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textViewTextTags;
      TextView textViewTextTags = ViewBindings.findChildViewById(rootView, id);
      if (textViewTextTags == null) {
        break missingId;
      }

      // Reached only when all twenty lookups are non-null; rootView is passed both as the root and
      // as layoutCounterDetailsRoot.
      return new FragmentCounterDetailsBinding((ConstraintLayout) rootView, count, countCard,
          countContainer, imageMinus, imagePlus, imgLock, imgMinus, imgPlus, imgResetCounter,
          layoutBottomPanel, layoutControlButtons, layoutCounterDetailsRoot, layoutLock, layoutReset,
          layoutUtilityButtons, popupMenuAnchor, recyclerTags, stripedBackgroundView,
          textLastModifiedTime, textTitle, textViewTextTags);
    }
    // Turns the numeric id into a readable package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
