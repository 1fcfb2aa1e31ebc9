/*
 * Opens a full-screen, untitled gallery screen from the photos_gallery layout, backed by an
 * ImageAdapter. It selects the item whose index arrives in the launching intent's "position"
 * extra, or 0 when absent. It then attaches the scale animation to the gallery.
 */
package com.quareren.minshi.greatteacher.Photos;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quareren.minshi.greatteacher.R;

public class GalleryActivity extends Activity{	    
	
        private DisplayMetrics dm;     
        public int i_position=0;
        @Override
        public void onCreate(Bundle savedInstanceState) {
        	super.onCreate(savedInstanceState);
        	// Must come before setContentView; Android rejects window feature requests once
        	// content is set.
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.photos_gallery);
             
            dm = new DisplayMetrics();     
            getWindowManager().getDefaultDisplay().getMetrics(dm);  
          
            GalleryExt g = (GalleryExt) findViewById(R.id.ga);  
            i_position=getIntent().getIntExtra("position", 0);
            
            ImageAdapter ia=new ImageAdapter(this);          
            g.setAdapter(ia );         
            // Called after setAdapter so the index refers to the adapter's items.
            g.setSelection(i_position);
             
            Animation an = AnimationUtils.loadAnimation(this, R.anim.scale);
            //容器加载动画
            g.setAnimation(an);
        }
        
}
