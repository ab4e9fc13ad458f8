/*
 * Subclass of SetSupplierFrag that inflates frag_set_supplier when the parent returns no view and
 * binds its buttons, text views, list, key field and layouts into the parent's fields. Binding
 * runs when onViewCreated fires the notifier that onCreate registered this object with.
 * onViewChanged then attaches click, touch and text listeners that call the parent's handlers, and
 * calls init last. Results from started screens are routed by request code: 1 to onResult, 25 to
 * onResult25. onDestroyView clears the root and every bound field.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the frag_set_supplier views into the SetSupplierFrag fields. The editor answers under
 * request code 1 (onResult) and the filter under 25 (onResult25).
 */
public final class SetSupplierFrag_
  extends SetSupplierFrag
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // For the length of init_ and super.onCreate the static notifier is this fragment's own, so
    // the listener registers there; the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // A lookup before onCreateView or after onDestroyView returns null, and the listener blocks
    // for it are skipped.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // frag_set_supplier is inflated only when the parent returns null, and it is not attached to
    // container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.frag_set_supplier, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Each field bound in onViewChanged is cleared here, so no view is held between view cycles.
    contentView_ = null;
    btnMode = null;
    btnAdd = null;
    btnFilter = null;
    tvMode = null;
    tvSpanCount = null;
    btnSpan1 = null;
    btnSpan2 = null;
    btnSpan3 = null;
    btnSpan4 = null;
    btnSpan5 = null;
    rvData = null;
    layoutSpan = null;
    etKey = null;
    tvQryRiQ1 = null;
    tvQryRiQ2 = null;
    tvQryBeiZ = null;
    tvQryQiY = null;
    tvQryTinY = null;
    layout = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SetSupplierFrag_.FragmentBuilder_ builder() {
    return new SetSupplierFrag_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Fields are bound first, so the handlers attached below and init can use them.
    btnMode = ((FancyButton) hasViews.internalFindViewById(R.id.btnMode));
    btnAdd = ((FancyButton) hasViews.internalFindViewById(R.id.btnAdd));
    btnFilter = ((FancyButton) hasViews.internalFindViewById(R.id.btnFilter));
    tvMode = ((TextView) hasViews.internalFindViewById(R.id.tvMode));
    tvSpanCount = ((TextView) hasViews.internalFindViewById(R.id.tvSpanCount));
    btnSpan1 = ((ImageButton) hasViews.internalFindViewById(R.id.btnSpan1));
    btnSpan2 = ((ImageButton) hasViews.internalFindViewById(R.id.btnSpan2));
    btnSpan3 = ((ImageButton) hasViews.internalFindViewById(R.id.btnSpan3));
    btnSpan4 = ((ImageButton) hasViews.internalFindViewById(R.id.btnSpan4));
    btnSpan5 = ((ImageButton) hasViews.internalFindViewById(R.id.btnSpan5));
    rvData = ((RecyclerView) hasViews.internalFindViewById(R.id.rvData));
    layoutSpan = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutSpan));
    etKey = ((EditText) hasViews.internalFindViewById(R.id.etKey));
    tvQryRiQ1 = ((TextView) hasViews.internalFindViewById(R.id.tvQryRiQ1));
    tvQryRiQ2 = ((TextView) hasViews.internalFindViewById(R.id.tvQryRiQ2));
    tvQryBeiZ = ((TextView) hasViews.internalFindViewById(R.id.tvQryBeiZ));
    tvQryQiY = ((TextView) hasViews.internalFindViewById(R.id.tvQryQiY));
    tvQryTinY = ((TextView) hasViews.internalFindViewById(R.id.tvQryTinY));
    layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout));
    {
      // Each listener block looks its view up again and skips it when the layout lacks it.
      View view = hasViews.internalFindViewById(R.id.btnMode);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSupplierFrag_.this.onClickBtnMode();
          }
        });
      }
    }
    {
      // Each of the five span buttons calls its own handler, onClickBtnSpan1 through
      // onClickBtnSpan5.
      View view = hasViews.internalFindViewById(R.id.btnSpan1);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSupplierFrag_.this.onClickBtnSpan1();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnSpan2);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSupplierFrag_.this.onClickBtnSpan2();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnSpan3);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSupplierFrag_.this.onClickBtnSpan3();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnSpan4);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSupplierFrag_.this.onClickBtnSpan4();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnSpan5);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSupplierFrag_.this.onClickBtnSpan5();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnFilter);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSupplierFrag_.this.onClickBtnFilter();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnAdd);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSupplierFrag_.this.onClickBtnAdd();
          }
        });
      }
    }
    {
      // Every touch event on layout (down, move, up) calls setLayout, so one gesture can call it
      // several times. Returning true consumes the event, so the layout's own touch handling does
      // not run.
      View view = hasViews.internalFindViewById(R.id.layout);
      if (view != null) {
        view.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View view, MotionEvent motionEvent) {
            SetSupplierFrag_.this.setLayout();
            return true;
          }
        });
      }
    }
    {
      // layoutSpan consumes its touches in the same way, calling onTouchLayoutSpan for each event.
      View view = hasViews.internalFindViewById(R.id.layoutSpan);
      if (view != null) {
        view.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View view, MotionEvent motionEvent) {
            SetSupplierFrag_.this.onTouchLayoutSpan();
            return true;
          }
        });
      }
    }
    {
      // The key field calls onTextChange on every change to its text, including text set from
      // code; the other two callbacks do nothing.
      View view = hasViews.internalFindViewById(R.id.etKey);
      if (view != null) {
        ((TextView) view).addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            SetSupplierFrag_.this.onTextChange();
          }

          @Override
          public void afterTextChanged(Editable s) {
          }
        });
      }
    }
    // init runs after all fields are bound and all listeners are attached, and again whenever the
    // view is recreated.
    init();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // super runs first for any code. Request code 1 then reaches onResult and 25 reaches
    // onResult25, each with data, which may be null; other codes go nowhere else.
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1:
        onResult(data);
        break;
      case 25:
        onResult25(data);
        break;
      default:
        break;
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<SetSupplierFrag_.FragmentBuilder_, SetSupplierFrag>
  {

    @Override
    public SetSupplierFrag build() {
      // The builder's args bundle is set as the new fragment's arguments.
      SetSupplierFrag_ fragment_ = new SetSupplierFrag_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
