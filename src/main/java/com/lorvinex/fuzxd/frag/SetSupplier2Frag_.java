/*
 * A final subclass of SetSupplier2Frag binds its @ViewById fields and attaches the click, text and
 * touch listeners that its annotations declare. onCreate registers it with a fresh
 * OnViewChangedNotifier. onCreateView inflates frag_set_supplier2 unless the parent returns a
 * view, and onViewCreated then fires onViewChanged, which looks up each view, wires the listeners
 * and finally calls init. onActivityResult routes request codes 2 and 10 to the camera and gallery
 * handlers, and onDestroyView drops every view reference. builder() creates instances of this
 * subclass with the argument bundle attached.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetSupplier2Frag_ extends SetSupplier2Frag implements HasViews, OnViewChangedListener {

  /**
   * This notifier belongs to this instance and only collects listeners while onCreate has it
   * installed.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped in around init_ and the super call so that
    // registerOnViewChangedListener lands on this instance's notifier. The previous notifier is
    // then restored so objects created later are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, since contentView_ is null at
    // those times.
    View view = contentView_;
    if (view == null) {
      return null;
    }
    return (T) view.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the parent's onCreateView is kept. The layout is inflated only when the
    // parent returns null, with attachToRoot false so the container adds it itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.frag_set_supplier2, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing each field after the view is destroyed stops the fragment from holding the old
    // views, and any handler that runs afterwards sees null fields.
    contentView_ = null;
    btnSave = null;
    btnClose = null;
    btnCamera = null;
    btnGallery = null;
    btnPhone1 = null;
    btnPhone2 = null;
    btnPhone3 = null;
    btnDel = null;
    etGongYSMC = null;
    etGongYSDZ = null;
    etLianXRXM = null;
    etLianXRDH = null;
    etLianXRDH2 = null;
    etLianXRDH3 = null;
    etBeiZ = null;
    tvGongYSNo = null;
    tvTuPNo = null;
    tvPosition = null;
    img = null;
    layout = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Runs inside onCreate while this instance's notifier is installed, which is why the
    // registration reaches that notifier.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged for this instance. contentView_ is already set by onCreateView at
    // this point, so the lookups find the views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Every field is bound first, listeners come second and init comes last, since init and the
    // handlers dereference these fields. Each listener is attached only when its view exists in
    // the layout.
    btnSave = (FancyButton) hasViews.internalFindViewById(R.id.btnSave);
    btnClose = (FancyButton) hasViews.internalFindViewById(R.id.btnClose);
    btnCamera = (FancyButton) hasViews.internalFindViewById(R.id.btnCamera);
    btnGallery = (FancyButton) hasViews.internalFindViewById(R.id.btnGallery);
    btnPhone1 = (FancyButton) hasViews.internalFindViewById(R.id.btnPhone1);
    btnPhone2 = (FancyButton) hasViews.internalFindViewById(R.id.btnPhone2);
    btnPhone3 = (FancyButton) hasViews.internalFindViewById(R.id.btnPhone3);
    btnDel = (FancyButton) hasViews.internalFindViewById(R.id.btnDel);
    etGongYSMC = (EditText) hasViews.internalFindViewById(R.id.etGongYSMC);
    etGongYSDZ = (EditText) hasViews.internalFindViewById(R.id.etGongYSDZ);
    etLianXRXM = (EditText) hasViews.internalFindViewById(R.id.etLianXRXM);
    etLianXRDH = (EditText) hasViews.internalFindViewById(R.id.etLianXRDH);
    etLianXRDH2 = (EditText) hasViews.internalFindViewById(R.id.etLianXRDH2);
    etLianXRDH3 = (EditText) hasViews.internalFindViewById(R.id.etLianXRDH3);
    etBeiZ = (EditText) hasViews.internalFindViewById(R.id.etBeiZ);
    tvGongYSNo = (TextView) hasViews.internalFindViewById(R.id.tvGongYSNo);
    tvTuPNo = (TextView) hasViews.internalFindViewById(R.id.tvTuPNo);
    tvPosition = (TextView) hasViews.internalFindViewById(R.id.tvPosition);
    img = (ImageView) hasViews.internalFindViewById(R.id.img);
    layout = (LinearLayout) hasViews.internalFindViewById(R.id.layout);
    {
      View view = hasViews.internalFindViewById(R.id.btnPhone1);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSupplier2Frag_.this.onClickBtnPhone1();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnPhone2);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSupplier2Frag_.this.onClickBtnPhone2();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnPhone3);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSupplier2Frag_.this.onClickBtnPhone3();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnSave);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSupplier2Frag_.this.onClickBtnSave();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnDel);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSupplier2Frag_.this.onClickBtnDel();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnClose);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSupplier2Frag_.this.onClickBtnClose();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnCamera);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSupplier2Frag_.this.onClickBtnCamera();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.btnGallery);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SetSupplier2Frag_.this.onClickBtnGallery();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.layout);
      if (view!= null) {
        view.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View view, MotionEvent motionEvent) {
            SetSupplier2Frag_.this.setLayout();
            // Returning true consumes every touch on the layout, including move and up events, and
            // each one calls setLayout.
            return true;
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.etLianXRDH);
      if (view != null) {
        TextWatcher textWatcher = new TextWatcher() {

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only onTextChanged is used, and it fires for user edits and for setText calls made
            // from code.
            SetSupplier2Frag_.this.onTextChangeEtPhone1();
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void afterTextChanged(Editable s) {
          }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.etLianXRDH2);
      if (view != null) {
        TextWatcher textWatcher = new TextWatcher() {

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            SetSupplier2Frag_.this.onTextChangeEtPhone2();
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void afterTextChanged(Editable s) {
          }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.etLianXRDH3);
      if (view != null) {
        TextWatcher textWatcher = new TextWatcher() {

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            SetSupplier2Frag_.this.onTextChangeEtPhone3();
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void afterTextChanged(Editable s) {
          }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
      }
    }
    // init is the @AfterViews method, and calling it here, after all bindings, is what lets it
    // rely on non-null views.
    init();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cases 2 and 10 are literal copies of REQUEST_IMAGE_CAPTURE and OPEN_GALLERY, so changing
    // those constants requires changing these cases too. Any other code only reaches super.
    switch (requestCode) {
      case 2 :
        onResult2(resultCode, data);
        break;
      case 10 :
        onResult10(resultCode, data);
        break;
      default:
        break;
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SetSupplier2Frag> {

    @Override
    public SetSupplier2Frag build() {
      // Always returns the subclass, so the bindings above are in place. args should carry
      // "gongYSNo", "TuPNo" and "position", which init reads.
      SetSupplier2Frag_ fragment_ = new SetSupplier2Frag_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
