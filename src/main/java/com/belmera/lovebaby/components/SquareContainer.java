/*
 * A relative layout that keeps itself square and holds one rounded, center-cropped image, which
 * other code can find by the id item_camera_img.
 */
package com.belmera.lovebaby.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belmera.lovebaby.R;
import com.makeramen.RoundedImageView;

public class SquareContainer extends RelativeLayout {

    public SquareContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SquareContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SquareContainer(Context context) {
        super(context);
        init();
    }
    
    /**
     * Each constructor calls this directly instead of chaining, so exactly one image view is added
     * per instance. The image is sized to the px218 dimension on both sides and centered, so it
     * stays in the middle of the square whatever the square's side.
     */
    private void init() {
        RelativeLayout.LayoutParams lp = new LayoutParams((int)getResources().getDimension(R.dimen.px218), (int)getResources().getDimension(R.dimen.px218));
        RoundedImageView iv = new RoundedImageView(getContext());
        iv.setCornerRadius(10f);
        iv.setId(R.id.item_camera_img);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(iv, lp);
    }

    // Height follows width so the container stays square
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
