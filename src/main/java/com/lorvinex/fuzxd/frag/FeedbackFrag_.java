/*
 * Makes FeedbackFrag usable as a screen by inflating frag_bug when the superclass gives no view,
 * binding the message box, list and refresh layout, and routing btnSend to btnSendClicked before
 * calling init(). It also overrides sync so that the base method runs on a background thread.
 * onSynced is overridden so that its base method is posted to the main thread. Because the base
 * sync ends by calling onSynced, each sync goes from the main thread to the background and back.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvinex.fuzxd.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of frag_bug to the fields of FeedbackFrag, routes the send button, and moves
 * sync to a background thread and onSynced back to the main thread.
 */
public final class FeedbackFrag_ extends FeedbackFrag implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier swap lets init_ register on this fragment's own notifier. The restore below
    // keeps fragments created later from using it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    View view = contentView_;
    if (view == null) {
      return null;
    }
    return (T) view.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The superclass is asked first, and this class inflates frag_bug only if that call returns
    // null.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.frag_bug, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After this the fields are null. The base onSynced returns early when getView() is null, so a
    // sync that finishes late does not use them.
    contentView_ = null;
    etMsg = null;
    fb_reply_list = null;
    fb_reply_refresh = null;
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

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    etMsg = (EditText) hasViews.internalFindViewById(R.id.etMsg);
    fb_reply_list = (ListView) hasViews.internalFindViewById(R.id.fb_reply_list);
    fb_reply_refresh = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.fb_reply_refresh);
    {
      View view = hasViews.internalFindViewById(R.id.btnSend);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            FeedbackFrag_.this.btnSendClicked();
          }
        });
      }
    }
    // init() runs after binding because it sets the adapter and refresh listener on the bound list
    // and refresh layout.
    init();
  }

  @Override
  void sync() {
    // The base sync is queued with no delay, so the caller, which is the send button or the
    // refresh listener, returns at once.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          // FeedbackFrag_.super runs the base body. Calling sync() here would re-enter this
          // override and queue itself again.
          FeedbackFrag_.super.sync();
        } catch (Throwable e) {
          // Anything the sync throws goes to the default uncaught-exception handler, as an
          // uncaught exception on an ordinary thread would.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void onSynced() {
    // The base sync calls onSynced() from the background thread, and virtual dispatch reaches this
    // override, so its view work is posted to the main thread with no delay.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        FeedbackFrag_.super.onSynced();
      }
    }, 0L);
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FeedbackFrag> {

    @Override
    public FeedbackFrag build() {
      // The arguments the builder has collected become the fragment's arguments. The fragment is
      // returned typed as the base class.
      FeedbackFrag_ fragment_ = new FeedbackFrag_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
