/*
 * Extends SetCustomer2Frag with view lookup, binding and result routing through the
 * AndroidAnnotations notifier. onCreate registers the fragment on its own notifier, and
 * onViewCreated fires it. onViewChanged then binds fourteen fields, attaches five click handlers
 * (save, close, background, camera, gallery) and calls init. Activity results for request codes 2
 * and 10 are forwarded with both resultCode and data to overrides that post the base handling to
 * the main thread. onDestroyView clears the root and all fourteen fields.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the frag_set_customer2 views into the SetCustomer2Frag fields. Camera (request code 2) and
 * gallery (10) results reach onResult2 and onResult10 on the UI thread.
 */
public final class SetCustomer2Frag_
  extends SetCustomer2Frag
  implements HasViews, OnViewChangedListener
{

  /**
   * Receives only the listeners registered while it is current, which happens during onCreate.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The registration in init_ must happen while this notifier is current. The previous notifier
    // is put back after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // With no root, every lookup returns null and onViewChanged attaches no listeners.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflation happens only when the base class returns no view. The fragment manager attaches
    // the result, hence attachToRoot false.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.frag_set_customer2, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The root and every bound widget are dropped once the view is destroyed. Any code running
    // later, such as a still-queued result task, finds null fields until the next onViewCreated
    // binds them again.
    contentView_ = null;
    imgKeH = null;
    tvKeHNo = null;
    tvTuPNo = null;
    etShouJH = null;
    etXingM = null;
    etBeiZ = null;
    rbQiY = null;
    rbTingY = null;
    layout = null;
    tvPosition = null;
    btnClose = null;
    btnSave = null;
    btnCamera = null;
    btnGallery = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Registers with whichever notifier is current, so this only works when called from onCreate
    // between the two replaceNotifier calls.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // super.onViewCreated runs before binding, so the fields are still null during it.
    // notifyViewChanged then runs onViewChanged synchronously.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SetCustomer2Frag_.FragmentBuilder_ builder() {
    return new SetCustomer2Frag_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Casts fail with ClassCastException if the layout's widget types differ. Missing ids leave
    // fields null.
    imgKeH = ((ImageView) hasViews.internalFindViewById(R.id.imgKeH));
    tvKeHNo = ((TextView) hasViews.internalFindViewById(R.id.tvKeHNo));
    tvTuPNo = ((TextView) hasViews.internalFindViewById(R.id.tvTuPNo));
    etShouJH = ((EditText) hasViews.internalFindViewById(R.id.etShouJH));
    etXingM = ((EditText) hasViews.internalFindViewById(R.id.etXingM));
    etBeiZ = ((EditText) hasViews.internalFindViewById(R.id.etBeiZ));
    rbQiY = ((RadioButton) hasViews.internalFindViewById(R.id.rbQiY));
    rbTingY = ((RadioButton) hasViews.internalFindViewById(R.id.rbTingY));
    // The radio buttons and text views bound before this line get no listeners here; only the five
    // views wired below receive handlers.
    layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
    tvPosition = ((TextView) hasViews.internalFindViewById(R.id.tvPosition));
    btnClose = ((FancyButton) hasViews.internalFindViewById(R.id.btnClose));
    btnSave = ((FancyButton) hasViews.internalFindViewById(R.id.btnSave));
    btnCamera = ((FancyButton) hasViews.internalFindViewById(R.id.btnCamera));
    btnGallery = ((FancyButton) hasViews.internalFindViewById(R.id.btnGallery));
    {
      // Each handler is attached only if its view exists. A missing id is silently skipped.
      View view = hasViews.internalFindViewById(R.id.btnSave);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetCustomer2Frag_.this.onClickBtnSave();
          }
        });
      }
    }
    {
      // Close goes to setBtnClose, not an onClick-named method.
      View view = hasViews.internalFindViewById(R.id.btnClose);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetCustomer2Frag_.this.setBtnClose();
          }
        });
      }
    }
    {
      // A tap on the root layout goes to setLayout.
      View view = hasViews.internalFindViewById(R.id.layout);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetCustomer2Frag_.this.setLayout();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnCamera);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetCustomer2Frag_.this.onClickBtnCamera();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnGallery);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetCustomer2Frag_.this.onClickBtnGallery();
          }
        });
      }
    }
    // init is called after all fields and handlers are in place, and again on every view
    // recreation.
    init();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Base handling runs first. resultCode is passed through unchanged, so cancelled results reach
    // the handlers too and must be checked there.
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Request code 2 goes to onResult2.
      case 2:
        onResult2(resultCode, data);
        break;
      // Request code 10 goes to onResult10. Any other code is ignored.
      case 10:
        onResult10(resultCode, data);
        break;
      default:
        break;
    }
  }

  @Override
  void onResult2(final int resultCode, final Intent data) {
    // The base onResult2 is queued to the main thread with zero delay, so it runs in a later
    // message and not inside onActivityResult.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SetCustomer2Frag_.super.onResult2(resultCode, data);
      }
    }, 0L);
  }

  @Override
  void onResult10(final int resultCode, final Intent data) {
    // Queued the same way as onResult2. If both results were ever delivered, they would run in
    // arrival order on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SetCustomer2Frag_.super.onResult10(resultCode, data);
      }
    }, 0L);
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<SetCustomer2Frag_.FragmentBuilder_, SetCustomer2Frag>
  {

    @Override
    public SetCustomer2Frag build() {
      // Creating this subclass is what enables the binding and result routing. The builder's args
      // become the fragment's arguments.
      SetCustomer2Frag_ fragment_ = new SetCustomer2Frag_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
