/*
 * Binds the views of the frag_key_in_clothing4 layout to fields of KeyInClothing4Frag and routes
 * their events to its handler methods through the AndroidAnnotations notifier. onCreate registers
 * the fragment on its own notifier, and onCreateView keeps the root view in contentView_.
 * onViewCreated then fires that notifier, so onViewChanged looks up each view, attaches listeners
 * and calls init(). onDestroyView drops every view reference, and the next view creation binds
 * fresh ones.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KeyInClothing4Frag_
  extends KeyInClothing4Frag
  implements HasViews, OnViewChangedListener
{
  /**
   * Root view searched by internalFindViewById. It is non-null only between onCreateView and
   * onDestroyView.
   */
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public static FragmentBuilder_ builder()
  {
    return new FragmentBuilder_();
  }
  
  /**
   * Returns null while no view exists. The cast is unchecked, so asking for the wrong view type
   * fails with ClassCastException at the caller's cast, not here.
   */
  public <T extends View> T internalFindViewById(int id)
  {
    if (this.contentView_ == null) {
      return null;
    }
    return (T) (this.contentView_.findViewById(id));
  }
  
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request codes 77, 69 and 70 reach a handler, and only 69 passes the Intent on.
    // resultCode is not checked, so a cancelled result still runs the matching handler.
    switch (requestCode)
    {
    default: 
      return;
    case 77: 
      setResult77();
      return;
    case 69: 
      setResult69(data);
      return;
    case 70: 
      setResult70();
      return;
    }
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    // While init_ and super.onCreate run, this fragment's notifier stands in for the static one,
    // so registrations made in that window land on onViewChangedNotifier_. The previous notifier
    // is restored right after, so later registrations go back to it.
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
    // A view supplied by the superclass wins. Otherwise the layout is inflated with attachToRoot
    // false, because the fragment manager adds the returned view to container itself.
    if (this.contentView_ == null) {
      this.contentView_ = inflater.inflate(R.layout.frag_key_in_clothing4, container, false);
    }
    return this.contentView_;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    // Clearing the root and every bound field stops a fragment kept on the back stack from holding
    // the destroyed widgets. onViewChanged binds them again when a new view is created.
    this.contentView_ = null;
    this.layout = null;
    this.layoutChooseColor = null;
    this.layoutSiz = null;
    this.layoutEditPcs = null;
    this.btnConfirm = null;
    this.btnClose = null;
    this.btnAllColor = null;
    this.btnAllSiz = null;
    this.tvHuoPNo = null;
    this.tvTuPNo = null;
  }
  
  public void onViewChanged(HasViews views)
  {
    this.layout = ((LinearLayout)views.internalFindViewById(R.id.layout));
    this.layoutChooseColor = ((LinearLayout)views.internalFindViewById(R.id.layoutChooseColor));
    this.layoutSiz = ((LinearLayout)views.internalFindViewById(R.id.layoutSiz));
    this.layoutEditPcs = ((LinearLayout)views.internalFindViewById(R.id.layoutEditPcs));
    this.btnConfirm = ((FancyButton)views.internalFindViewById(R.id.btnConfirm));
    this.btnClose = ((FancyButton)views.internalFindViewById(R.id.btnClose));
    this.btnAllColor = ((FancyButton)views.internalFindViewById(R.id.btnAllColor));
    this.btnAllSiz = ((FancyButton)views.internalFindViewById(R.id.btnAllSiz));
    this.tvHuoPNo = ((TextView)views.internalFindViewById(R.id.tvHuoPNo));
    this.tvTuPNo = ((TextView)views.internalFindViewById(R.id.tvTuPNo));
    // A listener is attached only to a view that was found. layoutChooseColor and layoutEditPcs
    // are bound but get no listener here.
    if (this.btnConfirm != null) {
      this.btnConfirm.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          KeyInClothing4Frag_.this.onClickBtnConfirm();
        }
      });
    }
    if (this.btnClose != null) {
      this.btnClose.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          KeyInClothing4Frag_.this.onClickBtnClose();
        }
      });
    }
    if (this.btnAllColor != null) {
      this.btnAllColor.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          KeyInClothing4Frag_.this.onClickBtnAllColor();
        }
      });
    }
    if (this.btnAllSiz != null) {
      this.btnAllSiz.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          KeyInClothing4Frag_.this.onClickBtnAllSiz();
        }
      });
    }
    if (this.layoutSiz != null) {
      this.layoutSiz.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          KeyInClothing4Frag_.this.onClickLayoutSiz();
        }
      });
    }
    if (this.layout != null) {
      this.layout.setOnTouchListener(new View.OnTouchListener()
      {
        public boolean onTouch(View view, MotionEvent event)
        {
          KeyInClothing4Frag_.this.setLayout();
          // Returning true consumes each touch on layout. As a result setLayout runs for every
          // down, move and up event of one gesture.
          return true;
        }
      });
    }
    init();
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // This call is what triggers onViewChanged. It works only after onCreateView has set
    // contentView_; before that, every lookup returns null.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, KeyInClothing4Frag>
  {
    public KeyInClothing4Frag build()
    {
      KeyInClothing4Frag_ fragment = new KeyInClothing4Frag_();
      // The instance is this subclass, though it is typed as the base class, so the lifecycle
      // overrides above apply. Its builder arguments are set before it is returned.
      fragment.setArguments(this.args);
      return fragment;
    }
  }
}
