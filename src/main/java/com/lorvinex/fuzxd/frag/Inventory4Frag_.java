/*
 * Extends Inventory4Frag with view lookup and event wiring. onCreate registers this fragment with
 * its own OnViewChangedNotifier. onCreateView keeps the root view, taking the superclass's view or
 * inflating frag_inventory4. onViewCreated then fires the notifier, so onViewChanged finds each
 * view field by id, attaches the click and check listeners and calls init(). onDestroyView clears
 * the root and every view field, and builder() produces configured instances of this subclass.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Inventory4Frag_
  extends Inventory4Frag
  implements HasViews, OnViewChangedListener
{

  /**
   * Holds the listeners registered during onCreate and is fired from each onViewCreated, so a
   * recreated view gets its fields and listeners bound again.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes this notifier the current one and returns the one it replaced, so the
    // registration in init_ lands here; restoring the old one afterwards sends later registrations
    // elsewhere back to it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView; onViewChanged copes because each
    // listener is attached only after a null check.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A non-null view from the superclass wins; frag_inventory4 is inflated only when it returns
    // null, with attachToRoot false because the fragment manager adds the view to container
    // itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.frag_inventory4, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs after super.onDestroyView and drops every view reference, so the old hierarchy can be
    // collected while the fragment instance lives on, for example on the back stack.
    contentView_ = null;
    layout = null;
    layoutDtl = null;
    layoutEdit = null;
    btnConfirm = null;
    btnClose = null;
    imgTuP = null;
    tvSupplierName = null;
    tvModel = null;
    rbReturn = null;
    rbStock = null;
    rbLost = null;
    cbAll = null;
    tvPcs = null;
    tvTuPNo = null;
    tvPanDNo = null;
    tvPanDDNo = null;
    tvHuoPNo = null;
    tvPosition = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Calls onViewChanged on the listeners registered in onCreate, here this fragment, with this
    // as the HasViews source; it needs contentView_ already set by onCreateView, or every lookup
    // returns null.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static Inventory4Frag_.FragmentBuilder_ builder() {
    return new Inventory4Frag_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each cast assumes the view with that id has the stated type; an id absent from the layout
    // leaves the field null instead of failing.
    layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
    layoutDtl = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDtl));
    layoutEdit = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutEdit));
    btnConfirm = ((FancyButton) hasViews.internalFindViewById(R.id.btnConfirm));
    btnClose = ((FancyButton) hasViews.internalFindViewById(R.id.btnClose));
    imgTuP = ((RoundedImageView) hasViews.internalFindViewById(R.id.imgTuP));
    tvSupplierName = ((TextView) hasViews.internalFindViewById(R.id.tvSupplierName));
    tvModel = ((TextView) hasViews.internalFindViewById(R.id.tvModel));
    rbReturn = ((RadioButton) hasViews.internalFindViewById(R.id.rbReturn));
    rbStock = ((RadioButton) hasViews.internalFindViewById(R.id.rbStock));
    rbLost = ((RadioButton) hasViews.internalFindViewById(R.id.rbLost));
    cbAll = ((CheckBox) hasViews.internalFindViewById(R.id.cbAll));
    tvPcs = ((TextView) hasViews.internalFindViewById(R.id.tvPcs));
    tvTuPNo = ((TextView) hasViews.internalFindViewById(R.id.tvTuPNo));
    tvPanDNo = ((TextView) hasViews.internalFindViewById(R.id.tvPanDNo));
    tvPanDDNo = ((TextView) hasViews.internalFindViewById(R.id.tvPanDDNo));
    tvHuoPNo = ((TextView) hasViews.internalFindViewById(R.id.tvHuoPNo));
    tvPosition = ((TextView) hasViews.internalFindViewById(R.id.tvPosition));
    // Listeners go only on views that exist, so a layout without btnConfirm never reaches
    // onClickBtnConfirm.
    if (btnConfirm != null) {
      btnConfirm.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onClickBtnConfirm();
        }

      });
    }
    if (btnClose != null) {
      btnClose.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          setBtnClose();
        }

      });
    }
    if (cbAll != null) {
      cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
          // Fires on every change of the checked state, from a tap or from setChecked in code; the
          // new state b is not passed on, so onCheckedChangeCbAll has to read cbAll itself.
          onCheckedChangeCbAll();
        }

      });
    }
    // init runs last, once every field and listener is in place, so it may use any of them.
    init();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<Inventory4Frag_.FragmentBuilder_, Inventory4Frag>
  {


    @Override
    public Inventory4Frag build() {
      // Always builds the subclass rather than Inventory4Frag, so the view binding above takes
      // place; args is the Bundle the builder collected.
      Inventory4Frag_ fragment_ = new Inventory4Frag_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
