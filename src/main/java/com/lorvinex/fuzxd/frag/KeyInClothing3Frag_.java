/*
 * Binds the frag_key_in_clothing3 layout to KeyInClothing3Frag. After onViewCreated fires the
 * notifier registered in onCreate, onViewChanged fills the layout, radio, check box, button, edit
 * and recycler fields. It wires click handlers for btnHelp, btnAdd, cbAdd and btnClose, a touch
 * handler on layout and focus handlers on etChengBS and etJiaJE, then calls init(). onDestroyView
 * releases the root view and every field, and builder() creates the subclass with its arguments.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KeyInClothing3Frag_
  extends KeyInClothing3Frag
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This notifier stays current only during init_ and super.onCreate, so the registration in
    // init_ joins it and later ones go to the restored notifier.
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
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflates frag_key_in_clothing3 only if the superclass returned null.
      contentView_ = inflater.inflate(R.layout.frag_key_in_clothing3, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the root and all thirteen view fields after the superclass has torn the view down, so
    // none outlives it.
    contentView_ = null;
    layout = null;
    rbInteger0 = null;
    rbInteger5 = null;
    rbInteger10 = null;
    rbInteger50 = null;
    rbInteger100 = null;
    cbAdd = null;
    btnClose = null;
    btnAdd = null;
    btnHelp = null;
    etChengBS = null;
    etJiaJE = null;
    rvData = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding runs here, after onCreateView, because internalFindViewById returns null until
    // contentView_ is set.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static KeyInClothing3Frag_.FragmentBuilder_ builder() {
    return new KeyInClothing3Frag_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
    // The five radio buttons are only looked up; no listener is attached to them here, so their
    // state must be read when it is needed.
    rbInteger0 = ((RadioButton) hasViews.internalFindViewById(R.id.rbInteger0));
    rbInteger5 = ((RadioButton) hasViews.internalFindViewById(R.id.rbInteger5));
    rbInteger10 = ((RadioButton) hasViews.internalFindViewById(R.id.rbInteger10));
    rbInteger50 = ((RadioButton) hasViews.internalFindViewById(R.id.rbInteger50));
    rbInteger100 = ((RadioButton) hasViews.internalFindViewById(R.id.rbInteger100));
    cbAdd = ((CheckBox) hasViews.internalFindViewById(R.id.cbAdd));
    btnClose = ((FancyButton) hasViews.internalFindViewById(R.id.btnClose));
    btnAdd = ((FancyButton) hasViews.internalFindViewById(R.id.btnAdd));
    btnHelp = ((FancyButton) hasViews.internalFindViewById(R.id.btnHelp));
    etChengBS = ((EditText) hasViews.internalFindViewById(R.id.etChengBS));
    etJiaJE = ((EditText) hasViews.internalFindViewById(R.id.etJiaJE));
    rvData = ((RecyclerView) hasViews.internalFindViewById(R.id.rvData));
    if (btnHelp != null) {
      btnHelp.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onClickBtnHelp();
        }

      });
    }
    if (btnAdd != null) {
      btnAdd.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onClickBtnAdd();
        }

      });
    }
    if (cbAdd != null) {
      // cbAdd gets a click listener, not a checked-change one, so onClickCbAdd runs on user taps
      // only, not when code calls setChecked, and the box has already toggled when it runs.
      cbAdd.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onClickCbAdd();
        }

      });
    }
    if (btnClose != null) {
      btnClose.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onClickBtnClose();
        }

      });
    }
    if (layout != null) {
      layout.setOnTouchListener(new View.OnTouchListener() {


        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
          // Runs setLayout for every touch event reaching layout and consumes each one by
          // returning true.
          setLayout();
          return true;
        }

      });
    }
    if (etChengBS != null) {
      etChengBS.setOnFocusChangeListener(new View.OnFocusChangeListener() {


        @Override
        public void onFocusChange(View view, boolean b) {
          // b is true when etChengBS gains focus and false when it loses it, so the handler sees
          // both transitions and must tell them apart.
          onFocusChangeEtChengBS(b);
        }

      });
    }
    if (etJiaJE != null) {
      etJiaJE.setOnFocusChangeListener(new View.OnFocusChangeListener() {


        @Override
        public void onFocusChange(View view, boolean b) {
          // Same as for etChengBS: called on both gaining and losing focus, with b telling which.
          onFocusChangeEtJiaJE(b);
        }

      });
    }
    // init runs only after every field and listener above is set.
    init();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<KeyInClothing3Frag_.FragmentBuilder_, KeyInClothing3Frag>
  {


    @Override
    public KeyInClothing3Frag build() {
      // Returns the subclass, not KeyInClothing3Frag, so the binding in this class takes effect;
      // args carries the builder's arguments.
      KeyInClothing3Frag_ fragment_ = new KeyInClothing3Frag_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
