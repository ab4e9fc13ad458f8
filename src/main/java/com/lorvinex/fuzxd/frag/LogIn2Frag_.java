/*
 * Supplies the view plumbing for LogIn2Frag. onCreate registers this fragment with its own
 * notifier. onCreateView inflates frag_login2, and onViewCreated then fires onViewChanged, which
 * looks up the fields by id, attaches the click and touch listeners, and finally calls init.
 * onDestroyView drops every view reference, so the next view creation binds them again.
 * FragmentBuilder_ builds instances of this subclass with the builder's arguments.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LogIn2Frag_
    extends LogIn2Frag
    implements HasViews, OnViewChangedListener
{
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration there goes to this
        // fragment's notifier, and the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView this returns null, so each binding becomes
        // null and the null checks below skip its listener.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; otherwise the layout is inflated without attaching it,
        // because the fragment machinery attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_login2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references keeps destroyed views from being held or used until the next
        // onViewChanged rebinds them.
        contentView_ = null;
        layout = null;
        btnSave = null;
        btnClose = null;
        btnSendMail = null;
        etMail = null;
        etCode = null;
        etNewPass = null;
        etNewPassAgain = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is what triggers onViewChanged, once the view exists and lookups can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
        btnSave = ((FancyButton) hasViews.internalFindViewById(R.id.btnSave));
        btnClose = ((FancyButton) hasViews.internalFindViewById(R.id.btnClose));
        btnSendMail = ((FancyButton) hasViews.internalFindViewById(R.id.btnSendMail));
        etMail = ((EditText) hasViews.internalFindViewById(R.id.etMail));
        etCode = ((EditText) hasViews.internalFindViewById(R.id.etCode));
        etNewPass = ((EditText) hasViews.internalFindViewById(R.id.etNewPass));
        etNewPassAgain = ((EditText) hasViews.internalFindViewById(R.id.etNewPassAgain));
        {
            View view = hasViews.internalFindViewById(R.id.layout);
            if (view!= null) {
                // Returning true consumes the touch after the keyboard is hidden.
                view.setOnTouchListener(new View.OnTouchListener() {


                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        LogIn2Frag_.this.setLayout();
                        return true;
                    }

                }
                );
            }
        }
        if (btnSave!= null) {
            btnSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LogIn2Frag_.this.onClickBtnSave();
                }

            }
            );
        }
        if (btnClose!= null) {
            btnClose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LogIn2Frag_.this.onClickBtnClose();
                }

            }
            );
        }
        if (btnSendMail!= null) {
            btnSendMail.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LogIn2Frag_.this.onClickBtnSendMail();
                }

            }
            );
        }
        // Runs last because init draws the buttons and fills etMail, which must already be bound.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LogIn2Frag>
    {


        @Override
        public LogIn2Frag build() {
            // Returning the subclass ensures that the fragment gets the bindings and listeners
            // above.
            LogIn2Frag_ fragment_ = new LogIn2Frag_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
