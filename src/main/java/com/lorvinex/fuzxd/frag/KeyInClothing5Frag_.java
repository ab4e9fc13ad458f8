/*
 * Binds the views of frag_key_in_clothing5 to fields of KeyInClothing5Frag and routes save, close,
 * delete and touch events to its setBtnSave, setBtnClose, setBtnDel and setLayout methods.
 * onCreate registers the fragment on its own notifier, and onCreateView stores the root.
 * onViewCreated fires that notifier, so onViewChanged binds views, wires listeners and finally
 * calls init().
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

public final class KeyInClothing5Frag_
  extends KeyInClothing5Frag
  implements HasViews, OnViewChangedListener
{
  private View contentView_;
  /**
   * Owned by this instance. It holds the fragment as a listener from onCreate onward and is fired
   * once per view creation.
   */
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
    return (T) (this.contentView_.findViewById(id));
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    // The static notifier is replaced only for the span of init_ and super.onCreate. This
    // fragment's registration therefore goes to onViewChangedNotifier_, and later registrations go
    // to the restored previous notifier.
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
    // Inflation happens only when the superclass returns no view. attachToRoot is false because
    // the fragment manager attaches the returned view.
    if (this.contentView_ == null) {
      this.contentView_ = inflater.inflate(R.layout.frag_key_in_clothing5, container, false);
    }
    return this.contentView_;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    // The references are cleared after the superclass tears down the view. A lingering fragment
    // then no longer keeps the old widgets alive until onViewChanged binds new ones.
    this.contentView_ = null;
    this.layout = null;
    this.btnSave = null;
    this.btnClose = null;
    this.btnDel = null;
    this.etTuPColor = null;
    this.tvTuPNo = null;
    this.tvTuPColorNo = null;
    this.tvHuoPNo = null;
    this.tvColorNo = null;
  }
  
  public void onViewChanged(HasViews views)
  {
    this.layout = ((LinearLayout)views.internalFindViewById(R.id.layout));
    this.btnSave = ((FancyButton)views.internalFindViewById(R.id.btnSave));
    this.btnClose = ((FancyButton)views.internalFindViewById(R.id.btnClose));
    this.btnDel = ((FancyButton)views.internalFindViewById(R.id.btnDel));
    // etTuPColor and the four text views are only bound here. Only the three buttons and layout
    // get listeners.
    this.etTuPColor = ((EditText)views.internalFindViewById(R.id.etTuPColor));
    this.tvTuPNo = ((TextView)views.internalFindViewById(R.id.tvTuPNo));
    this.tvTuPColorNo = ((TextView)views.internalFindViewById(R.id.tvTuPColorNo));
    this.tvHuoPNo = ((TextView)views.internalFindViewById(R.id.tvHuoPNo));
    this.tvColorNo = ((TextView)views.internalFindViewById(R.id.tvColorNo));
    if (this.btnSave != null) {
      this.btnSave.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          KeyInClothing5Frag_.this.setBtnSave();
        }
      });
    }
    if (this.btnClose != null) {
      this.btnClose.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          KeyInClothing5Frag_.this.setBtnClose();
        }
      });
    }
    if (this.btnDel != null) {
      this.btnDel.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          KeyInClothing5Frag_.this.setBtnDel();
        }
      });
    }
    if (this.layout != null) {
      this.layout.setOnTouchListener(new View.OnTouchListener()
      {
        public boolean onTouch(View view, MotionEvent event)
        {
          KeyInClothing5Frag_.this.setLayout();
          // Returning true consumes the whole gesture, so setLayout can run many times for a
          // single touch.
          return true;
        }
      });
    }
    // init runs after binding, so every view present in the layout is already set. A view missing
    // from the layout is still null here.
    init();
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, KeyInClothing5Frag>
  {
    public KeyInClothing5Frag build()
    {
      KeyInClothing5Frag_ fragment = new KeyInClothing5Frag_();
      // Arguments collected by the builder are set on the new fragment before it is returned.
      fragment.setArguments(this.args);
      return fragment;
    }
  }
}
