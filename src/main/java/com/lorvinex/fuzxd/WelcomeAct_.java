/*
 * Binds WelcomeAct's view and moves two of its methods onto other threads. Setting the content
 * view fires onViewChanged, which looks up imgLogo and then calls init, so init never runs before
 * the logo view is bound. rotateImgLogo runs on the UI thread and uploadUserData on a background
 * executor, so the stats post does not block start-up. IntentBuilder_ builds intents that start
 * this screen from a Context or a support Fragment.
 */
package com.lorvinex.fuzxd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WelcomeAct_
        extends WelcomeAct
        implements HasViews, OnViewChangedListener
{

    /**
     * Delivers the view-changed callback when setContentView runs; this activity registers itself
     * as a listener on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The instance notifier is made current so init_ registers this activity on it, and the
     * previous one is restored after super.onCreate. setContentView then fires onViewChanged,
     * which runs init.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.act_welcome);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies only after the view is set, so onViewChanged sees the
     * new layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WelcomeAct_.IntentBuilder_ intent(Context context) {
        return new WelcomeAct_.IntentBuilder_(context);
    }

    public static WelcomeAct_.IntentBuilder_ intent(Fragment supportFragment) {
        return new WelcomeAct_.IntentBuilder_(supportFragment);
    }

    /**
     * Binds imgLogo before init, which starts its rotation.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        imgLogo = ((ImageView) hasViews.internalFindViewById(R.id.imgLogo));
        init();
    }

    /**
     * Posts the parent rotation to the UI thread with no delay.
     */
    @Override
    void rotateImgLogo() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WelcomeAct_.super.rotateImgLogo();
            }
        } , 0L);
    }

    /**
     * Runs the parent stats upload on a background thread; any throwable is handed to the default
     * uncaught handler.
     */
    @Override
    public void uploadUserData(final Context mContext) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    WelcomeAct_.super.uploadUserData(mContext);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<WelcomeAct_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WelcomeAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WelcomeAct_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Uses the fragment when one was given. Otherwise an Activity context starts for a result,
         * and any other context starts the screen without a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }
}
