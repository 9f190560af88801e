/*
 * A thread whose run returns at once without doing anything.
 */
package com.syrovio.app.background;

public class PlaceholderThread extends Thread{

		@Override
		public void run(){
		}
}
