/*
 * Extends SetColor2Frag with its view lookup, field binding and listener wiring, using the
 * AndroidAnnotations notifier. onCreate registers the fragment as a listener on its own notifier.
 * onViewCreated fires that notifier, which runs onViewChanged: it fills the eleven view fields,
 * attaches four click handlers and then calls init. onDestroyView clears the root and the same
 * eleven fields, so the cycle repeats for each new view. Instances come from builder(), whose
 * build creates this subclass and attaches the collected arguments.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the frag_set_color2 views into the SetColor2Frag fields and wires save, delete, close and
 * the tap on the background.
 */
public final class SetColor2Frag_
  extends SetColor2Frag
  implements HasViews, OnViewChangedListener
{

  /**
   * Per-instance notifier. Only listeners registered while it is the current notifier, which
   * happens inside onCreate, receive its notifyViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Holds the root view from onCreateView until onDestroyView and is null outside that span.
   * internalFindViewById relies on this.
   */
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes this fragment's notifier current and returns the prior one, so the
    // registration in init_ lands here. Restoring the prior one after super.onCreate leaves the
    // current notifier as it was found.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView or after onDestroyView there is no root, so every lookup yields null and
    // onViewChanged attaches no listeners.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the base class wins, and the layout is inflated only when it returns
    // null. attachToRoot is false because the fragment manager adds the returned view to container
    // itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.frag_set_color2, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After this, internalFindViewById returns null and the fields no longer reference the
    // destroyed views. They are bound again on the next onViewCreated.
    contentView_ = null;
    layout = null;
    layoutColor = null;
    tvColorCodeNo = null;
    tvPosition = null;
    etColorName = null;
    tvColorCode = null;
    tvColor = null;
    btnClose = null;
    btnSave = null;
    btnDel = null;
    rvData = null;
  }

  private void init_(Bundle savedInstanceState) {
    // This must run while onViewChangedNotifier_ is current, which is why onCreate calls it
    // between the two replaceNotifier calls.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This runs after super.onViewCreated, so the fields are still unbound during the base call.
    // notifyViewChanged calls onViewChanged synchronously.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SetColor2Frag_.FragmentBuilder_ builder() {
    return new SetColor2Frag_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each cast assumes the widget type declared in the layout; a mismatch throws
    // ClassCastException. A missing id leaves the field null.
    layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
    layoutColor = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutColor));
    tvColorCodeNo = ((TextView) hasViews.internalFindViewById(R.id.tvColorCodeNo));
    tvPosition = ((TextView) hasViews.internalFindViewById(R.id.tvPosition));
    etColorName = ((EditText) hasViews.internalFindViewById(R.id.etColorName));
    tvColorCode = ((TextView) hasViews.internalFindViewById(R.id.tvColorCode));
    tvColor = ((TextView) hasViews.internalFindViewById(R.id.tvColor));
    btnClose = ((FancyButton) hasViews.internalFindViewById(R.id.btnClose));
    btnSave = ((FancyButton) hasViews.internalFindViewById(R.id.btnSave));
    btnDel = ((FancyButton) hasViews.internalFindViewById(R.id.btnDel));
    rvData = ((RecyclerView) hasViews.internalFindViewById(R.id.rvData));
    {
      // The view is looked up again instead of reusing btnSave. A layout without this id gets no
      // handler rather than failing.
      View view = hasViews.internalFindViewById(R.id.btnSave);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetColor2Frag_.this.onClickBtnSave();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnDel);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetColor2Frag_.this.onClickBtnDel();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnClose);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetColor2Frag_.this.onClickBtnClose();
          }
        });
      }
    }
    {
      // Taps on the root layout itself go to setLayout.
      View view = hasViews.internalFindViewById(R.id.layout);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetColor2Frag_.this.setLayout();
          }
        });
      }
    }
    // init is called last so it can rely on bound fields and attached listeners. It runs again
    // each time the view is recreated.
    init();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<SetColor2Frag_.FragmentBuilder_, SetColor2Frag>
  {

    @Override
    public SetColor2Frag build() {
      // Building this subclass instead of SetColor2Frag is what makes the binding above happen.
      // args carries whatever was set on the builder.
      SetColor2Frag_ fragment_ = new SetColor2Frag_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
