/*
 * Forwards a click to ReturnOfCustomer3Frag.onRedrawDtlViewClick, handing it the text view, both
 * buttons, the index and the map captured at construction, plus the view that was clicked.
 */
package com.lorvinex.fuzxd.frag;

import android.view.View;
import android.widget.TextView;

import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public final class ReturnOfCustomer3FragClickListener implements View.OnClickListener {
	private final ReturnOfCustomer3Frag frag;
	private final TextView textView;
	private final FancyButton button;
	private final FancyButton otherButton;
	private final int index;
	private final Map map;

	/**
	 * Every argument is stored as given and passed on unchanged on each click, so one instance
	 * stays bound to one set of views and one index.
	 */
	public ReturnOfCustomer3FragClickListener(ReturnOfCustomer3Frag frag, TextView textView, FancyButton button, FancyButton otherButton, int index, Map map) {
		this.frag = frag;
		this.textView = textView;
		this.button = button;
		this.otherButton = otherButton;
		this.index = index;
		this.map = map;
	}

	@Override
	public final void onClick(View view) {
		this.frag.onRedrawDtlViewClick(this.textView, this.button, this.otherButton, this.index, this.map, view);
	}
}
