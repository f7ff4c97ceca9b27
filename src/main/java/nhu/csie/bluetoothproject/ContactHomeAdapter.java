/*
 * Builds a letter index once in the constructor by walking the list in order and keeping the first
 * row for each initial, then gives that same map to the QuickAlphabeticBar, so the bar's jumps and
 * the list's headings agree. getView works out each row's initial again and shows the heading only
 * on the row the map points to.
 */
package nhu.csie.bluetoothproject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BRARARA.S_REMOTE_T.R;

import java.util.HashMap;
import java.util.List;

/**
 * Brand rows in the list's own order. The first name of each initial carries the letter heading,
 * and the alphabetic bar is handed each letter's first row; names not starting with A-Z go under
 * '#'.
 */
public class ContactHomeAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<String> list;
	/**
	 * Maps "A" to "Z" or "#" to the first row with that initial. It is filled only in the
	 * constructor, so later edits to the list are not indexed.
	 */
	private final HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

	public ContactHomeAdapter(Context context, List<String> list, QuickAlphabeticBar alpha) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		for (int i = 0; i < list.size(); i++) {
			String letter = getAlpha(list.get(i));
			// Only the first occurrence is kept. For ["Acer","Apple","Sony"] the map is A→0 and
			// S→2, so a name whose initial also appears earlier gets no heading.
			if (!alphaIndexer.containsKey(letter))
				alphaIndexer.put(letter, i);
		}
		alpha.setAlphaIndexer(alphaIndexer);
	}

	private static String getAlpha(String name) {
		// An empty name goes under '#' instead of failing on charAt(0). Lower case is raised, so
		// "lg" files under "L", while digits and non-Latin letters fall to '#'.
		char c = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
		return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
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
		if (convertView == null)
			convertView = inflater.inflate(R.layout.select_list_item, parent, false);
		TextView alpha = (TextView) convertView.findViewById(R.id.alpha);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		String letter = getAlpha(list.get(position));
		name.setText(list.get(position));
		alpha.setText(letter);
		// Recycled views keep their old visibility, so it is set both ways on every call. get()
		// finds every row's letter because the constructor indexed them all.
		alpha.setVisibility(alphaIndexer.get(letter) == position ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
