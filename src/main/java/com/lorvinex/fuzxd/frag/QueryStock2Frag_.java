/*
 * Subclass of QueryStock2Frag that supplies the frag_query_stock2 layout when the parent creates
 * no view, copies the layout's views into the parent's fields and routes the btnClose and btnAdd
 * taps to the parent's handlers. onCreate registers this object with its own notifier, and
 * onViewCreated fires that notifier, so the lookup in onViewChanged runs only once a content view
 * exists. The parent's init() is called last, after every field is set. onDestroyView clears the
 * view and the same fifteen fields that onViewChanged sets.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvinex.fuzxd.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the frag_query_stock2 views and click handlers of QueryStock2Frag. Create instances
 * through builder() so this binding runs.
 */
public final class QueryStock2Frag_ extends QueryStock2Frag
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance: it is current only during onCreate, where the registration happens,
     * and onViewCreated fires it once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Before onCreateView or after onDestroyView this returns null, so any lookup then leaves the
     * field null; the unchecked cast means a wrong type only fails at the caller's assignment.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T)(contentView_ == null?null:contentView_.findViewById(id)));
    }

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so registration in init_ lands
        // on this instance's notifier and the old one is restored afterwards, leaving other
        // registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built by the parent takes precedence; the layout is inflated only on null, with
        // attachToRoot false so the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_query_stock2, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view and every bound view field keeps the destroyed hierarchy from being
        // held while the fragment itself lives on.
        contentView_ = null;

        layout = null;
        btnClose = null;
        btnAdd = null;
        tvModel = null;
        tvSupplierName = null;
        tvTuPNo = null;
        tvHuoPNo = null;
        tvPcs = null;
        tvData = null;
        tvFrom = null;
        tvPosition = null;
        svColor = null;
        layoutDtl = null;
        imgTuP = null;
        layoutList = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static QueryStock2Frag_.FragmentBuilder_ builder() {
        return new QueryStock2Frag_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        layout = hasViews.internalFindViewById(R.id.layout);
        btnClose = hasViews.internalFindViewById(R.id.btnClose);
        btnAdd = hasViews.internalFindViewById(R.id.btnAdd);
        tvModel = hasViews.internalFindViewById(R.id.tvModel);
        tvSupplierName = hasViews.internalFindViewById(R.id.tvSupplierName);
        tvTuPNo = hasViews.internalFindViewById(R.id.tvTuPNo);
        tvHuoPNo = hasViews.internalFindViewById(R.id.tvHuoPNo);
        tvPcs = hasViews.internalFindViewById(R.id.tvPcs);
        tvData = hasViews.internalFindViewById(R.id.tvData);
        tvFrom = hasViews.internalFindViewById(R.id.tvFrom);
        tvPosition = hasViews.internalFindViewById(R.id.tvPosition);
        svColor = hasViews.internalFindViewById(R.id.svColor);
        layoutDtl = hasViews.internalFindViewById(R.id.layoutDtl);
        imgTuP = hasViews.internalFindViewById(R.id.imgTuP);
        layoutList = hasViews.internalFindViewById(R.id.layoutList);
        // A layout without this id yields null here, and the check avoids a NullPointerException
        // when setting the listener.
        if (btnClose!= null) {
            btnClose.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    QueryStock2Frag_.this.setBtnClose();
                }

            });
        }
        if (btnAdd!= null) {
            btnAdd.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    QueryStock2Frag_.this.onClickBtnAdd();
                }

            });
        }
        // Runs after all fields and listeners are set, so the parent's setup can rely on them.
        init();
    }

    /**
     * Request code 1 comes back from the order editor opened by btnAdd.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1, setResult is called whatever resultCode is and without the returned
        // data; any other code only reaches the parent.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  1 :
                setResult();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<QueryStock2Frag_.FragmentBuilder_, QueryStock2Frag>
    {


        @Override
        public QueryStock2Frag build() {
            // Although the declared return type is the parent class, the object is this subclass,
            // which is what makes the view binding and click wiring happen; args holds whatever
            // was put through the builder.
            QueryStock2Frag_ fragment_ = new QueryStock2Frag_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
