/*
 * Extends SetIncomeType2Frag with notifier-driven binding. onCreate registers the fragment on its
 * own notifier. onViewCreated fires it, so onViewChanged binds eight fields, wires btnConfirm,
 * btnDel and the layout background to their handlers, then calls init. onDestroyView clears the
 * root and all eight fields.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the frag_dialog_set_income_type_2 views into the SetIncomeType2Frag fields and wires
 * confirm, delete and the tap on the background.
 */
public final class SetIncomeType2Frag_
  extends SetIncomeType2Frag
  implements HasViews, OnViewChangedListener
{

  /**
   * Delivers notifyViewChanged only to listeners registered while it was current during onCreate.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Temporarily installs this notifier so init_ registers with it, and reinstalls the previous
    // one after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // With no root, lookups return null and every listener in onViewChanged is skipped.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class's view is used when present. Otherwise frag_dialog_set_income_type_2 is
    // inflated without attaching, since the fragment manager adds it.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.frag_dialog_set_income_type_2, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the root and every bound widget so the destroyed hierarchy is released. They are
    // rebound on the next onViewCreated.
    contentView_ = null;
    layout = null;
    tvShouZFLNo = null;
    tvPosition = null;
    etShouZFLMC = null;
    rbShouR = null;
    rbZhiC = null;
    btnConfirm = null;
    btnDel = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Only valid between the two replaceNotifier calls in onCreate.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super.onViewCreated, so binding is not visible during the base call.
    // notifyViewChanged calls onViewChanged synchronously.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SetIncomeType2Frag_.FragmentBuilder_ builder() {
    return new SetIncomeType2Frag_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A widget type that differs from the cast throws ClassCastException, and an absent id yields
    // null.
    layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
    tvShouZFLNo = ((TextView) hasViews.internalFindViewById(R.id.tvShouZFLNo));
    tvPosition = ((TextView) hasViews.internalFindViewById(R.id.tvPosition));
    etShouZFLMC = ((EditText) hasViews.internalFindViewById(R.id.etShouZFLMC));
    // rbShouR and rbZhiC are bound without listeners; no selection change is wired here.
    rbShouR = ((RadioButton) hasViews.internalFindViewById(R.id.rbShouR));
    rbZhiC = ((RadioButton) hasViews.internalFindViewById(R.id.rbZhiC));
    btnConfirm = ((FancyButton) hasViews.internalFindViewById(R.id.btnConfirm));
    btnDel = ((FancyButton) hasViews.internalFindViewById(R.id.btnDel));
    {
      // A handler is attached only if btnConfirm is present in the layout.
      View view = hasViews.internalFindViewById(R.id.btnConfirm);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetIncomeType2Frag_.this.onClickBtnConfirm();
          }
        });
      }
    }
    {
      // Same guard for btnDel.
      View view = hasViews.internalFindViewById(R.id.btnDel);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetIncomeType2Frag_.this.onClickBtnDel();
          }
        });
      }
    }
    {
      // A tap on the root layout calls setLayout.
      View view = hasViews.internalFindViewById(R.id.layout);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetIncomeType2Frag_.this.setLayout();
          }
        });
      }
    }
    // init is called after all binding and wiring, once per created view.
    init();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<SetIncomeType2Frag_.FragmentBuilder_, SetIncomeType2Frag>
  {

    @Override
    public SetIncomeType2Frag build() {
      // Building this subclass is what enables the binding. args from the builder become the
      // arguments.
      SetIncomeType2Frag_ fragment_ = new SetIncomeType2Frag_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
