/*
 * Integer point built from floats cast toward zero, e.g. 2.9 gives 2.
 */
package com.syrovio.app.bean;

public class Point  {
		public int x;
		public int y;
		
		public Point(float x,float y) {
			this.x = (int)x;
			this.y = (int)y;
		}
}
