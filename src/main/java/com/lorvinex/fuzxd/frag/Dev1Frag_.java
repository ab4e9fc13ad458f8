/*
 * Makes Dev1Frag usable as a screen by inflating frag_dev1 when the superclass gives no view,
 * storing its buttons, edit boxes and labels in the inherited fields, and then calling init().
 * Click handlers are attached through the onClick helper, which looks each id up again and skips
 * any that are absent. The root layout gets a touch handler and etDigits a focus handler. onCreate
 * registers this fragment on its private notifier and onViewCreated fires it, so binding runs once
 * for each view that is created. onDestroyView nulls every field again.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of frag_dev1 to the fields of Dev1Frag, routes each button to its generator,
 * and hands the date and supplier pickers' results (request codes 35 and 72) to their methods.
 */
public final class Dev1Frag_ extends Dev1Frag implements HasViews, OnViewChangedListener {

  /**
   * Each instance has its own notifier, so only this fragment's view creation triggers its
   * binding.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Root of the current view tree. It is null outside the onCreateView to onDestroyView span.
   */
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes this notifier the current static one and returns the previous
    // notifier. init_ must run between this swap and the restore so that its registration lands
    // here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Putting the earlier notifier back keeps fragments created later from registering here.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The field is read once into a local, so the null check and the lookup use the same
    // reference.
    View view = contentView_;
    if (view == null) {
      return null;
    }
    return (T) view.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The superclass is asked first, and this class inflates frag_dev1 only if that call returns
    // null.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      contentView_ = inflater.inflate(R.layout.frag_dev1, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The fragment can outlive its view, so all view references are dropped. Later code sees null
    // until the next binding.
    contentView_ = null;
    layout = null;
    btnTestDb = null;
    btnTestServiceRunning = null;
    btnTestStopService = null;
    btnExportDB = null;
    btnInsertHuoP = null;
    etHuoP = null;
    btnGenHuoP = null;
    btnInsertKeHTH = null;
    etKeHTH = null;
    btnInsertKeHDingH = null;
    etKeHDingH = null;
    btnClearTuP = null;
    btnInsertSales = null;
    etSale = null;
    etDate = null;
    btnInsertCustomer = null;
    etDigits = null;
    btnLogout = null;
    etGongYS = null;
    btnInsertGongYS = null;
    btnChangeDB = null;
    btnInsertColor = null;
    btnInsertSiz = null;
    btnShouZFL = null;
    btnHuoPFL = null;
    btnInsertShouZ = null;
    etShouZ = null;
    tvGongYSNo = null;
    tvDayBegin = null;
    tvDayEnd = null;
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
   * Use this rather than new Dev1Frag(), which would get no binding, because build() creates this
   * subclass.
   */
  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each cast has to match the widget type in the layout, or binding throws ClassCastException.
    // A missing id leaves its field null.
    layout = (LinearLayout) hasViews.internalFindViewById(R.id.layout);
    btnTestDb = (Button) hasViews.internalFindViewById(R.id.btnTestDb);
    btnTestServiceRunning = (Button) hasViews.internalFindViewById(R.id.btnTestServiceRunning);
    btnTestStopService = (Button) hasViews.internalFindViewById(R.id.btnTestStopService);
    btnExportDB = (Button) hasViews.internalFindViewById(R.id.btnExportDB);
    btnInsertHuoP = (Button) hasViews.internalFindViewById(R.id.btnInsertHuoP);
    etHuoP = (EditText) hasViews.internalFindViewById(R.id.etHuoP);
    btnGenHuoP = (Button) hasViews.internalFindViewById(R.id.btnGenHuoP);
    btnInsertKeHTH = (Button) hasViews.internalFindViewById(R.id.btnInsertKeHTH);
    etKeHTH = (EditText) hasViews.internalFindViewById(R.id.etKeHTH);
    btnInsertKeHDingH = (Button) hasViews.internalFindViewById(R.id.btnInsertKeHDingH);
    etKeHDingH = (EditText) hasViews.internalFindViewById(R.id.etKeHDingH);
    btnClearTuP = (Button) hasViews.internalFindViewById(R.id.btnClearTuP);
    btnInsertSales = (Button) hasViews.internalFindViewById(R.id.btnInsertSales);
    etSale = (EditText) hasViews.internalFindViewById(R.id.etSale);
    etDate = (EditText) hasViews.internalFindViewById(R.id.etDate);
    btnInsertCustomer = (Button) hasViews.internalFindViewById(R.id.btnInsertCustomer);
    etDigits = (EditText) hasViews.internalFindViewById(R.id.etDigits);
    btnLogout = (Button) hasViews.internalFindViewById(R.id.btnLogout);
    etGongYS = (EditText) hasViews.internalFindViewById(R.id.etGongYS);
    btnInsertGongYS = (Button) hasViews.internalFindViewById(R.id.btnInsertGongYS);
    btnChangeDB = (Button) hasViews.internalFindViewById(R.id.btnChangeDB);
    btnInsertColor = (Button) hasViews.internalFindViewById(R.id.btnInsertColor);
    btnInsertSiz = (Button) hasViews.internalFindViewById(R.id.btnInsertSiz);
    btnShouZFL = (Button) hasViews.internalFindViewById(R.id.btnShouZFL);
    btnHuoPFL = (Button) hasViews.internalFindViewById(R.id.btnHuoPFL);
    btnInsertShouZ = (Button) hasViews.internalFindViewById(R.id.btnInsertShouZ);
    etShouZ = (EditText) hasViews.internalFindViewById(R.id.etShouZ);
    tvGongYSNo = (TextView) hasViews.internalFindViewById(R.id.tvGongYSNo);
    tvDayBegin = (TextView) hasViews.internalFindViewById(R.id.tvDayBegin);
    tvDayEnd = (TextView) hasViews.internalFindViewById(R.id.tvDayEnd);
    // Handlers are attached by id, independently of the fields above, so a view wired here does
    // not need a field.
    onClick(hasViews, R.id.btnTestDb, view -> onClickBtnTestDb());
    onClick(hasViews, R.id.btnTest, view -> onClickBtnTest());
    onClick(hasViews, R.id.btnTestStopService, view -> btnTestStopServiceClicked());
    // This is the only handler that receives the clicked view. The others ignore it.
    onClick(hasViews, R.id.btnExportDB, view -> btnExportDBClicked(view));
    onClick(hasViews, R.id.btnChangeDB, view -> onClickBtnChangeDB());
    onClick(hasViews, R.id.btnLogout, view -> setBtnLogout());
    // Taps on the etDate and etGongYS edit boxes are handled like button clicks.
    onClick(hasViews, R.id.etDate, view -> onClickEtDate());
    onClick(hasViews, R.id.etGongYS, view -> onClickEtGongYS());
    onClick(hasViews, R.id.btnInsertColor, view -> onClickBtnInsertColor());
    onClick(hasViews, R.id.btnInsertSiz, view -> onClickBtnInsertSiz());
    onClick(hasViews, R.id.btnHuoPFL, view -> onClickBtnHuoPFL());
    onClick(hasViews, R.id.btnShouZFL, view -> onClickBtnShouZFL());
    onClick(hasViews, R.id.btnInsertGongYS, view -> onClickBtnGongYS());
    onClick(hasViews, R.id.btnInsertCustomer, view -> onClickBtnInsertCustomer());
    onClick(hasViews, R.id.btnInsertHuoP, view -> onClickBtnInsertHuoP());
    onClick(hasViews, R.id.btnGenHuoP, view -> btnGenHuoPClicked());
    onClick(hasViews, R.id.btnInsertSales, view -> onClickBtnInsertSales());
    onClick(hasViews, R.id.btnInsertKeHTH, view -> onClickBtnInsertKeHTH());
    onClick(hasViews, R.id.btnInsertKeHDingH, view -> onClickBtnInsertKeHDingH());
    onClick(hasViews, R.id.btnInsertShouZ, view -> onClickBtnInsertShouZ());
    onClick(hasViews, R.id.btnClearTuP, view -> onClickBtnClearTuP());
    {
      View view = hasViews.internalFindViewById(R.id.layout);
      if (view != null) {
        // Returning true consumes the gesture, so setLayout runs for every event in it. One tap
        // delivers at least a down and an up event, which means two calls.
        view.setOnTouchListener((touched, motionEvent) -> {
          Dev1Frag_.this.setLayout();
          return true;
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.etDigits);
      if (view != null) {
        // The focus listener fires both when etDigits gains focus and when it loses it. hasFocus
        // tells onFocusChangeEtDigits which of the two happened.
        view.setOnFocusChangeListener((focused, hasFocus) -> Dev1Frag_.this.onFocusChangeEtDigits(hasFocus));
      }
    }
    // init() runs last, once every field and handler is set.
    init();
  }

  /**
   * Looks up the id in the current view and attaches the listener only if the view exists, so
   * absent ids are skipped silently.
   */
  private static void onClick(HasViews hasViews, int id, View.OnClickListener listener) {
    View view = hasViews.internalFindViewById(id);
    if (view != null) {
      view.setOnClickListener(listener);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // resultCode is not checked, so a cancelled picker also reaches its handler, and its data can
    // then be null.
    switch (requestCode) {
      case 35 :
        onResult35(data);
        break;
      case 72 :
        onResult72(data);
        break;
      // Any other request code is ignored.
      default:
        break;
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, Dev1Frag> {

    @Override
    public Dev1Frag build() {
      // The arguments the builder has collected become the fragment's arguments. The fragment is
      // returned typed as the base class.
      Dev1Frag_ fragment_ = new Dev1Frag_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
