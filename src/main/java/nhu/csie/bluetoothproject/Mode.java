/*
 * Abstract base that stores a context, a view and that view's width and height for subclasses,
 * which supply their own window setup, window adjustment, initialization and focus-change setup.
 */
package nhu.csie.bluetoothproject;

import android.content.Context;
import android.view.View;

public abstract class Mode {
	protected Context context = null;
	protected View mView = null;
	protected int vWidth;
	protected int vHeight;
	public Mode(Context context,View mView,int vWidth,int vHeight){
		this.context = context;
		this.mView = mView;
		this.vWidth = vWidth;
		this.vHeight = vHeight;
	}
	protected abstract void initWindow();
	protected abstract void adjustWindow();
	protected abstract void init();
	protected abstract void initOnWindowFocusChanged();
	
}
