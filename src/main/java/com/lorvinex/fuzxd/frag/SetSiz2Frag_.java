/*
 * Subclass of SetSiz2Frag that supplies the set_siz2 layout when the parent returns no view,
 * copies its views into the parent's fields and sends taps to the parent's handlers. onCreate
 * registers this object as a listener on its own notifier, and onViewCreated later fires that
 * notifier. The notifier calls onViewChanged, which looks up each view with internalFindViewById
 * on the cached root, attaches the click listeners and finally calls init. onDestroyView drops the
 * cached root and every bound field, so none of them is held after the view is gone.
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
 * Binds the set_siz2 views into the SetSiz2Frag fields and wires save, delete and the tap on the
 * label.
 */
public final class SetSiz2Frag_
  extends SetSiz2Frag
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped for this fragment's own only while init_ and super.onCreate
    // run, so that registerOnViewChangedListener attaches this listener to it. The previous
    // notifier is then put back.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView, or after onDestroyView, there is no root, so each lookup returns null
    // and onViewChanged binds nothing.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the parent wins. set_siz2 is inflated only when the parent returns null,
    // and it is not attached to container because the fragment manager adds it.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.set_siz2, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the root here makes internalFindViewById return null until the next onCreateView.
    contentView_ = null;
    btnSave = null;
    btnDel = null;
    tvSizGroupNo = null;
    tvPosition = null;
    etSiz1 = null;
    etSiz2 = null;
    etSiz3 = null;
    etSiz4 = null;
    etSiz5 = null;
    etSiz6 = null;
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

  public static SetSiz2Frag_.FragmentBuilder_ builder() {
    return new SetSiz2Frag_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // All fields are filled before any listener is attached and before init runs, so init and the
    // handlers can use them.
    btnSave = ((FancyButton) hasViews.internalFindViewById(R.id.btnSave));
    btnDel = ((FancyButton) hasViews.internalFindViewById(R.id.btnDel));
    tvSizGroupNo = ((TextView) hasViews.internalFindViewById(R.id.tvSizGroupNo));
    tvPosition = ((TextView) hasViews.internalFindViewById(R.id.tvPosition));
    etSiz1 = ((EditText) hasViews.internalFindViewById(R.id.etSiz1));
    etSiz2 = ((EditText) hasViews.internalFindViewById(R.id.etSiz2));
    etSiz3 = ((EditText) hasViews.internalFindViewById(R.id.etSiz3));
    etSiz4 = ((EditText) hasViews.internalFindViewById(R.id.etSiz4));
    etSiz5 = ((EditText) hasViews.internalFindViewById(R.id.etSiz5));
    etSiz6 = ((EditText) hasViews.internalFindViewById(R.id.etSiz6));
    layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
    {
      View view = hasViews.internalFindViewById(R.id.btnSave);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSiz2Frag_.this.onClickBtnSave();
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
            SetSiz2Frag_.this.onClickBtnDel();
          }
        });
      }
    }
    {
      // tvLabel gets a click listener but no field; a tap on it calls setLayout.
      View view = hasViews.internalFindViewById(R.id.tvLabel);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSiz2Frag_.this.setLayout();
          }
        });
      }
    }
    // init runs last, after binding, and runs again each time the view is recreated.
    init();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<SetSiz2Frag_.FragmentBuilder_, SetSiz2Frag>
  {

    @Override
    public SetSiz2Frag build() {
      // The builder's args bundle becomes the new fragment's arguments.
      SetSiz2Frag_ fragment_ = new SetSiz2Frag_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
