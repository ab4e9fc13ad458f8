/*
 * Builds intents that start MainAct_ from a Context or a support Fragment. startForResult starts
 * them for a result, or plainly when the context is not an Activity.
 */
package com.lorvinex.fuzxd;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * The AndroidAnnotations subclass of MainAct, which is the activity the manifest and WelcomeAct
 * start. MainAct binds its own views, so this adds only the intent builder.
 */
public final class MainAct_ extends MainAct {

    public static MainAct_.IntentBuilder_ intent(Context context) {
        return new MainAct_.IntentBuilder_(context);
    }

    public static MainAct_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MainAct_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MainAct_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so a result
            // is delivered back to the fragment.
            super(fragment.getActivity(), MainAct_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: a fragment starts for a result itself; otherwise an Activity
            // context starts for a result with the stored options; otherwise the context starts
            // the activity plainly, requestCode goes unused and no result comes back.
            if (fragmentSupport_ != null) {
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
