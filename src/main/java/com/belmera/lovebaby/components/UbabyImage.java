/*
 * An image view that opens its bound link in a browser through CommonUtils when tapped; a null or
 * empty link makes the tap do nothing.
 */
package com.belmera.lovebaby.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.belmera.lovebaby.utils.CommonUtils;

/**
 * 可以设置绑定链接的图片
 *
 */
public class UbabyImage extends ImageView {
	
	private String linkUrl;
	
    public UbabyImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public UbabyImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UbabyImage(Context context) {
        this(context, null);
    }
    
    private void init() {
        // The listener is installed once, in the three-argument constructor that the other two
        // reach by chaining. A later setOnClickListener call replaces it, since a view keeps a
        // single click listener.
        super.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(linkUrl)) {
                    CommonUtils.openBrowser(getContext(), linkUrl);
                }
            }
        });
    }

	/**
	 * @return the link url
	 */
	public String getLinkUrl() {
		return linkUrl;
	}

	/**
	 * @param linkUrl the link url to set
	 */
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	
    
	
    
}
