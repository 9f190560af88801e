/*
 * Orders phone contacts by getSortLetters: "@" sorts first, "#" sorts last, and other values by
 * String.compareTo. For example, "@" < "B" < "K" < "#".
 */
package com.syrovio.app.view;

import com.syrovio.app.bean.UserPhoneBean;

import java.util.Comparator;

public class PinyinContacts implements Comparator<UserPhoneBean> {

	public int compare(UserPhoneBean o1, UserPhoneBean o2) {
    	if (o1.getSortLetters().equals(o2.getSortLetters())) {
    		return 0;
    	} else if (o1.getSortLetters().equals("@")|| o2.getSortLetters().equals("#")) {
        	return -1;
    	}else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
        	return 1;
    	} else {
    		return o1.getSortLetters().compareTo(o2.getSortLetters());
    	}
  	}

}
