package com.syrovio.app.jsonBean;

/**修改兼职
 *
 */
public class Json30006Bean {

    public String name;			//String	职位
    /**
     * Monthly income, stored as a whole int.
     */
    public int salary;			//int	月收入

    /**
     * name: 	职位
     * salary: 	月收入
     */
    public Json30006Bean(String name, int salary) {
        this.name = name;
        this.salary = salary;
    }
}
