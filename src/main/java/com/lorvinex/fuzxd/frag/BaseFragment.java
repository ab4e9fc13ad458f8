package com.lorvinex.fuzxd.frag;

import androidx.fragment.app.Fragment;

/**
 * Base of the screens that MainAct shows in its container. It builds no view: each generated
 * subclass inflates its own layout when onCreateView gives none, then calls init().
 */
public class BaseFragment extends Fragment {

    // Overridden by the screens to set themselves up once their views are bound.
    void init() {
    }
}
