/*
 * Html.ImageGetter that returns a drawable at once and fills it in later, with a copy of each
 * image cached as a file on external storage. For an address with a listed scheme it builds a file
 * path from the MD5 of the address and the text after its last dot. If that file exists it is
 * decoded at once. Otherwise the drawable shows a default resource while ImageLoader fetches the
 * image; the callback writes the image as PNG to that path, reads it back, and re-sets the
 * TextView's text. The drawable object is shared between getDrawable and that callback.
 */
package com.quareren.minshi.greatteacher.qqchat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.utils.ImageUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;

public class CopyOfURLImgBitMapGetter_bk implements Html.ImageGetter {

	
	Context mcontext;
	TextView mTextView;
	DisplayImageOptions options = EcmobileApp.options;
	
	public CopyOfURLImgBitMapGetter_bk(Context context, TextView textview)
	{
		mcontext = context;
		mTextView = textview;
		

	}
	
	public Drawable getDrawable(String url)
	{
		final URLBitmapDrawable urlDrawable = new URLBitmapDrawable();
		ImageSize mImageSize = new ImageSize(100, 100);
		
		if(!StringUtils.isEmpty(url))
        {
        	if (url.contains("http://") || url.contains("file:///") || url.contains("content://") || url.contains("assets://") ||url.contains("assets://") ||url.contains("drawable://"))
        	{
        		String imageName = StringUtils.getMD5(url);
        		String sdcardPath = Environment.getExternalStorageDirectory().toString();
        		String[] ss = url.split("\\.");
        		String ext = ss[ss.length - 1];
        		
        		
        		// The path is the external storage root, then the package name as a folder, then
        		// "<md5>.<ext>".
        		String path = sdcardPath+"/"+mcontext.getPackageName()+"/"+ imageName + "." + ext;
        		File file = new File(path);
        		
        		if (file.exists())
        		{
        			Bitmap dtDir =  ImageUtil.getDiskBitmap(path);
        			// Each drawable keeps its own bitmap, so each image in the text shows its own.
        			urlDrawable.bitmap = dtDir;
        			urlDrawable.setBounds(0, 0, dtDir.getWidth(), dtDir.getHeight());
        			mTextView.invalidate();
        			// Re-setting the same text forces a new layout, so the image span picks up the
        			// drawable's new bounds.
        			mTextView.setText(mTextView.getText());
        		}
        		else//临时图添加
        		{
        			Bitmap btDef = BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.default_image);
        			urlDrawable.bitmap = btDef;
        			// Placeholder bounds come from the drawable itself, so they depend on the
        			// bitmap just assigned.
        			urlDrawable.setBounds(0, 0, urlDrawable.getIntrinsicWidth(), urlDrawable.getIntrinsicHeight());
        			
    				// The load is asynchronous with a 100x100 target size, so the placeholder is
    				// what the caller receives first.
    				ImageLoader.getInstance().loadImage(url, mImageSize,options,new SimpleImageLoadingListener()
                    {
    					public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage)
                        {
    							// The loaded bitmap is assigned before the file write, so the
    							// drawable already holds it if the write fails.
    							urlDrawable.bitmap = loadedImage;
    							
    							// Any exception while writing or reading back is swallowed; the
    							// drawable then keeps the loaded bitmap with the placeholder
    							// bounds, and the text is not re-set.
    							try {
    				    			
    				    			File file = new File(path);
    				    			String dir = file.getParent();
    				    			File dirFile = new File(dir);
    				    			if (!dirFile.exists()) {
    				    				dirFile.mkdirs();
    				    			}

    				    			file.createNewFile();

    				    			FileOutputStream fileout = new FileOutputStream(file);
    				    			// PNG is lossless, so the quality argument 90 is ignored.
    				    			loadedImage.compress(Bitmap.CompressFormat.PNG, 90, fileout);
    				    			fileout.flush();
    				    			fileout.close();
    				    			Log.e("缓存网络图片","已经保存");
    				    			
    				    			// Reading the file back means the bounds come from the saved
    				    			// image.
    				    			Bitmap dtDir = ImageUtil.getDiskBitmap(path);
    				    			urlDrawable.bitmap = dtDir;
    			        			urlDrawable.setBounds(0, 0, dtDir.getWidth(), dtDir.getHeight());
    			        			mTextView.invalidate();
    			        			mTextView.setText(mTextView.getText());
    				    			

    				    		} catch (Exception e) {
    				    		}
                        }
                    });
        		}
        	}
        }
		// Returned before any download completes; for an empty or unmatched address no bitmap is
		// ever set.
		return urlDrawable; 
	}

}
