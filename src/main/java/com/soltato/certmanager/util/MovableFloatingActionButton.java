/*
 * Lets a floating action button be dragged inside its parent by listening to its own touches. A
 * touch-down stores the press point and the view-to-finger offset in fields, moves reposition the
 * view within the parent's bounds, and a release near the press point becomes a click.
 */
package com.soltato.certmanager.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A FloatingActionButton that the user can drag within its parent. A touch that does not move
 * past the tolerance stays a click; show, hide and click are FloatingActionButton's own.
 */
public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {

	/**
	 * In raw screen pixels; the release must lie within this distance on both axes to count as a
	 * click.
	 */
	private static final float CLICK_DRAG_TOLERANCE = 10;

	private float downRawX, downRawY, dX, dY;

	public MovableFloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downRawX = motionEvent.getRawX();
				downRawY = motionEvent.getRawY();
				// Keeps the view's position relative to the finger: a view at x 100 touched at raw
				// 150 gives dX -50, so a finger at 200 places the view at 150.
				dX = view.getX() - downRawX;
				dY = view.getY() - downRawY;
				return true;
			case MotionEvent.ACTION_MOVE:
				View parent = (View) view.getParent();
				// Clamped to the parent: with a parent 1080 wide and a view 160 wide, x stays
				// within 0..920.
				view.setX(Math.max(0, Math.min(parent.getWidth() - view.getWidth(), motionEvent.getRawX() + dX)));
				view.setY(Math.max(0, Math.min(parent.getHeight() - view.getHeight(), motionEvent.getRawY() + dY)));
				return true;
			case MotionEvent.ACTION_UP:
				if (Math.abs(motionEvent.getRawX() - downRawX) < CLICK_DRAG_TOLERANCE
						&& Math.abs(motionEvent.getRawY() - downRawY) < CLICK_DRAG_TOLERANCE) {
					return performClick();
				}
				// A drag's release is consumed here, so it never clicks.
				return true;
			default:
				return super.onTouchEvent(motionEvent);
		}
	}
}
