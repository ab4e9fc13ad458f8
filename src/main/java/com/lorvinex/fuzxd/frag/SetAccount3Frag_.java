/*
 * Subclass of SetAccount3Frag that binds its views, routes sync messages to it and moves redraw
 * work onto the right threads. onCreate registers a receiver for the "SEND_MSG_TO_UI" action with
 * the activity, and onDestroy unregisters it. Each message calls setMsgReceiver, which goes to the
 * parent's doRedrawSyncView. Here that call runs on a background thread, and the redrawSyncView it
 * reaches is overridden to post the parent's redraw to the UI thread. View binding and listener
 * wiring follow the same notifier pattern as the other screen and end by calling init.
 */
package com.lorvinex.fuzxd.frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetAccount3Frag_ extends SetAccount3Frag
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Gets its only action in init_, which runs before the receiver is registered in onCreate.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Lives from onCreate to onDestroy, longer than the views, so a message can arrive after
     * onDestroyView; the parent's null checks cover that case.
     */
    private final BroadcastReceiver setMsgReceiverReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            setMsgReceiver();
        }

    };

    public SetAccount3Frag_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("SEND_MSG_TO_UI");
    }

    public <T extends View> T internalFindViewById(int i)
    {
        View view = contentView_;
        if(view == null)
            return null;
        else
            return (T)view.findViewById(i);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(contentView_ == null)
        {
            contentView_ = layoutinflater.inflate(R.layout.frag_set_account3, viewgroup, false);
        }
        return contentView_;
    }

    public void onCreate(Bundle bundle)
    {
        // Installs this fragment's notifier while init_ registers and the parent creates, then
        // restores the previous one.
        org.androidannotations.api.view.OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        // Registered after init_ has filled the filter; the activity must be attached here, since
        // getActivity() is used directly.
        getActivity().registerReceiver(setMsgReceiverReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public void onDestroy()
    {
        // Unregistered before the parent's teardown, pairing with the registration in onCreate.
        getActivity().unregisterReceiver(setMsgReceiverReceiver_);
        super.onDestroy();
    }

    public void onDestroyView()
    {
        // Clears only the view fields; the adapter, the table list and app stay until the fragment
        // itself goes.
        super.onDestroyView();
        contentView_ = null;
        btnClose = null;
        btnRestartService = null;
        rvData = null;
        tvMsg = null;
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Binds the views, then wires the two buttons only if they exist in the layout, then calls
     * init. init uses rvData and tvMsg without checks.
     */
    public void onViewChanged(HasViews hasviews)
    {
        btnClose = (FancyButton)hasviews.internalFindViewById(R.id.btnClose);
        btnRestartService = (FancyButton)hasviews.internalFindViewById(R.id.btnRestartService);
        rvData = (RecyclerView)hasviews.internalFindViewById(R.id.rvData);
        tvMsg = (TextView)hasviews.internalFindViewById(R.id.tvMsg);
        if(btnRestartService != null)
            btnRestartService.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    onClickBtnRestartService();
                }

            });
        if(btnClose != null)
            btnClose.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    onClickBtnClose();
                }

            });
        init();
    }

    void doRedrawSyncView()
    {
        // Runs the parent's version on a background thread with no delay. That version calls
        // redrawSyncView, which dispatches to the override below.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    SetAccount3Frag_.super.doRedrawSyncView();
                }
                catch(Throwable throwable)
                {
                    // A throwable from the background task is handed to the default
                    // uncaught-exception handler instead of being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    void redrawSyncView()
    {
        // Posts the parent's redraw to the UI thread with no delay, because it touches the adapter
        // and a TextView.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                SetAccount3Frag_.super.redrawSyncView();
            }

        }, 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SetAccount3Frag>
    {

        public SetAccount3Frag build()
        {
            SetAccount3Frag set_account3frag = new SetAccount3Frag_();
            set_account3frag.setArguments(args);
            return set_account3frag;
        }

    }

}
