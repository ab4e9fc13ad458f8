/*
 * Subclass of SetClothingTypeFrag that inflates frag_set_clothing_type when the parent creates no
 * view, copies etKey, btnAdd, rvData and layout into the parent's fields and wires their events to
 * parent methods. onCreate registers this object with its own notifier under a swapped current
 * notifier, and onViewCreated fires it, so onViewChanged runs only once the content view exists
 * and ends by calling init(). Results with request code 1 are passed to setResult together with
 * their data. onDestroyView clears the view and the four bound fields.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
 * Binds the frag_set_clothing_type views into the SetClothingTypeFrag fields. Typing in etKey
 * requeries, and the editor's result (request code 1) goes to setResult.
 */
public final class SetClothingTypeFrag_
  extends SetClothingTypeFrag
  implements HasViews, OnViewChangedListener
{

  /**
   * Owned by this instance; current only while onCreate registers this fragment, then fired from
   * onViewCreated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this notifier for the call to init_ attaches the registration to it; restoring
    // the old one afterwards leaves other registrations as they were.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Gives null before onCreateView or after onDestroyView, so lookups then bind nothing.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view built by the parent takes precedence; the layout is inflated only on null, without
    // attaching to container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.frag_set_clothing_type, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the view and fields keeps a destroyed hierarchy from being held by the fragment.
    contentView_ = null;
    etKey = null;
    btnAdd = null;
    rvData = null;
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

  public static SetClothingTypeFrag_.FragmentBuilder_ builder() {
    return new SetClothingTypeFrag_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each cast must match the layout's view type or a ClassCastException is thrown; an absent id
    // leaves the field null.
    etKey = ((EditText) hasViews.internalFindViewById(R.id.etKey));
    btnAdd = ((FancyButton) hasViews.internalFindViewById(R.id.btnAdd));
    rvData = ((RecyclerView) hasViews.internalFindViewById(R.id.rvData));
    layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
    {
      View view = hasViews.internalFindViewById(R.id.btnAdd);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetClothingTypeFrag_.this.onClickBtnAdd();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.layout);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetClothingTypeFrag_.this.setLayout();
          }
        });
      }
    }
    {
      // Looked up again by id and null-checked, so a layout without etKey gets no watcher.
      View view = hasViews.internalFindViewById(R.id.etKey);
      if (view != null) {
        ((TextView) view).addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on each change to the text, typed or set from code, so every keystroke calls
            // onTextChange.
            SetClothingTypeFrag_.this.onTextChange();
          }

          @Override
          public void afterTextChanged(Editable s) {
          }
        });
      }
    }
    // Runs after all fields and listeners are in place, so the parent's setup may use them.
    init();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1:
        // Called for request code 1 whatever resultCode is, and data can be null when the result
        // came back without an Intent; other codes only reach the parent.
        setResult(data);
        break;
      default:
        break;
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<SetClothingTypeFrag_.FragmentBuilder_, SetClothingTypeFrag>
  {

    @Override
    public SetClothingTypeFrag build() {
      // Built as this subclass though returned as the parent type, which is what brings the
      // binding; args holds what the builder collected.
      SetClothingTypeFrag_ fragment_ = new SetClothingTypeFrag_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
