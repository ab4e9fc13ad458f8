/*
 * Subclass of SetClothingType2Frag that inflates frag_set_clothing_type2 when the parent creates
 * no view and copies six views into the parent's fields. onCreate registers this object with its
 * own notifier under a swapped current notifier, and onViewCreated fires it, so onViewChanged runs
 * only once the content view exists. onViewChanged then sets the click listeners and calls the
 * parent's init() last. onDestroyView clears the same six fields that onViewChanged sets.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the frag_set_clothing_type2 views into the SetClothingType2Frag fields and wires save
 * (btnChuC), delete (btnShanC) and the tap on the background.
 */
public final class SetClothingType2Frag_
  extends SetClothingType2Frag
  implements HasViews, OnViewChangedListener
{

  /**
   * Owned by this instance and fired from onViewCreated; it is made current only while onCreate
   * registers this fragment.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is restored after registration so objects created later are not
    // attached to this fragment's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Gives null while no content view exists, before onCreateView or after onDestroyView.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The parent's own view wins; the layout is inflated only when it returns null, without
    // attaching to container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.frag_set_clothing_type2, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the view and its fields avoids holding a destroyed hierarchy while the fragment
    // object lives on.
    contentView_ = null;
    etFenLMC = null;
    tvFenLNo = null;
    tvPosition = null;
    btnChuC = null;
    btnShanC = null;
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

  public static SetClothingType2Frag_.FragmentBuilder_ builder() {
    return new SetClothingType2Frag_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each cast must match the layout's view type, or a ClassCastException is thrown here; an
    // absent id gives null.
    etFenLMC = ((EditText) hasViews.internalFindViewById(R.id.etFenLMC));
    tvFenLNo = ((TextView) hasViews.internalFindViewById(R.id.tvFenLNo));
    tvPosition = ((TextView) hasViews.internalFindViewById(R.id.tvPosition));
    btnChuC = ((FancyButton) hasViews.internalFindViewById(R.id.btnChuC));
    btnShanC = ((FancyButton) hasViews.internalFindViewById(R.id.btnShanC));
    layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
    {
      // The view is looked up again by id and null-checked, so a layout lacking btnChuC just gets
      // no listener.
      View view = hasViews.internalFindViewById(R.id.btnChuC);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetClothingType2Frag_.this.setBtnChuC();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnShanC);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetClothingType2Frag_.this.setBtnShanC();
          }
        });
      }
    }
    {
      // A tap on the root layout goes to setLayout.
      View view = hasViews.internalFindViewById(R.id.layout);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetClothingType2Frag_.this.setLayout();
          }
        });
      }
    }
    // Called after every field and listener is set, so the parent's setup can use them.
    init();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<SetClothingType2Frag_.FragmentBuilder_, SetClothingType2Frag>
  {

    @Override
    public SetClothingType2Frag build() {
      // Returned as the parent type but built as this subclass, which is what brings the binding
      // above; args holds what the builder collected.
      SetClothingType2Frag_ fragment_ = new SetClothingType2Frag_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
