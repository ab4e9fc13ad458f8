/*
 * Subclass of Help2Frag that binds the inherited view fields and click handlers once the
 * fragment's view exists. onCreate briefly installs this instance's OnViewChangedNotifier so that
 * init_ registers the fragment as its listener. onCreateView keeps the root view in contentView_,
 * which internalFindViewById searches. onViewCreated then fires the notifier, and onViewChanged
 * looks up seven views, attaches four click listeners and calls init(). onDestroyView clears every
 * bound reference, and the nested builder creates instances carrying an argument bundle.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Help2Frag_ extends Help2Frag
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so the swap can be undone. The
        // swap has to come before init_, because registerOnViewChangedListener adds this fragment
        // to whichever notifier is current. Restoring it afterwards stops later registrations
        // elsewhere from landing on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups made
        // outside that window yield null instead of throwing.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may build its own view. Only when it returns null is frag_help2 inflated,
        // with attachToRoot false because the fragment manager attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_help2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references keeps no part of the destroyed hierarchy alive. They are
        // looked up again on the next onViewChanged.
        contentView_ = null;
        layout = null;
        videoHelp = null;
        imgLoading = null;
        btnRefresh = null;
        btnPlay = null;
        btnStop = null;
        tvUrl = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View viewParam, Bundle savedInstanceState) {
        super.onViewCreated(viewParam, savedInstanceState);
        // This runs after super.onViewCreated and after contentView_ has been set, so every lookup
        // in onViewChanged can find its view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view with that id in the layout has the matching type. An id that
        // is absent gives null, and only the four clickable views are null-checked below.
        layout = (ConstraintLayout) hasViews.internalFindViewById(R.id.layout);
        videoHelp = (VideoView) hasViews.internalFindViewById(R.id.videoHelp);
        imgLoading = (ImageView) hasViews.internalFindViewById(R.id.imgLoading);
        btnRefresh = (FancyButton) hasViews.internalFindViewById(R.id.btnRefresh);
        btnPlay = (FancyButton) hasViews.internalFindViewById(R.id.btnPlay);
        btnStop = (FancyButton) hasViews.internalFindViewById(R.id.btnStop);
        tvUrl = (TextView) hasViews.internalFindViewById(R.id.tvUrl);
        if (btnStop != null) {
            btnStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnStop();
                }
            });
        }
        if (btnPlay != null) {
            btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnPlay();
                }
            });
        }
        if (btnRefresh != null) {
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnRefresh();
                }
            });
        }
        if (videoHelp != null) {
            videoHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickVideoHelp();
                }
            });
        }
        // init() runs last, so it sees every field already bound and every listener in place.
        init();
    }

    @Override
    void rotateImgLoading(final View view) {
        // The call to the superclass body is handed to the main-thread executor with a delay of 0,
        // so callers on any thread reach the view on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Help2Frag_.super.rotateImgLoading(view);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, Help2Frag> {

        @Override
        public Help2Frag build() {
            // The builder's accumulated args bundle becomes the new fragment's arguments before
            // the fragment is returned.
            Help2Frag_ fragment_ = new Help2Frag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
