/*
 * Popup menu built on a LinearLayout content view: each addActionItem call records the item and
 * appends a TextView row with its icon on the left. A row tap reports its position and action id
 * to the listener, if one is set, and then always dismisses the popup. show anchors the popup
 * below the given view.
 */
package com.ralledor.gradient.photoeffect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup window listing its action items, each an icon and a title, laid out in the given
 * LinearLayout orientation. A tap on an item reports it to the listener and closes the popup.
 */
public class QuickAction extends PopupWindow {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final List<ActionItem> actionItems = new ArrayList<ActionItem>();
	private final LinearLayout track;
	private OnActionItemClickListener listener;

	public QuickAction(Context context, int orientation) {
		// The last argument makes the popup focusable, so it takes key input while it is shown.
		super(new LinearLayout(context), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		track = (LinearLayout) getContentView();
		track.setOrientation(orientation);
		track.setBackgroundColor(Color.WHITE);
	}

	public void addActionItem(final ActionItem action) {
		// Read before the add, so pos equals the item's index in actionItems and among track's
		// children: the first item gets 0, the second 1.
		final int pos = actionItems.size();
		actionItems.add(action);
		TextView item = new TextView(track.getContext());
		item.setText(action.getTitle());
		item.setTextColor(Color.BLACK);
		item.setPadding(20, 20, 20, 20);
		item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		item.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The listener field is read at tap time, so a listener set after the items were
				// added still gets the taps.
				if (listener != null)
					listener.onItemClick(QuickAction.this, pos, action.getActionId());
				dismiss();
			}
		});
		track.addView(item);
	}

	public ActionItem getActionItem(int index) {
		return actionItems.get(index);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	/**
	 * 0 turns the popup's animation off; any other style uses the framework's dialog animation.
	 */
	public void setAnimStyle(int animStyle) {
		setAnimationStyle(animStyle == 0 ? 0 : android.R.style.Animation_Dialog);
	}
}
