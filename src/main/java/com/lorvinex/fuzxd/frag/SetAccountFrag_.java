/*
 * Binds the settings screen's views and click handlers and keeps the sync progress current from
 * broadcasts. onCreate registers this object for view-change notification and registers a receiver
 * for the SEND_MSG_TO_UI action; once the view exists, onViewChanged looks up every view, attaches
 * listeners and calls init(). The drawing methods are overridden to run on the UI thread, so the
 * parent's worker threads can call them. A broadcast travels through setSyncReceiver, then
 * doPublishProgress on a background executor, then publishProgress back on the UI thread.
 */
package com.lorvinex.fuzxd.frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public final class SetAccountFrag_
        extends SetAccountFrag
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered in init_ and is notified from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Runs on each SEND_MSG_TO_UI broadcast and refreshes the progress display.
     */
    private final BroadcastReceiver setSyncReceiverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            setSyncReceiver();
        }

    }
            ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only for the length of onCreate, so the
        // registration in init_ goes to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The filter already holds its action here because init_ ran first; registering needs
        // getActivity() to be non-null.
        getActivity().registerReceiver(setSyncReceiverReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflates frag_set_account only when the parent supplies no view; attachToRoot is false
        // because the fragment manager adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_set_account, container,
                    false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears contentView_ and every bound view so the destroyed hierarchy is not held;
        // onViewChanged binds them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        layout = null;
        laySyncMax = null;
        tvSyncProgress = null;
        tvNextTime = null;
        tvDbPath = null;
        btnMail = null;
        btnChangePassword = null;
        btnLanguage = null;
        btnSYNC = null;
        btnManualBackup = null;
        btnManualRestore = null;
        imgViewSyncDtl = null;
        btnVaild = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("SEND_MSG_TO_UI");
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which is where init() finally runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layout = hasViews.internalFindViewById(R.id.layout);
        laySyncMax = hasViews.internalFindViewById(R.id.laySyncMax);
        tvSyncProgress = hasViews.internalFindViewById(R.id.tvSyncProgress);
        tvNextTime = hasViews.internalFindViewById(R.id.tvNextTime);
        tvDbPath = hasViews.internalFindViewById(R.id.tvDbPath);
        btnMail = hasViews.internalFindViewById(R.id.btnMail);
        btnChangePassword = hasViews.internalFindViewById(R.id.btnChangePassword);
        btnLanguage = hasViews.internalFindViewById(R.id.btnLanguage);
        btnSYNC = hasViews.internalFindViewById(R.id.btnSYNC);
        btnManualBackup = hasViews.internalFindViewById(R.id.btnManualBackup);
        btnManualRestore = hasViews.internalFindViewById(R.id.btnManualRestore);
        imgViewSyncDtl = hasViews.internalFindViewById(R.id.imgViewSyncDtl);
        btnVaild = hasViews.internalFindViewById(R.id.btnVaild);
        {
            View view = hasViews.internalFindViewById(R.id.btnManualRestore);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetAccountFrag_.this.onClickBtnManualRestore();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnManualBackup);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetAccountFrag_.this.onClickBtnManualBackup();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.imgViewSyncDtl);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetAccountFrag_.this.onClickImgViewSyncDtl();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnSYNC);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetAccountFrag_.this.onClickBtnSYNC();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnMail);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetAccountFrag_.this.onClickBtnMail();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnChangePassword);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetAccountFrag_.this.onClickBtnChangePassword();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnLanguage);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SetAccountFrag_.this.onClickBtnLanguage();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layout);
            if (view != null) {
                // Returns true, so touches on the root layout are consumed after setLayout runs.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        SetAccountFrag_.this.setLayout();
                        return true;
                    }
                });
            }
        }
        init();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver lives as long as the fragment
        // itself, not just its view.
        getActivity().unregisterReceiver(setSyncReceiverReceiver_);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                onResult1();
                break;
        }
    }

    @Override
    void redrawTvDbPath(final String op) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SetAccountFrag_.super.redrawTvDbPath(op);
            }
        }, 0L);
    }

    @Override
    void publishProgress(final int syncCompleteQty) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SetAccountFrag_.super.publishProgress(syncCompleteQty);
            }
        }, 0L);
    }

    @Override
    void redrawSyncView(final boolean isRunning) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SetAccountFrag_.super.redrawSyncView(isRunning);
            }
        }, 0L);
    }

    @Override
    void doPublishProgress(final int syncCompleteQty) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SetAccountFrag_.super.doPublishProgress(syncCompleteQty);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the fragment as SetAccountFrag_ so the bindings and thread routing above apply; the
     * arguments gathered by the builder are set before it is returned.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SetAccountFrag> {

        @Override
        public SetAccountFrag build() {
            SetAccountFrag_ fragment_ = new SetAccountFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
