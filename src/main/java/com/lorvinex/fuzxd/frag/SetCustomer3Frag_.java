/*
 * Extends SetCustomer3Frag with notifier-driven view binding. onCreate registers the fragment on
 * its own notifier. onViewCreated fires it, so onViewChanged binds layout, rvData, btnQueR and
 * btnClose, wires btnQueR to setBtnQueR and btnClose to setBtnClose, then calls init.
 * onDestroyView clears the root and those four fields.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the frag_set_customer3 views into the SetCustomer3Frag fields and wires confirm (btnQueR)
 * and close.
 */
public final class SetCustomer3Frag_
  extends SetCustomer3Frag
  implements HasViews, OnViewChangedListener
{

  /**
   * Only receives listeners registered while it is the current notifier, during onCreate.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this notifier current for the registration in init_, then restores the prior one after
    // super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, which makes onViewChanged skip all
    // listeners.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base view takes precedence; frag_set_customer3 is inflated only as a fallback, without
    // attaching to container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.frag_set_customer3, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the root and fields so the destroyed views are not held. They are rebound on the next
    // view creation.
    contentView_ = null;
    layout = null;
    rvData = null;
    btnQueR = null;
    btnClose = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding happens only after super.onViewCreated returns; notifyViewChanged calls
    // onViewChanged synchronously.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SetCustomer3Frag_.FragmentBuilder_ builder() {
    return new SetCustomer3Frag_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Unlike the other screens wired here, layout gets no click handler. A type mismatch in the
    // layout throws ClassCastException.
    layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
    rvData = ((RecyclerView) hasViews.internalFindViewById(R.id.rvData));
    btnQueR = ((FancyButton) hasViews.internalFindViewById(R.id.btnQueR));
    btnClose = ((FancyButton) hasViews.internalFindViewById(R.id.btnClose));
    {
      // The handler is attached only when btnQueR exists in the inflated layout.
      View view = hasViews.internalFindViewById(R.id.btnQueR);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetCustomer3Frag_.this.setBtnQueR();
          }
        });
      }
    }
    {
      // Same null guard for btnClose.
      View view = hasViews.internalFindViewById(R.id.btnClose);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetCustomer3Frag_.this.setBtnClose();
          }
        });
      }
    }
    // init runs once per created view, after binding and wiring.
    init();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<SetCustomer3Frag_.FragmentBuilder_, SetCustomer3Frag>
  {

    @Override
    public SetCustomer3Frag build() {
      // Building this subclass, not the base, is what activates the binding. args come from the
      // builder.
      SetCustomer3Frag_ fragment_ = new SetCustomer3Frag_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
