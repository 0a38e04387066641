/*
 * Base list adapter that serves a list of sharers by position; subclasses must still supply
 * getView.
 */
package com.selvivel.assistant.common.share.core;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.Arrays;
import java.util.List;

public abstract class BaseSharerAdapter extends BaseAdapter{
	protected List<Sharer> sharers;
	protected Context context;

	public BaseSharerAdapter(Context context, List<Sharer> sharers) {
		this.sharers = sharers;
		this.context = context;
	}

	public BaseSharerAdapter(Context context, Sharer... sharers) {
		// Arrays.asList returns a fixed-size view, so adding or removing sharers through this list
		// throws.
		this(context, Arrays.asList(sharers));
	}

	@Override
	public int getCount() {
		// A null list counts as zero items.
		return sharers == null ? 0 : sharers.size();
	}

	@Override
	public Sharer getItem(int position) {
		return sharers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays the same only while the list order does.
		return position;
	}
}
