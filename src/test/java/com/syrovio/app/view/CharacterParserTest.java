/*
 * Checks the pinyin support behind the student and contact lists. CharacterParser.getSelling turns
 * Chinese names into lowercase pinyin and leaves other text as it is, and student() takes a sort
 * letter from that pinyin. PinyinComparator and PinyinContacts order beans by that letter, and the
 * name filter matches by substring or by pinyin prefix. The parser is the shared instance from
 * getInstance.
 */
package com.syrovio.app.view;

import static org.junit.Assert.assertEquals;

import com.syrovio.app.bean.UserBean;
import com.syrovio.app.bean.UserPhoneBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Students and contacts are sorted under their pinyin initial and found by pinyin prefix. */
public class CharacterParserTest {

    private final CharacterParser parser = CharacterParser.getInstance();

    /** The sort letter as UsersActivity and UserContactActivity derive it. */
    private UserBean student(String name) {
        UserBean bean = new UserBean();
        bean.name = name;
        // Takes the first character of the pinyin and upper-cases it. Anything outside A to Z,
        // such as the digit of "3班", becomes "#". The name must be non-empty, or substring throws.
        String letter = parser.getSelling(name).substring(0, 1).toUpperCase();
        bean.sortLetters = letter.matches("[A-Z]") ? letter : "#";
        return bean;
    }

    @Test
    public void studentsSortByPinyinInitialWithOthersLast() {
        List<UserBean> students = new ArrayList<UserBean>();
        for (String name : new String[] { "张伟", "3班", "李娜", "Amy", "5班", "王芳", "陈静" }) {
            students.add(student(name));
        }
        // The expected order puts "#" after Z and leaves 3班 ahead of 5班, as they were given.
        Collections.sort(students, new PinyinComparator());
        StringBuilder order = new StringBuilder();
        for (UserBean s : students) {
            order.append(s.sortLetters).append(s.name).append(' ');
        }
        assertEquals("AAmy C陈静 L李娜 W王芳 Z张伟 #3班 #5班 ", order.toString());

        // Contacts under the same "#" keep their order too.
        List<UserPhoneBean> contacts = new ArrayList<UserPhoneBean>();
        for (String name : new String[] { "1号", "2号" }) {
            UserPhoneBean contact = new UserPhoneBean();
            contact.name = name;
            contact.setSortLetters(student(name).sortLetters);
            contacts.add(contact);
        }
        Collections.sort(contacts, new PinyinContacts());
        assertEquals("1号", contacts.get(0).name);
    }

    @Test
    public void filterMatchesPinyinPrefixOrPartOfTheName() {
        assertEquals("zhangwei", parser.getSelling("张伟"));
        // 吕 comes back as "lv", with the ü sound written as v. Text that is not Chinese, such as
        // "Amy3", is returned unchanged, case included.
        assertEquals("lvxiao", parser.getSelling("吕晓"));
        assertEquals("Amy3", parser.getSelling("Amy3"));

        List<String> found = new ArrayList<String>();
        for (String name : new String[] { "张伟", "赵丽", "李娜", "张三" }) {
            // UsersActivity.filterUsers: part of the name, or the start of its pinyin.
            if (name.indexOf("zh") != -1 || parser.getSelling(name).startsWith("zh")) {
                found.add(name);
            }
        }
        assertEquals("[张伟, 赵丽, 张三]", found.toString());
    }
}
