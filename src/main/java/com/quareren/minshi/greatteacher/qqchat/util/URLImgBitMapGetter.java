/*
 * Html.ImageGetter that returns an empty drawable at once and fills it when ImageLoader finishes.
 * For an address with a listed scheme it asks ImageLoader for a 100x100 crop-scaled image aimed at
 * a NonViewAware rather than a view. On completion the drawable takes the bitmap and sizes its
 * bounds to it. The TextView's text is then re-set so the layout is redone. This class writes
 * nothing to disk itself.
 */
package com.quareren.minshi.greatteacher.qqchat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class URLImgBitMapGetter implements Html.ImageGetter {

	
	Context mcontext;
	TextView mTextView;
	DisplayImageOptions options = EcmobileApp.options;
	
	public URLImgBitMapGetter(Context context, TextView textview)
	{
		mcontext = context;
		mTextView = textview;
		

	}
	public Drawable getDrawable(String url) {
		final URLBitmapDrawable urlDrawable = new URLBitmapDrawable();
		ImageSize mImageSize = new ImageSize(100, 100);
		
		if(!StringUtils.isEmpty(url))
        {
        	if (url.contains("http://") || url.contains("https://") || url.contains("file:///") || url.contains("content://") || url.contains("assets://") ||url.contains("assets://") ||url.contains("drawable://"))
        	{
        		// A target of its own per drawable, so two loads of one address don't cancel each other.
        		ImageLoader.getInstance().displayImage(url, new NonViewAware(mImageSize, ViewScaleType.CROP),options,new SimpleImageLoadingListener()
                {
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage)
                    {
                            // Each drawable keeps its own image, so several images each show theirs.
                            urlDrawable.bitmap = loadedImage;                              
                            // Bounds use the decoded bitmap's own size, which can differ from the
                            // 100x100 target passed to the loader.
                            urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
                            mTextView.invalidate();
                            // Setting the same text again makes the TextView lay out anew, so the
                            // span shows the image at its new bounds.
                            mTextView.setText(mTextView.getText());
                    }
                });
        	}
        }
		
		// The caller gets this drawable before loading ends, and the callback fills it in place.
		return urlDrawable;
	}
	

}
