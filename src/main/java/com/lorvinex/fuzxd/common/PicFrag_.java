/*
 * Extends PicFrag so that its view fields are looked up in the frag_pic layout each time the view
 * is created, after which PicFrag.init() runs. onCreate registers this object on its own notifier.
 * onCreateView keeps the root view that internalFindViewById searches. onViewCreated fires the
 * notifier, which calls onViewChanged to bind the fields and the layout click. builder() makes
 * instances that carry the arguments given to it.
 */
package com.lorvinex.fuzxd.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the frag_pic views into the PicFrag fields; a tap on the picture's background closes it.
 */
public final class PicFrag_
  extends PicFrag
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerOnViewChangedListener adds to whichever notifier is current. That is why this
    // instance's notifier is swapped in for init_ and the previous one is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, so any field bound then stays
    // null.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by PicFrag wins; frag_pic is inflated only when PicFrag returns null.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.frag_pic, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops references to the destroyed hierarchy; onViewChanged fills the fields again on the
    // next view creation.
    contentView_ = null;
    layout = null;
    imgTuP = null;
    tvTuPNo = null;
    tvFrom = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static PicFrag_.FragmentBuilder_ builder() {
    return new PicFrag_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
    imgTuP = ((RoundedImageView) hasViews.internalFindViewById(R.id.imgTuP));
    tvTuPNo = ((TextView) hasViews.internalFindViewById(R.id.tvTuPNo));
    tvFrom = ((TextView) hasViews.internalFindViewById(R.id.tvFrom));
    {
      View view = hasViews.internalFindViewById(R.id.layout);
      // No click listener is set when the layout lacks this id.
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            PicFrag_.this.onClickLayout();
          }
        });
      }
    }
    // Runs last, so init() sees every field and the click listener already in place.
    init();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<PicFrag_.FragmentBuilder_, PicFrag>
  {

    @Override
    public PicFrag build() {
      PicFrag_ fragment_ = new PicFrag_();
      // args holds the values gathered by the builder, and they become the fragment's arguments
      // before it is returned.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
