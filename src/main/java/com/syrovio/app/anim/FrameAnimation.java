package com.syrovio.app.anim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * 由图片资源组成的逐帧动画，每帧1秒
 * */
public class FrameAnimation extends AnimationDrawable {  
	 
    /**
     * Each resource id in frameIds becomes one frame shown for 1000 ms, in array order; an empty array
     * yields an animation with no frames.
     */
    public FrameAnimation(Context context,int[] frameIds) {  
	    for(int frameId : frameIds) {
		    Drawable frame = context.getResources().getDrawable(frameId);  
	    	addFrame(frame, 1000);
	    }
    }
}
