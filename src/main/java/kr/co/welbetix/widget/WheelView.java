/*
 * A custom View that draws adapter strings in rows with the current item in a grey centre band.
 * Its height is the item height times the visible count. Touch moves become whole item steps,
 * clamped to the adapter range and applied through setCurrentItem, which is the one place that
 * tells listeners.
 */
package kr.co.welbetix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Wheel picker: shows the visible items around the current one, the current one in the middle
 * band. Dragging up or down by one item height moves the current item by one; every change of
 * the current item is told to the listeners.
 */
public class WheelView extends View {
	/**
	 * Item height is in dp; getItemHeight converts it with the screen density, so 36 dp at density
	 * 2 gives 72 px.
	 */
	private static final int ITEM_HEIGHT = 36;		// dp
	private static final int TEXT_SIZE = 18;		// dp

	public float density;

	private ArrayWheelAdapter<?> adapter = null;
	private int visibleItems = 5;
	private int currentItem = 0;
	private float lastY;
	private ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = context.getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	// 범위 밖이거나 같은 위치면 무시
	public void setCurrentItem(int index) {
		// With no adapter nothing changes. Listeners run only after currentItem is updated and a
		// redraw is requested, so a listener reading the wheel sees the new item.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	private int getItemHeight() {
		return (int) (ITEM_HEIGHT * density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// By default this asks for 5 × 72 = 360 px at density 2, which resolveSize may cut to the
		// parent's limit.
		int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		int center = getHeight() / 2;

		paint.setColor(Color.LTGRAY);
		canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
		if (adapter == null)
			return;

		paint.setTextSize(TEXT_SIZE * density);
		// Offsets run from -visibleItems/2 to +visibleItems/2; with 5 that is -2..2, five rows
		// centred on the current item.
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			int index = currentItem + i;
			// Rows before the first item or past the last are left blank, so item 0 sits in the
			// band with empty rows above it.
			if (index < 0 || index >= adapter.getItemsCount())
				continue;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// The baseline sits a third of the text size below the row centre; at 18 dp and
			// density 2 that is 12 px.
			canvas.drawText(adapter.getItem(index), getWidth() / 2, center + i * itemHeight + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// An upward drag, with y getting smaller, gives positive steps toward later items; the
			// cast truncates toward zero, so less than one item height of travel does nothing.
			int steps = (int) ((lastY - event.getY()) / getItemHeight());
			if (steps != 0 && adapter != null) {
				// Only the whole steps used are taken off lastY, so the rest carries into the next
				// move: with 72 px items, a 100 px drag moves one item and keeps 28 px.
				lastY -= steps * getItemHeight();
				// Clamped so that a fast drag past either end stops on the first or last item
				// instead of being rejected by setCurrentItem.
				setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + steps)));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
