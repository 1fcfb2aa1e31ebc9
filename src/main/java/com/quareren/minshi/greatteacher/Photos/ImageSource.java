/*
 * Holds a shared static array of image IDs, currently empty.
 */
package com.quareren.minshi.greatteacher.Photos;

//图片源  
public class ImageSource {
        
    static Integer[] mThumbIds = {};  
		
}
