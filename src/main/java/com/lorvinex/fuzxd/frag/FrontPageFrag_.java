/*
 * Supplies FrontPageFrag's view plumbing. onCreate registers this object with its own
 * OnViewChangedNotifier, and onCreateView keeps the root view. onViewCreated then fires the
 * notifier, so onViewChanged looks up four widgets, wires three click handlers and calls init().
 * Lookups go through internalFindViewById, which searches only the kept root. onDestroyView clears
 * the root and the widget fields, and the bind repeats for each new view. Instances come from
 * builder(), whose build() attaches the builder's argument bundle.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FrontPageFrag_
    extends FrontPageFrag
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that onViewCreated fires; this fragment is put on it during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root from onCreateView; null before it and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this fragment's notifier as the library's static current one
        // and returns the old one, so init_ and anything registered in super.onCreate attach here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back so the static state is unchanged for whatever is created
        // next.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast: a mismatched T fails with ClassCastException at the caller's assignment.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class wins. The layout is inflated only when super returns null,
        // with attachToRoot false because the fragment manager adds the view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_front_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the discarded view tree while the fragment object may live on; onViewChanged
        // reassigns these for the next view.
        contentView_ = null;
        btnFaceBook = null;
        btnHelp = null;
        tvVersionName = null;
        btnLanguage = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, when contentView_ is already set, so id lookups
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FrontPageFrag_ .FragmentBuilder_ builder() {
        return new FrontPageFrag_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btnFaceBook = ((FancyButton) hasViews.internalFindViewById(R.id.btnFaceBook));
        btnHelp = ((FancyButton) hasViews.internalFindViewById(R.id.btnHelp));
        tvVersionName = ((TextView) hasViews.internalFindViewById(R.id.tvVersionName));
        btnLanguage = ((FancyButton) hasViews.internalFindViewById(R.id.btnLanguage));
        // Widgets missing from the layout come back null and are left unwired.
        if (btnHelp!= null) {
            btnHelp.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FrontPageFrag_ .this.onClickBtnHelp();
                }
            });
        }
        if (btnFaceBook!= null) {
            btnFaceBook.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FrontPageFrag_ .this.onClickBtnFaceBook();
                }
            });
        }
        if (btnLanguage!= null) {
            btnLanguage.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FrontPageFrag_ .this.onClickBtnLanguage();
                }
            });
        }
        // Called last so init() sees the bound widgets.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 71 is dispatched; other codes get just the parent's handling, and
        // resultCode and data are not passed on.
        switch (requestCode) {
            case 71:
                onResult71();
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FrontPageFrag>
    {


        @Override
        public FrontPageFrag build() {
            FrontPageFrag_ fragment_ = new FrontPageFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
