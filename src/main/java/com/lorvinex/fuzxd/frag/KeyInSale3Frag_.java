/*
 * Binds the views of frag_key_in_sale3 to fields of KeyInSale3Frag: a confirm button, three edit
 * fields and four text views alongside layout. The fragment's own notifier is registered in
 * onCreate and fired in onViewCreated. That makes onViewChanged look up those views, attach click,
 * touch and focus listeners, and then call init(); onDestroyView clears the references again.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

public final class KeyInSale3Frag_
  extends KeyInSale3Frag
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
    if (this.contentView_ == null) {
      return null;
    }
    // Searches contentView_ only. It therefore yields null before the view is created and after it
    // is destroyed.
    return (T) (this.contentView_.findViewById(id));
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    // Swapping in this fragment's notifier for init_ and super.onCreate routes the registration to
    // onViewChangedNotifier_. The previous notifier is restored afterward.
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
    if (this.contentView_ == null) {
      // Used only when the superclass supplies no view. It is not attached to container, since the
      // fragment manager adds it.
      this.contentView_ = inflater.inflate(R.layout.frag_key_in_sale3, container, false);
    }
    return this.contentView_;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    // Drops the widgets so they are not held past the view's lifetime. They are rebound on the
    // next onViewChanged.
    this.contentView_ = null;
    this.layout = null;
    this.btnConfirm = null;
    this.etXianJ = null;
    this.etShuaK = null;
    this.etShouXF = null;
    this.tvXiaoSDNo = null;
    this.tvShuaK = null;
    this.tvXianJ = null;
    this.tvCurrencySymb = null;
  }
  
  public void onViewChanged(HasViews views)
  {
    this.layout = ((LinearLayout)views.internalFindViewById(R.id.layout));
    this.btnConfirm = ((FancyButton)views.internalFindViewById(R.id.btnConfirm));
    this.etXianJ = ((EditText)views.internalFindViewById(R.id.etXianJ));
    this.etShuaK = ((EditText)views.internalFindViewById(R.id.etShuaK));
    this.etShouXF = ((EditText)views.internalFindViewById(R.id.etShouXF));
    this.tvXiaoSDNo = ((TextView)views.internalFindViewById(R.id.tvXiaoSDNo));
    this.tvShuaK = ((TextView)views.internalFindViewById(R.id.tvShuaK));
    this.tvXianJ = ((TextView)views.internalFindViewById(R.id.tvXianJ));
    this.tvCurrencySymb = ((TextView)views.internalFindViewById(R.id.tvCurrencySymb));
    if (this.btnConfirm != null) {
      this.btnConfirm.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          KeyInSale3Frag_.this.onClickBtnConfirm();
        }
      });
    }
    if (this.layout != null) {
      this.layout.setOnTouchListener(new View.OnTouchListener()
      {
        public boolean onTouch(View view, MotionEvent event)
        {
          KeyInSale3Frag_.this.setLayout();
          // Consumes every touch event on layout, so setLayout runs for each event of a gesture,
          // not once per tap.
          return true;
        }
      });
    }
    if (this.etShouXF != null) {
      this.etShouXF.setOnFocusChangeListener(new View.OnFocusChangeListener()
      {
        public void onFocusChange(View view, boolean hasFocus)
        {
          // The handler runs both when etShouXF gains focus and when it loses focus, and hasFocus
          // tells the two apart. etXianJ and etShuaK get no such listener.
          KeyInSale3Frag_.this.onFocusChangeEtShouXF(hasFocus);
        }
      });
    }
    // init runs only after all fields and listeners above are set.
    init();
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged. This must come after onCreateView has stored contentView_, or every
    // lookup returns null.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, KeyInSale3Frag>
  {
    public KeyInSale3Frag build()
    {
      KeyInSale3Frag_ fragment = new KeyInSale3Frag_();
      // Returns this subclass, typed as KeyInSale3Frag, with the builder's arguments already set.
      fragment.setArguments(this.args);
      return fragment;
    }
  }
}
