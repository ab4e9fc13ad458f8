/*
 * Binds the views of frag_key_in_sale4 to fields of KeyInSale4Frag, among them a RoundedImageView,
 * a CheckBox and three buttons, and forwards their events to its handlers. onCreate puts the
 * fragment on its own notifier, and onCreateView stores the root. onViewCreated fires that
 * notifier, so onViewChanged binds fifteen views, wires the confirm, delete, close and checkbox
 * listeners, and calls init(). onDestroyView clears every one of them.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KeyInSale4Frag_
  extends KeyInSale4Frag
  implements HasViews, OnViewChangedListener
{
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public static FragmentBuilder_ builder()
  {
    return new FragmentBuilder_();
  }
  
  public <T extends View> T internalFindViewById(int id)
  {
    // Null while no view exists. The unchecked cast leaves a type mismatch to surface as
    // ClassCastException at the caller's cast.
    if (this.contentView_ == null) {
      return null;
    }
    return (T) (this.contentView_.findViewById(id));
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    // Registrations made during init_ and super.onCreate go to onViewChangedNotifier_. After that,
    // the previous static notifier is put back.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // A superclass view takes priority over inflation. attachToRoot is false because the fragment
    // manager attaches the result.
    if (this.contentView_ == null) {
      this.contentView_ = inflater.inflate(R.layout.frag_key_in_sale4, container, false);
    }
    return this.contentView_;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    // All fifteen bound views and the root are released, so a fragment outliving its view holds
    // none of them. onViewChanged binds them again.
    this.contentView_ = null;
    this.btnConfirm = null;
    this.btnClose = null;
    this.btnDel = null;
    this.imgTuP = null;
    this.layoutDtl = null;
    this.layoutEdit = null;
    this.layout = null;
    this.cbAll = null;
    this.tvXiaoSDNo = null;
    this.tvHuoPNo = null;
    this.tvXiaoSNo = null;
    this.tvTuPNo = null;
    this.tvFrom = null;
    this.tvGongYSMC = null;
    this.tvStdPrice = null;
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Placed before onViewChanged in the class, but it is still the step that triggers that
    // method, once contentView_ is set.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public void onViewChanged(HasViews views)
  {
    this.btnConfirm = ((FancyButton)views.internalFindViewById(R.id.btnConfirm));
    this.btnClose = ((FancyButton)views.internalFindViewById(R.id.btnClose));
    this.btnDel = ((FancyButton)views.internalFindViewById(R.id.btnDel));
    this.imgTuP = ((RoundedImageView)views.internalFindViewById(R.id.imgTuP));
    this.layoutDtl = ((LinearLayout)views.internalFindViewById(R.id.layoutDtl));
    this.layoutEdit = ((LinearLayout)views.internalFindViewById(R.id.layoutEdit));
    // layout, layoutDtl, layoutEdit, imgTuP and the text views are only bound. None of them gets a
    // listener here.
    this.layout = ((LinearLayout)views.internalFindViewById(R.id.layout));
    this.cbAll = ((CheckBox)views.internalFindViewById(R.id.cbAll));
    this.tvXiaoSDNo = ((TextView)views.internalFindViewById(R.id.tvXiaoSDNo));
    this.tvHuoPNo = ((TextView)views.internalFindViewById(R.id.tvHuoPNo));
    this.tvXiaoSNo = ((TextView)views.internalFindViewById(R.id.tvXiaoSNo));
    this.tvTuPNo = ((TextView)views.internalFindViewById(R.id.tvTuPNo));
    this.tvFrom = ((TextView)views.internalFindViewById(R.id.tvFrom));
    this.tvGongYSMC = ((TextView)views.internalFindViewById(R.id.tvGongYSMC));
    this.tvStdPrice = ((TextView)views.internalFindViewById(R.id.tvStdPrice));
    if (this.btnConfirm != null) {
      this.btnConfirm.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          KeyInSale4Frag_.this.onClickBtnConfirm();
        }
      });
    }
    if (this.btnDel != null) {
      this.btnDel.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          KeyInSale4Frag_.this.onClickBtnDel();
        }
      });
    }
    if (this.btnClose != null) {
      this.btnClose.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          KeyInSale4Frag_.this.onClickBtnClose();
        }
      });
    }
    if (this.cbAll != null) {
      this.cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
      {
        public void onCheckedChanged(CompoundButton button, boolean isChecked)
        {
          // isChecked is not passed on. The listener also fires when code calls setChecked on
          // cbAll, so onCheckedChangeCbAll runs for programmatic changes as well as taps.
          KeyInSale4Frag_.this.onCheckedChangeCbAll();
        }
      });
    }
    // Runs last, after every lookup and listener is in place.
    init();
  }
  
  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, KeyInSale4Frag>
  {
    public KeyInSale4Frag build()
    {
      KeyInSale4Frag_ fragment = new KeyInSale4Frag_();
      // The builder's arguments are attached before the fragment is handed back, and the object is
      // this binding subclass.
      fragment.setArguments(this.args);
      return fragment;
    }
  }
}
