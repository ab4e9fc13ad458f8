/*
 * Fills the home screen with the installed version name and the current language label, and turns
 * button clicks into dialogs or an outside page. The language picker gets the current language
 * code and this fragment as target under request code 71, and onResult71 reads the label back once
 * a choice is made. Help is opened with the screen's class name so the help dialog can pick this
 * screen's content.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.SelectLanguageFrag_;
import com.lorvinex.fuzxd.utils.LanguageUtils;
import com.lorvinex.fuzxd.utils.U;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Home screen: the app's version, the language switch, this screen's help and the outside link.
 */
public class FrontPageFrag extends BaseFragment {
    private static final String TAG = FrontPageFrag.class.getSimpleName();

    FancyButton btnFaceBook;

    FancyButton btnHelp;

    FancyButton btnLanguage;

    TextView tvVersionName;

    LanguageUtils languageUtils = LanguageUtils.getInstance(getContext());

    @Override
    void init() {
        Context context = getContext();
        try {
            // The version name comes from the package manager; if that lookup throws, the error is
            // recorded and the language button is still labelled below.
            tvVersionName.setText(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            U.recordError(context, e, TAG);
        }
        btnLanguage.setText(languageUtils.getUserLanguage(1));
    }

    void onClickBtnLanguage() {
        try {
            DialogFragment dialogFragment = new SelectLanguageFrag_();
            Bundle bundle = new Bundle();
            // The picker receives getUserLanguage(0), while the button shows getUserLanguage(1).
            bundle.putString("languageCode", languageUtils.getUserLanguage(0));
            dialogFragment.setArguments(bundle);
            // Request code 71 must match onResult71, which relabels the button after the picker
            // closes.
            dialogFragment.setTargetFragment(this, 71);
            U.showDialogFragment(getFragmentManager(), dialogFragment);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    void onResult71() {
        btnLanguage.setText(languageUtils.getUserLanguage(1));
    }

    void onClickBtnHelp() {
        try {
            DialogFragment dialogFragment = new HelpFrag_();
            Bundle bundle = new Bundle();
            // The name sent is the subclass FrontPageFrag_, not this class, so any help keyed on
            // the screen must use that name.
            bundle.putString("className", FrontPageFrag_.class.getSimpleName());
            dialogFragment.setArguments(bundle);
            U.showDialogFragment(getFragmentManager(), dialogFragment);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    void onClickBtnFaceBook() {
        U.activeUri(getContext(), "https://facebook.example/fuzxd");
    }
}
