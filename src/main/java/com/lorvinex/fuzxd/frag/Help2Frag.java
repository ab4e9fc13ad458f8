/*
 * Plays the help video named by the "url" argument inside a dialog. init shows the layout,
 * relabels the stop button as "close", copies the argument into tvUrl with an empty default, and
 * starts loadVideo. tvUrl is the only place the address is kept, so a refresh rereads it from
 * there. loadVideo hides the refresh button and spins the loading image until the VideoView
 * reports ready or failed. The ready callback stops the spinner and starts playback; the error
 * callback stops it and offers refresh again. Stop halts playback before the dialog is hidden.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvinex.fuzxd.utils.U;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Dialog that plays one help video, whose address comes in the "url" argument. A turning image
 * shows while the video loads; when it cannot be loaded, the refresh button loads it again.
 */
public class Help2Frag extends BaseDialogFragment {
    private static final String TAG = Help2Frag.class.getSimpleName();

    ConstraintLayout layout;

    VideoView videoHelp;

    ImageView imgLoading;

    FancyButton btnRefresh;

    FancyButton btnPlay;

    FancyButton btnStop;

    TextView tvUrl;

    @Override
    void init() {
        Context context = getContext();

        U.visibleFragment(context, layout);

        U.redrawFancyButton(context, btnStop, "close");

        U.setArgmentItem(getArguments(), "url", tvUrl, "");

        loadVideo();
    }

    private void loadVideo() {
        // Each load starts by hiding refresh, so a retry cannot be tapped twice while one is
        // pending.
        btnRefresh.setVisibility(View.GONE);
        imgLoading.setVisibility(View.VISIBLE);
        rotateImgLoading(imgLoading);

        // Both listeners are set before setVideoURI, so the prepared or error callback of this
        // load reaches them.
        videoHelp.setOnPreparedListener(mediaPlayer -> {
            stopLoading();
            videoHelp.start();
        });
        videoHelp.setOnErrorListener((mediaPlayer, what, extra) -> {
            stopLoading();
            btnRefresh.setVisibility(View.VISIBLE);
            // Returning true tells the VideoView the error is handled, so it shows no error dialog
            // of its own; the refresh button takes its place.
            return true;
        });
        // The address is read from tvUrl rather than the arguments, so a refresh plays the same
        // video again.
        videoHelp.setVideoURI(Uri.parse(tvUrl.getText().toString()));
    }

    private void stopLoading() {
        // The animation is cleared before hiding, since it repeats without end otherwise.
        imgLoading.clearAnimation();
        imgLoading.setVisibility(View.GONE);
    }

    /**
     * One clockwise turn about the view's centre every second, repeated until the video is ready.
     */
    void rotateImgLoading(View view) {
        try {
            RotateAnimation animation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
            view.startAnimation(animation);
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    void onClickBtnPlay() {
        videoHelp.start();
    }

    void onClickVideoHelp() {
        // A tap on the video pauses it while it plays and resumes it otherwise.
        if (videoHelp.isPlaying()) {
            videoHelp.pause();
        } else {
            videoHelp.start();
        }
    }

    void onClickBtnRefresh() {
        loadVideo();
    }

    void onClickBtnStop() {
        // Playback stops before the layout is hidden, so no sound continues after the dialog
        // closes.
        videoHelp.stopPlayback();
        U.goneFragment(getContext(), this, layout);
    }
}
