package kr.co.welbetix.widget;

/**
 * Items of a WheelView taken from an array.
 */
public class ArrayWheelAdapter<T> {
	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		// Each item is shown through its toString, so a null item throws.
		return items[index].toString();
	}
}
