/*
 * Subclass of SetSizFrag that inflates set_siz when the parent returns no view, binds rvData and
 * btnAdd into the parent's fields and sends btnAdd taps to onClickBtnAdd. Binding happens in the
 * same order as in its sibling fragments: onCreate registers the listener, onViewCreated fires the
 * notifier, and onViewChanged binds the views and then calls init. A result that comes back under
 * request code 1 is also handed to setResult.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the set_siz views into the SetSizFrag fields. The editor's result (request code 1) goes to
 * setResult.
 */
public final class SetSizFrag_
  extends SetSizFrag
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier points at this fragment's notifier only around init_ and super.onCreate;
    // the previous one is restored after.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // With no root yet, or after onDestroyView, each lookup is null and no listener is attached.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // set_siz is inflated only when the parent returns no view.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.set_siz, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The root and both bound views are cleared together, so the next view cycle binds fresh ones.
    contentView_ = null;
    rvData = null;
    btnAdd = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SetSizFrag_.FragmentBuilder_ builder() {
    return new SetSizFrag_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    rvData = ((RecyclerView) hasViews.internalFindViewById(R.id.rvData));
    btnAdd = ((FancyButton) hasViews.internalFindViewById(R.id.btnAdd));
    {
      View view = hasViews.internalFindViewById(R.id.btnAdd);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSizFrag_.this.onClickBtnAdd();
          }
        });
      }
    }
    // init runs once both fields are bound and the add listener is attached.
    init();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The parent's handler sees every result first. Only request code 1 then goes on to setResult,
    // along with data, which may be null when the started screen returns none.
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1:
        setResult(data);
        break;
      default:
        break;
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<SetSizFrag_.FragmentBuilder_, SetSizFrag>
  {

    @Override
    public SetSizFrag build() {
      // The builder's args become the fragment's arguments.
      SetSizFrag_ fragment_ = new SetSizFrag_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
