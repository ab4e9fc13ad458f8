/*
 * Extends SetCustomerFrag with notifier-driven binding and event wiring. onCreate registers the
 * fragment on its own notifier. onViewCreated fires it, so onViewChanged binds six fields and
 * attaches click handlers to btnAdd, btnImport and layout, a text watcher to etKey and a
 * checked-change listener to cbXianSTY, then calls init. onActivityResult passes request code 1 to
 * onResult and 45 to onResult45, both called directly in the same call. onDestroyView clears the
 * root and the six fields.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
 * Binds the frag_set_customer views into the SetCustomerFrag fields. The editor answers under
 * request code 1 (onResult) and the contacts import under 45 (onResult45).
 */
public final class SetCustomerFrag_
  extends SetCustomerFrag
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // init_ must register while this fragment's notifier is current. The prior notifier is
    // restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Null root means no view yet or one already destroyed, and every lookup then returns null.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // Falls back to inflating frag_set_customer only when the base class returns no view.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.frag_set_customer, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the destroyed views. Anything reading these fields before the next onViewCreated
    // sees null.
    contentView_ = null;
    layout = null;
    btnAdd = null;
    btnImport = null;
    cbXianSTY = null;
    etKey = null;
    rvKeH = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SetCustomerFrag_.FragmentBuilder_ builder() {
    return new SetCustomerFrag_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
    btnAdd = ((FancyButton) hasViews.internalFindViewById(R.id.btnAdd));
    btnImport = ((FancyButton) hasViews.internalFindViewById(R.id.btnImport));
    cbXianSTY = ((CheckBox) hasViews.internalFindViewById(R.id.cbXianSTY));
    // etKey and cbXianSTY are bound here and also get listeners below. The casts throw
    // ClassCastException if the layout types differ.
    etKey = ((EditText) hasViews.internalFindViewById(R.id.etKey));
    rvKeH = ((RecyclerView) hasViews.internalFindViewById(R.id.rvKeH));
    {
      View view = hasViews.internalFindViewById(R.id.btnAdd);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetCustomerFrag_.this.onClickBtnAdd();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnImport);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetCustomerFrag_.this.onClickBtnImport();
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
            SetCustomerFrag_.this.setLayout();
          }
        });
      }
    }
    {
      // The watcher is added only if etKey exists. A new watcher is attached to each newly created
      // view.
      View view = hasViews.internalFindViewById(R.id.etKey);
      if (view != null) {
        ((TextView) view).addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every text change, including text set from code, so setting etKey
            // programmatically also triggers onTextChange. The changed text itself is not passed
            // on.
            SetCustomerFrag_.this.onTextChange();
          }

          @Override
          public void afterTextChanged(Editable s) {
          }
        });
      }
    }
    {
      // The listener is attached only when cbXianSTY exists.
      View view = hasViews.internalFindViewById(R.id.cbXianSTY);
      if (view != null) {
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // Fires whenever the checked state changes, by the user or by setChecked from code.
            // The new state is not passed, so onCheckedChange has to read it from the view.
            SetCustomerFrag_.this.onCheckedChange();
          }
        });
      }
    }
    // init runs after every field and listener is set up, once per created view.
    init();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Base handling runs first. resultCode is dropped for both codes, so the handlers see only
    // data, which may be null when the started activity returned no intent.
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1:
        // Request code 1 is handled synchronously inside this callback.
        onResult(data);
        break;
      case 45:
        // Request code 45 is also handled synchronously. Unlisted codes are ignored.
        onResult45(data);
        break;
      default:
        break;
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<SetCustomerFrag_.FragmentBuilder_, SetCustomerFrag>
  {

    @Override
    public SetCustomerFrag build() {
      // Instantiates this subclass so the binding happens, and attaches the builder's args.
      SetCustomerFrag_ fragment_ = new SetCustomerFrag_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
