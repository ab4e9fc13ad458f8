package com.lorvinex.fuzxd.frag;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the dialogs and pickers. Like BaseFragment it builds no view: each generated subclass
 * inflates its own layout when onCreateView gives none, then calls init().
 */
public class BaseDialogFragment extends DialogFragment {

    // Overridden by the dialogs to set themselves up once their views are bound.
    void init() {
    }
}
