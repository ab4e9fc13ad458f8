/*
 * A LogInFrag subclass that binds its views, listeners and threads. In onCreate it registers
 * itself with its own notifier, and onCreateView inflates frag_login when the parent returns no
 * view. onViewCreated fires that notifier, which fills every view field, attaches the click, touch
 * and focus listeners, and then calls init. redrawAccount runs on the UI thread, initSyncTables on
 * a background executor, onActivityResult routes request codes 6 and 10, and onDestroyView clears
 * the view fields.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorvinex.fuzxd.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LogInFrag_
        extends LogInFrag
        implements HasViews, OnViewChangedListener
{

    /**
     * This fragment's own notifier; listeners registered while it is the current notifier are told
     * once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Makes this instance's notifier the current one only while init_ registers, then restores the
     * previous one, so the registration cannot land on another fragment's notifier.
     */
    @Override
    public void onCreate(
            Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks views up through the stored content view; before onCreateView or after onDestroyView
     * that view is null, so every lookup returns null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if(view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    /**
     * Keeps whatever view the parent creates, and only inflates frag_login itself, unattached to
     * the container, when the parent returns null.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_login, container, false);
        }
        return contentView_;
    }

    /**
     * Clears the content view and each bound field once the view is destroyed, so the fragment
     * holds no views until it is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        tvRegister = null;
        tvForgetPass = null;
        tvMail = null;
        etLoginMail = null;
        etPass = null;
        etCode = null;
        etMail = null;
        btnLogin = null;
        btnClose = null;
        btnVerify = null;
        btnRegister = null;
        btnEditMail = null;
        btnSendMail = null;
        layout = null;
        mailLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Notifies only after the parent has handled the view, so binding sees a finished hierarchy.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LogInFrag_.FragmentBuilder_ builder() {
        return new LogInFrag_.FragmentBuilder_();
    }

    /**
     * Fills every field first, attaches each listener only if its view was found, and calls init
     * last because init styles and fills those fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvRegister = hasViews.internalFindViewById(R.id.tvRegister);
        tvForgetPass = hasViews.internalFindViewById(R.id.tvForgetPass);
        tvMail = hasViews.internalFindViewById(R.id.tvMail);
        etLoginMail = hasViews.internalFindViewById(R.id.etLoginMail);
        etPass = hasViews.internalFindViewById(R.id.etPass);
        etCode = hasViews.internalFindViewById(R.id.etCode);
        etMail = hasViews.internalFindViewById(R.id.etMail);
        btnLogin = hasViews.internalFindViewById(R.id.btnLogin);
        btnClose = hasViews.internalFindViewById(R.id.btnClose);
        btnVerify = hasViews.internalFindViewById(R.id.btnVerify);
        btnRegister = hasViews.internalFindViewById(R.id.btnRegister);
        btnEditMail = hasViews.internalFindViewById(R.id.btnEditMail);
        btnSendMail = hasViews.internalFindViewById(R.id.btnSendMail);
        layout = hasViews.internalFindViewById(R.id.layout);
        mailLayout = hasViews.internalFindViewById(R.id.mailLayout);
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogInFrag_.this.onClickBtnClose();
                }
            });
        }
        if (btnVerify != null) {
            btnVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogInFrag_.this.onClickBtnVerify();
                }
            });
        }
        if (tvMail != null) {
            tvMail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogInFrag_.this.onTvMailClicked();
                }
            });
        }
        if (btnEditMail != null) {
            btnEditMail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogInFrag_.this.onClickBtnEditMail();
                }
            });
        }
        if (btnSendMail != null) {
            btnSendMail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogInFrag_.this.onClickBtnSendMail();
                }
            });
        }
        if (btnRegister != null) {
            btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogInFrag_.this.onClickBtnRegister();
                }
            });
        }
        if (tvForgetPass != null) {
            tvForgetPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogInFrag_.this.onTvForgetPassClicked();
                }
            });
        }
        if (btnLogin != null) {
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogInFrag_.this.onClickBtnLogin();
                }
            });
        }
        if (layout != null) {
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    LogInFrag_.this.setLayout();
                    // Returning true consumes the touch, so it goes no further than hiding the
                    // keyboard.
                    return true;
                }
            });
        }
        if (etMail != null) {
            etMail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    LogInFrag_.this.onFocusChangeEtMail(hasFocus);
                }
            });
        }
        init();
    }

    /**
     * The parent handles the result first. Code 6 goes to setResult6 and code 10 passes its Intent
     * to setResult; any other code, including 1, gets nothing more here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6:
                setResult6();
                break;
            case 10:
                setResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the parent's redrawAccount through UiThreadExecutor with no delay, so calls from
     * network or background threads still touch the views on the main thread.
     */
    @Override
    void redrawAccount() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LogInFrag_.super.redrawAccount();
            }
        }, 0L);
    }

    /**
     * Runs the parent's body as a BackgroundExecutor task. Any Throwable goes to the default
     * uncaught-exception handler instead of vanishing with the task.
     */
    @Override
    void initSyncTables(final Context mContext, final Activity mActivity) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LogInFrag_.super.initSyncTables(mContext, mActivity);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds a LogInFrag_ and attaches the arguments gathered by the builder.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<LogInFrag_.FragmentBuilder_, LogInFrag>
    {


        @Override
        public LogInFrag build() {
            LogInFrag_ fragment_ = new LogInFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
