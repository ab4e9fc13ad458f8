/*
 * Subclass of KeyInClothingFrag that adds view binding, click, touch, focus and check listeners,
 * activity-result routing and a builder. During onCreate it registers itself with its own
 * OnViewChangedNotifier. onCreateView keeps the parent's view or inflates frag_key_in_clothing,
 * and onViewCreated then fires the notifier. That calls onViewChanged, which copies each view into
 * the parent's fields, wires listeners to the parent's handlers and finally calls init.
 * onDestroyView clears contentView_ and every bound field, so until the next onViewCreated,
 * lookups return null and field reads see null.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Acts as both the HasViews source and the listener, so onViewChanged receives this fragment and
 * looks views up through internalFindViewById.
 */
public final class KeyInClothingFrag_ extends KeyInClothingFrag
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; init_ adds this fragment to it while it is installed as the current
     * notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, which is
     * the case internalFindViewById tests for.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier and returns the one it replaced, so
        // the registration in init_ lands on onViewChangedNotifier_. super.onCreate also runs
        // while it is installed, and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when there is no view. The cast is unchecked, so a view
        // of the wrong type fails at the explicit cast in onViewChanged.
        return (contentView_==null)?null:((T) contentView_.findViewById(id));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence, and the layout is inflated here only when the parent
        // returns null. attachToRoot false leaves adding the view to the container to the fragment
        // manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_key_in_clothing, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the bound fields after super.onDestroyView drops references to the old view
        // tree. Any handler that runs later reads null until onViewChanged binds the new views.
        super.onDestroyView();
        contentView_ = null;
        btnCamera = null;
        btnCopy = null;
        btnGallery = null;
        btnSheDSJ = null;
        btnConfirm = null;
        btnNew = null;
        btnClose = null;
        btnDel = null;
        imgTuP = null;
        btnEditPCS = null;
        tvImg = null;
        etGongYSSpn = null;
        etFenLMC = null;
        etGongYSXH = null;
        etJingHJ = null;
        etBiaoZSJ = null;
        etJianS = null;
        etHuoPBZ = null;
        etJinHR = null;
        cbAuto = null;
        tvChengBS = null;
        tvJiaJE = null;
        tvIntegerWay = null;
        tvAutoPrice = null;
        tvHuoPNo = null;
        tvGongYSNo = null;
        tvFenLNo = null;
        tvTuPNo = null;
        tvPosition = null;
        layout = null;
        layoutColor = null;
        layoutDtl = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means the parent's own onViewCreated runs before any
        // field is bound or init is called.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field receives the view with the matching id, or null if the layout lacks it; every
        // cast must match that view's type in the layout.
        btnCamera = ((FancyButton) hasViews.internalFindViewById(R.id.btnCamera));
        btnCopy = ((FancyButton) hasViews.internalFindViewById(R.id.btnCopy));
        btnGallery = ((FancyButton) hasViews.internalFindViewById(R.id.btnGallery));
        btnSheDSJ = ((FancyButton) hasViews.internalFindViewById(R.id.btnSheDSJ));
        btnConfirm = ((FancyButton) hasViews.internalFindViewById(R.id.btnConfirm));
        btnNew = ((FancyButton) hasViews.internalFindViewById(R.id.btnNew));
        btnClose = ((FancyButton) hasViews.internalFindViewById(R.id.btnClose));
        btnDel = ((FancyButton) hasViews.internalFindViewById(R.id.btnDel));
        imgTuP = ((ImageView) hasViews.internalFindViewById(R.id.imgTuP));
        btnEditPCS = ((ImageButton) hasViews.internalFindViewById(R.id.btnEditPCS));
        tvImg = ((TextView) hasViews.internalFindViewById(R.id.tvImg));
        etGongYSSpn = ((EditText) hasViews.internalFindViewById(R.id.etGongYSSpn));
        etFenLMC = ((EditText) hasViews.internalFindViewById(R.id.etFenLMC));
        etGongYSXH = ((EditText) hasViews.internalFindViewById(R.id.etGongYSXH));
        etJingHJ = ((EditText) hasViews.internalFindViewById(R.id.etJingHJ));
        etBiaoZSJ = ((EditText) hasViews.internalFindViewById(R.id.etBiaoZSJ));
        etJianS = ((EditText) hasViews.internalFindViewById(R.id.etJianS));
        etHuoPBZ = ((EditText) hasViews.internalFindViewById(R.id.etHuoPBZ));
        etJinHR = ((EditText) hasViews.internalFindViewById(R.id.etJinHR));
        cbAuto = ((CheckBox) hasViews.internalFindViewById(R.id.cbAuto));
        tvChengBS = ((TextView) hasViews.internalFindViewById(R.id.tvChengBS));
        tvJiaJE = ((TextView) hasViews.internalFindViewById(R.id.tvJiaJE));
        tvIntegerWay = ((TextView) hasViews.internalFindViewById(R.id.tvIntegerWay));
        tvAutoPrice = ((TextView) hasViews.internalFindViewById(R.id.tvAutoPrice));
        tvHuoPNo = ((TextView) hasViews.internalFindViewById(R.id.tvHuoPNo));
        tvGongYSNo = ((TextView) hasViews.internalFindViewById(R.id.tvGongYSNo));
        tvFenLNo = ((TextView) hasViews.internalFindViewById(R.id.tvFenLNo));
        tvTuPNo = ((TextView) hasViews.internalFindViewById(R.id.tvTuPNo));
        tvPosition = ((TextView) hasViews.internalFindViewById(R.id.tvPosition));
        layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
        layoutColor = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutColor));
        layoutDtl = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDtl));
        // btnDel is looked up again for its listener. If the view is missing, the field stays null
        // and no listener is attached, and the same null check guards every listener below.
        View view_btnDel = hasViews.internalFindViewById(R.id.btnDel);
        if (view_btnDel != null) {
            view_btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnDel();
                }
            });
        }
        View view_btnEditPCS = hasViews.internalFindViewById(R.id.btnEditPCS);
        if (view_btnEditPCS != null) {
            view_btnEditPCS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnEditPCS();
                }
            });
        }
        View view_layoutDtl = hasViews.internalFindViewById(R.id.layoutDtl);
        if (view_layoutDtl != null) {
            view_layoutDtl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickLayoutDtl();
                }
            });
        }
        // etJinHR, etGongYSSpn and etFenLMC react to clicks, while etJingHJ, etBiaoZSJ and etJianS
        // further down react to focus changes.
        View view_etJinHR = hasViews.internalFindViewById(R.id.etJinHR);
        if (view_etJinHR != null) {
            view_etJinHR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickEtJinHR();
                }
            });
        }
        View view_btnCamera = hasViews.internalFindViewById(R.id.btnCamera);
        if (view_btnCamera != null) {
            view_btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnCamera();
                }
            });
        }
        View view_btnCopy = hasViews.internalFindViewById(R.id.btnCopy);
        if (view_btnCopy != null) {
            view_btnCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnCopy();
                }
            });
        }
        View view_btnGallery = hasViews.internalFindViewById(R.id.btnGallery);
        if (view_btnGallery != null) {
            view_btnGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnGallery();
                }
            });
        }
        View view_btnSheDSJ = hasViews.internalFindViewById(R.id.btnSheDSJ);
        if (view_btnSheDSJ != null) {
            view_btnSheDSJ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnSheDSJ();
                }
            });
        }
        View view_btnConfirm = hasViews.internalFindViewById(R.id.btnConfirm);
        if (view_btnConfirm != null) {
            view_btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnConfirm();
                }
            });
        }
        View view_btnClose = hasViews.internalFindViewById(R.id.btnClose);
        if (view_btnClose != null) {
            view_btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnClose();
                }
            });
        }
        View view_btnNew = hasViews.internalFindViewById(R.id.btnNew);
        if (view_btnNew != null) {
            view_btnNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnNew();
                }
            });
        }
        View view_etGongYSSpn = hasViews.internalFindViewById(R.id.etGongYSSpn);
        if (view_etGongYSSpn != null) {
            view_etGongYSSpn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickEtGongYSSpn();
                }
            });
        }
        View view_etFenLMC = hasViews.internalFindViewById(R.id.etFenLMC);
        if (view_etFenLMC != null) {
            view_etFenLMC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickEtFenLMC();
                }
            });
        }
        View view_layout = hasViews.internalFindViewById(R.id.layout);
        if (view_layout != null) {
            view_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    onTouchLayout();
                    // Returning true consumes each touch event that reaches the layout itself
                    // rather than a child. onTouchLayout therefore runs for every down, move and
                    // up event, and the layout's own touch handling, including any click on it,
                    // never runs.
                    return true;
                }
            });
        }
        View view_etJingHJ = hasViews.internalFindViewById(R.id.etJingHJ);
        if (view_etJingHJ != null) {
            view_etJingHJ.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Fires on both gaining and losing focus; hasFocus is passed so the handler
                    // can tell the two apart, as with the two focus listeners below.
                    onFocusChangeEtJingHJ(hasFocus);
                }
            });
        }
        View view_etBiaoZSJ = hasViews.internalFindViewById(R.id.etBiaoZSJ);
        if (view_etBiaoZSJ != null) {
            view_etBiaoZSJ.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    onFocusChangeEtBiaoZSJ(hasFocus);
                }
            });
        }
        View view_etJianS = hasViews.internalFindViewById(R.id.etJianS);
        if (view_etJianS != null) {
            view_etJianS.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    onFocusChangeEtJianS(hasFocus);
                }
            });
        }
        View view_cbAuto = hasViews.internalFindViewById(R.id.cbAuto);
        if (view_cbAuto != null) {
            ((CheckBox) view_cbAuto).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // Fires on every state change, including setChecked calls made from code; the
                    // new checked value is not passed on.
                    onCheckedChangeCbAuto();
                }
            });
        }
        // init runs only after every field and listener above is in place, so it can use any bound
        // view; fields for ids missing from the layout are null at this point.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first for every code, and codes without a case fall to default and are
        // ignored here. Only codes 2 and 10 pass resultCode on, so the handlers for 5, 11, 15, 35,
        // 68 and 72 run whatever the result, including RESULT_CANCELED.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                onResult2(resultCode, data);
                break;
            case 5:
                onResult5(data);
                break;
            case 10:
                onResult10(resultCode, data);
                break;
            case 11:
                onResult11(data);
                break;
            case 15:
                onResult15();
                break;
            // Handler names do not follow the codes here: 35 goes to onResult36 and 72 goes to
            // onResult1, so search by case label, not by method name.
            case 35:
                onResult36(data);
                break;
            case 68:
                onResult68();
                break;
            case 72:
                onResult1(data);
                break;
            default:
                break;
        }
    }

    /**
     * Typed to KeyInClothingFrag so callers hold the parent type, while build always creates this
     * subclass so that the wiring above takes effect.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, KeyInClothingFrag> {

        @Override
        public KeyInClothingFrag build() {
            KeyInClothingFrag_ fragment_ = new KeyInClothingFrag_();
            // args is the Bundle collected by the builder; it is attached before the fragment is
            // returned, so getArguments sees it from onCreate onward.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
