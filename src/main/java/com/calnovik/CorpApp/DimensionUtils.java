/*
 * Converts between dp and pixels and reports the screen size, caching the display density and
 * pixel dimensions in static fields. Every public method fills that cache from the first View it
 * receives, and later calls reuse those values whatever view they pass.
 */
package com.calnovik.CorpApp;

import android.view.View;

public final class DimensionUtils {
	
    private static float pixelsPerOneDp;
    
    private static float screenWidthPixel;
    
    private static float screenHeightPixel;
    
    /**
     * Set only by initialise and never reset, so display metrics are read once per process.
     */
    private static boolean isInitialised = false;

    private static void initialise(View view) {
        pixelsPerOneDp = view.getResources().getDisplayMetrics().density;
        screenWidthPixel = view.getResources().getDisplayMetrics().widthPixels;
        screenHeightPixel = view.getResources().getDisplayMetrics().heightPixels;
        
        isInitialised = true;
    }

    public static float pxToDp(View view, float px) {
        if (!isInitialised) {
            initialise(view);
        }

        // For example, with a density of 2.0, 300 px gives 150 dp.
        return px / pixelsPerOneDp;
    }
    
    public static float getWidthScreeDp(View view){
    	 if (!isInitialised) {
             initialise(view);
         }
    	 
    	 return (screenWidthPixel / pixelsPerOneDp);
    }
    
    public static float getWidthScreenPixel(View view){
   	 if (!isInitialised) {
            initialise(view);
        }
   	 
   	 return screenWidthPixel;
   }
    
    public static float getHeightScreeDp(View view){
    	 if (!isInitialised) {
             initialise(view);
         }
    	 
    	 return (screenHeightPixel / pixelsPerOneDp);
   }
   
   public static float getHeightScreenPixel(View view){
  	 if (!isInitialised) {
           initialise(view);
       }
  	 
  	 return screenHeightPixel;
  }


    public static float dpToPx(View view, float dp) {
        if (!isInitialised) {
            initialise(view);
        }

        return dp * pixelsPerOneDp;
    }

}
