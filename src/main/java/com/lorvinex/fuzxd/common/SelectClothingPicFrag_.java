/*
 * Builds the selection fragment's screen on top of SelectClothingPicFrag. During onCreate it
 * registers itself with its own notifier. onCreateView supplies the frag_select_clothing_pic
 * layout, and onViewCreated fires onViewChanged. onViewChanged looks up the views, wires the
 * buttons, the layout's touches and etKey's edits to the parent's handlers, and then calls init().
 * onDestroyView drops the view references, and each new view is bound again the same way.
 */
package com.lorvinex.fuzxd.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the frag_select_clothing_pic views into the SelectClothingPicFrag fields and routes clicks,
 * touches, text edits and result 25. Create it through builder().
 */
public final class SelectClothingPicFrag_
  extends SelectClothingPicFrag
  implements HasViews, OnViewChangedListener
{

  /**
   * Holds the single listener (this fragment) that init_ registers; onViewCreated fires it each
   * time a view is created.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this fragment's notifier makes the registration in init_ land on
    // onViewChangedNotifier_; the previous notifier is put back afterwards so other components
    // keep theirs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView or after onDestroyView there is no view, so every lookup returns null.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the parent class wins; the layout is inflated only when that returns null, with
    // attachToRoot false because the fragment manager adds the view itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.frag_select_clothing_pic, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears every bound view so nothing keeps the destroyed hierarchy alive; the next
    // onViewCreated binds fresh ones.
    contentView_ = null;
    rvData = null;
    layout = null;
    btnNo = null;
    btnFilter = null;
    btnClose = null;
    etKey = null;
    tvQryGongYSNo = null;
    tvQryFenLNo = null;
    tvQryRiQ1 = null;
    tvQryRiQ2 = null;
    tvQryGongYSXH = null;
    tvQryJingHJ1 = null;
    tvQryJingHJ2 = null;
    tvQryBiaoZSJ1 = null;
    tvQryBiaoZSJ2 = null;
    tvQryHuoPBZ = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super.onViewCreated, so the parent's own view setup is finished before the fields
    // are bound.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SelectClothingPicFrag_.FragmentBuilder_ builder() {
    return new SelectClothingPicFrag_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    rvData = ((RecyclerView) hasViews.internalFindViewById(R.id.rvData));
    layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
    btnNo = ((FancyButton) hasViews.internalFindViewById(R.id.btnNo));
    btnFilter = ((FancyButton) hasViews.internalFindViewById(R.id.btnFilter));
    btnClose = ((FancyButton) hasViews.internalFindViewById(R.id.btnClose));
    etKey = ((EditText) hasViews.internalFindViewById(R.id.etKey));
    tvQryGongYSNo = ((TextView) hasViews.internalFindViewById(R.id.tvQryGongYSNo));
    tvQryFenLNo = ((TextView) hasViews.internalFindViewById(R.id.tvQryFenLNo));
    tvQryRiQ1 = ((TextView) hasViews.internalFindViewById(R.id.tvQryRiQ1));
    tvQryRiQ2 = ((TextView) hasViews.internalFindViewById(R.id.tvQryRiQ2));
    tvQryGongYSXH = ((TextView) hasViews.internalFindViewById(R.id.tvQryGongYSXH));
    tvQryJingHJ1 = ((TextView) hasViews.internalFindViewById(R.id.tvQryJingHJ1));
    tvQryJingHJ2 = ((TextView) hasViews.internalFindViewById(R.id.tvQryJingHJ2));
    tvQryBiaoZSJ1 = ((TextView) hasViews.internalFindViewById(R.id.tvQryBiaoZSJ1));
    tvQryBiaoZSJ2 = ((TextView) hasViews.internalFindViewById(R.id.tvQryBiaoZSJ2));
    tvQryHuoPBZ = ((TextView) hasViews.internalFindViewById(R.id.tvQryHuoPBZ));
    // A view missing from the layout comes back null, so its listener is skipped rather than
    // failing.
    if (btnNo != null) {
      btnNo.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onClickBtnNo();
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
    if (btnFilter != null) {
      btnFilter.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onClickBtnFilter();
        }

      });
    }
    if (layout != null) {
      layout.setOnTouchListener(new View.OnTouchListener() {


        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
          // setLayout runs for every MotionEvent, so a single tap (down, then up) calls it at
          // least twice; returning true consumes the event.
          setLayout();
          return true;
        }

      });
    }
    // etKey is looked up again as a TextView; only onTextChanged forwards, so each edit calls
    // onTextChange once.
    TextView view_etKey = ((TextView) hasViews.internalFindViewById(R.id.etKey));
    if (view_etKey != null) {
      view_etKey.addTextChangedListener(new TextWatcher() {


        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
          onTextChange();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

      });
    }
    // init() is called last, after every field and listener is in place, so it may use all of
    // them.
    init();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 25 is handled here; any other code reaches super alone.
    switch (requestCode) {
      case 25:
        onResult25(data);
        break;
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<SelectClothingPicFrag_.FragmentBuilder_, SelectClothingPicFrag>
  {


    @Override
    public SelectClothingPicFrag build() {
      // Builds the subclass rather than SelectClothingPicFrag itself, so the view binding above
      // takes place; args holds what the builder was given.
      SelectClothingPicFrag_ fragment_ = new SelectClothingPicFrag_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
