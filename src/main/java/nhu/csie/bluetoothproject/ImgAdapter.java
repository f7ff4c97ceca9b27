/*
 * Backs a grid of icons in which each position shows the drawable resource id stored at that
 * index, and getItem returns that id.
 */
package nhu.csie.bluetoothproject;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The icon grid of the one-key learning page: one image per drawable id, in the list's order.
 */
public class ImgAdapter extends BaseAdapter {
	private final Context context;
	private final List<Integer> list;

	public ImgAdapter(Context context, List<Integer> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// Only a new ImageView gets its size and scale type, because a recycled one keeps them;
		// the image itself is set again for every position.
		if (imageView == null) {
			imageView = new ImageView(context);
			// 64 dp in pixels, for example 128 px square on a screen of density 2.0.
			int size = (int) (64 * context.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		imageView.setImageResource(list.get(position));
		return imageView;
	}
}
