/*
 * Orders users by sortLetters: "@" sorts before everything, "#" after everything, and other values
 * by String.compareTo. For example, "@" < "A" < "Z" < "#".
 */
package com.syrovio.app.view;

import com.syrovio.app.bean.UserBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<UserBean> {

	public int compare(UserBean o1, UserBean o2) {
    	if (o1.sortLetters.equals(o2.sortLetters)) {
    		return 0;
    	} else if (o1.sortLetters.equals("@")|| o2.sortLetters.equals("#")) {
        	return -1;
    	}else if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
        	return 1;
    	} else {
    		return o1.sortLetters.compareTo(o2.sortLetters);
    	}
  	}

}
