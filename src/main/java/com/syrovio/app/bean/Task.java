/*
 * Image load task whose equality depends on its name alone.
 */
package com.syrovio.app.bean;

import android.graphics.Bitmap;

import com.syrovio.app.util.AsynImageLoader;

public class Task {
	public String name;
	public AsynImageLoader.ImageCallback callback;
	public int type;
	public Bitmap bitmap;
	
	 @Override
     public boolean equals(Object o) {
         // No type check, so comparing with null or a non-Task throws.
         Task t = (Task) o;
         return t.name.equals(name);
     }
}
