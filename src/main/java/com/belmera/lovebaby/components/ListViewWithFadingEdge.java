package com.belmera.lovebaby.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.belmera.lovebaby.R;

/**
 * 可设置滑动阴影区域的 listview
 *
 */
public class ListViewWithFadingEdge extends ListView {
	
	public ListViewWithFadingEdge(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
    }
	
    
	public ListViewWithFadingEdge(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public ListViewWithFadingEdge(Context context) {
        super(context);
    }

    /**
     * Set the length of the fading edge
     *
     * @return The length of the fading edge
     */
    @Override
    public int getVerticalFadingEdgeLength() {
        // The fade length always comes from the px320 dimension in pixels, regardless of any
        // fadingEdgeLength set in XML.
        return (int)getResources().getDimension(R.dimen.px320);
    }

    /*
     * Maximum amount the ListView scrolls in one step
     *
     * @return How many pixels the ListView may scroll at most
     */
    @Override
    public int getMaxScrollAmount() {
        // A fixed 1000 px cap per arrow-key scroll step, independent of the list's height.
        return 1000;
    }
}
