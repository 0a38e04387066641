package com.selvivel.assistant.common.share;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvivel.assistant.common.share.core.BaseSharerAdapter;
import com.selvivel.assistant.common.share.core.Sharer;

import java.util.List;

/**
 * Shows each Sharer as a TextView with its name and its icon drawn above the text, at a fixed icon
 * size.
 */
public class GridViewShareAdapter extends BaseSharerAdapter {

	/**
	 * Computed once at class load, without a context, so it uses default metrics if the
	 * application instance is not yet set.
	 */
	private static final int ICON_SIZE = DimenHelper.dp2Px(50);
	FrameLayout.LayoutParams layoutParams;

	public GridViewShareAdapter(Context context, List<Sharer> sharers) {
		super(context, sharers);
	}

	public GridViewShareAdapter(Context context, Sharer... sharers) {
		super(context, sharers);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView layout;
		if (null == convertView) {
			layout = new TextView(context);
		} else {
			layout = (TextView) convertView;
		}
		
		// Applied on every call so that a recycled view is set up the same way as a new one.
		layout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		
		Sharer sharer = getItem(position);
		layout.setText(sharer.name);
		
		// setCompoundDrawables draws using the drawable's own bounds, so they must be set first;
		// this changes the bounds of the sharer's shared icon object.
		sharer.icon.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
		layout.setCompoundDrawables(null, sharer.icon, null, null);

		return layout;
	}

}
