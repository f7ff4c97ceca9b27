/*
 * Draws 27 labels, '#' then A to Z, in cells of equal height, and turns touches on them into list
 * jumps. A touch is mapped to a label using the height passed to setHight, while drawing uses the
 * view's measured height, so the two must match for a touch to land on the drawn letter. init,
 * setListView and setAlphaIndexer must all run before the first touch, because onTouchEvent uses
 * fastPosition, listView and the map directly.
 */
package nhu.csie.bluetoothproject;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.BRARARA.S_REMOTE_T.R;

import java.util.HashMap;

/**
 * The A-Z bar beside the brand list. Touching a letter scrolls the list to the first name with
 * that initial and shows the letter in fast_position until the finger lifts.
 */
public class QuickAlphabeticBar extends View {
	private static final String letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private TextView fastPosition;
	private ListView listView;
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	private int hight;
	private final Paint paint = new Paint();

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void init(Activity activity) {
		fastPosition = (TextView) activity.findViewById(R.id.fast_position);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setHight(int hight) {
		this.hight = hight;
	}

	/** The first row of each letter, as the list's adapter finds it. */
	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Lift and cancel only hide the popup. Every other action, including down and each move,
		// counts as a new selection, and returning true keeps the rest of the gesture coming here.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			fastPosition.setVisibility(View.INVISIBLE);
			return true;
		}
		// With hight 540 each cell is 20 px, so a touch at y=95 gives 95*27/540 = 4.75, index 4,
		// the letter "D".
		int index = (int) (event.getY() * letters.length() / hight);
		// Clamping keeps a finger dragged above or below the bar on '#' or 'Z' instead of indexing
		// outside the string.
		index = Math.max(0, Math.min(letters.length() - 1, index));
		String letter = letters.substring(index, index + 1);
		fastPosition.setText(letter);
		fastPosition.setVisibility(View.VISIBLE);
		Integer position = alphaIndexer.get(letter);
		// A letter with no brand still shows in fast_position but leaves the list where it is.
		if (position != null)
			listView.setSelection(position);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = (float) getHeight() / letters.length();
		paint.setTextSize(cell * 0.8f);
		for (int i = 0; i < letters.length(); i++)
			canvas.drawText(letters.substring(i, i + 1), getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
	}
}
