/*
 * Binds the frag_inventory layout to InventoryFrag. During onCreate the fragment registers with
 * its own notifier. onViewCreated fires that notifier, so onViewChanged looks up btnXinJPDD and
 * rvData, wires the button to onClickBtnXinJPDD and calls init(). onDestroyView drops the root
 * view and both fields. builder() returns a builder whose build() makes an InventoryFrag_ carrying
 * the collected arguments.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InventoryFrag_
  extends InventoryFrag
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This notifier is current only while init_ and super.onCreate run, then the previous one is
    // restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // frag_inventory is inflated only when the superclass supplies no view of its own.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.frag_inventory, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Both view fields are cleared with the root so nothing from the destroyed hierarchy stays
    // reachable.
    super.onDestroyView();
    contentView_ = null;
    btnXinJPDD = null;
    rvData = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The lookups in onViewChanged rely on contentView_, which onCreateView has set by this point.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static InventoryFrag_.FragmentBuilder_ builder() {
    return new InventoryFrag_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    btnXinJPDD = ((FancyButton) hasViews.internalFindViewById(R.id.btnXinJPDD));
    rvData = ((RecyclerView) hasViews.internalFindViewById(R.id.rvData));
    // Only the button is wired, and only if present; rvData is just stored for the superclass to
    // fill.
    if (btnXinJPDD != null) {
      btnXinJPDD.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onClickBtnXinJPDD();
        }

      });
    }
    // init runs after both fields are assigned, so it can set up rvData.
    init();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<InventoryFrag_.FragmentBuilder_, InventoryFrag>
  {


    @Override
    public InventoryFrag build() {
      // Creates the subclass so the binding above happens, then attaches the builder's arguments.
      InventoryFrag_ fragment_ = new InventoryFrag_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
