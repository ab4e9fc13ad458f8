/*
 * Makes SelectSupplierFrag usable as a screen. When the superclass supplies no view it inflates
 * frag_select_supplier_page, stores the found widgets in the inherited fields, and attaches a
 * handler to each button, to the two layouts and to the key box. After that it calls init().
 * onCreate registers this fragment on its private AndroidAnnotations notifier, and onViewCreated
 * fires that notifier, so binding and init() run once for each view that is created. onDestroyView
 * nulls every bound field again, and onActivityResult sends the editor's result to onResult.
 */
package com.lorvinex.fuzxd.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the frag_select_supplier_page views into the SelectSupplierFrag fields, routes clicks, key
 * edits and result 1 of the supplier editor, then calls init(). Create it through builder().
 */
public final class SelectSupplierFrag_
    extends SelectSupplierFrag
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, so only this fragment's view creation triggers its
     * binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the current view tree. It is null outside the onCreateView to onDestroyView span,
     * and while it is null every lookup returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier the current static one and returns the previous
        // notifier. init_ registers with whatever notifier is current, so it must run between this
        // swap and the restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back keeps fragments created later from registering here.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A null result makes onViewChanged leave its fields null and skip their listeners.
        if (contentView_ == null) {
            return null;
        }
        // No cast is written here. The result is converted to whatever T the caller expects, so a
        // type mismatch shows up at the caller's cast.
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass is asked first, and this class inflates its own layout only if that call
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.frag_select_supplier_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so every view reference is dropped here. Code that
        // runs afterwards must expect these fields to be null until the next binding.
        contentView_ = null;
        layout = null;
        etKey = null;
        btnNo = null;
        btnClose = null;
        btnAdd = null;
        btnMode = null;
        btnSpan1 = null;
        btnSpan2 = null;
        btnSpan3 = null;
        btnSpan4 = null;
        btnSpan5 = null;
        layoutSpan = null;
        rvData = null;
        tvMode = null;
        tvSpanCount = null;
        tvGongYSNo = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after super.onViewCreated, when the view returned from onCreateView already
        // belongs to the fragment, so internalFindViewById can find the widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Use this rather than new SelectSupplierFrag(), which would get no binding, because build()
     * creates this subclass.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast has to match the widget type in the layout, or binding throws
        // ClassCastException. Here layout is a RelativeLayout and layoutSpan a LinearLayout. A
        // missing id leaves its field null.
        layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout));
        etKey = ((EditText) hasViews.internalFindViewById(R.id.etKey));
        btnNo = ((FancyButton) hasViews.internalFindViewById(R.id.btnNo));
        btnClose = ((FancyButton) hasViews.internalFindViewById(R.id.btnClose));
        btnAdd = ((FancyButton) hasViews.internalFindViewById(R.id.btnAdd));
        btnMode = ((FancyButton) hasViews.internalFindViewById(R.id.btnMode));
        btnSpan1 = ((ImageButton) hasViews.internalFindViewById(R.id.btnSpan1));
        btnSpan2 = ((ImageButton) hasViews.internalFindViewById(R.id.btnSpan2));
        btnSpan3 = ((ImageButton) hasViews.internalFindViewById(R.id.btnSpan3));
        btnSpan4 = ((ImageButton) hasViews.internalFindViewById(R.id.btnSpan4));
        btnSpan5 = ((ImageButton) hasViews.internalFindViewById(R.id.btnSpan5));
        layoutSpan = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutSpan));
        rvData = ((RecyclerView) hasViews.internalFindViewById(R.id.rvData));
        tvMode = ((TextView) hasViews.internalFindViewById(R.id.tvMode));
        tvSpanCount = ((TextView) hasViews.internalFindViewById(R.id.tvSpanCount));
        tvGongYSNo = ((TextView) hasViews.internalFindViewById(R.id.tvGongYSNo));
        // Each handler is attached only if its view was found, so the listeners for missing ids
        // are skipped.
        if (btnMode != null) {
            btnMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The unqualified call resolves to the fragment's own method because the
                    // anonymous listener declares none of that name.
                    onClickBtnMode();
                }
            });
        }
        // The five span buttons each get their own handler, onClickBtnSpan1 to onClickBtnSpan5,
        // rather than one shared handler with an index.
        if (btnSpan1 != null) {
            btnSpan1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnSpan1();
                }
            });
        }
        if (btnSpan2 != null) {
            btnSpan2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnSpan2();
                }
            });
        }
        if (btnSpan3 != null) {
            btnSpan3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnSpan3();
                }
            });
        }
        if (btnSpan4 != null) {
            btnSpan4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnSpan4();
                }
            });
        }
        if (btnSpan5 != null) {
            btnSpan5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnSpan5();
                }
            });
        }
        if (btnNo != null) {
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnNo();
                }
            });
        }
        if (btnAdd != null) {
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnAdd();
                }
            });
        }
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnClose();
                }
            });
        }
        // The root layout gets a click listener, not a touch listener, so setLayout runs once per
        // completed tap.
        if (layout != null) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setLayout();
                }
            });
        }
        if (layoutSpan != null) {
            // Clicking the layoutSpan container calls onTouchLayoutSpan, although the listener
            // reacts to clicks rather than raw touches.
            layoutSpan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTouchLayoutSpan();
                }
            });
        }
        if (etKey != null) {
            // onTextChanged fires on every change to the key box, whether typed or set from code,
            // so onTextChange runs once per keystroke. The before and after callbacks do nothing.
            etKey.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    onTextChange();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // init() runs last, once every field and listener is in place.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is what SetSupplier2Frag answers with, for an add and for an edit.
        switch (requestCode) {
            // Any other request code is ignored. resultCode is not checked, so a cancelled editor
            // also reaches onResult, and its data can then be null.
            case 1:
                onResult(data);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SelectSupplierFrag>
    {

        @Override
        public SelectSupplierFrag build() {
            // The arguments the builder has collected become the fragment's arguments. The
            // fragment is returned typed as the base class.
            SelectSupplierFrag_ fragment_ = new SelectSupplierFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
