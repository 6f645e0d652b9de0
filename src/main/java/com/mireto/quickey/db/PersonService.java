/*
 * Declares the person-table operations that PersonDao implements: writes return success flags,
 * reads return column-name maps, and both count methods return counts as text.
 */
package com.mireto.quickey.db;

import java.util.List;
import java.util.Map;

//数据库操作
public interface PersonService {
	public boolean addPersion(Object[] params);//添加数据

	public boolean deletePerson(Object[] idParams);//删除数据

	public boolean updatePerson(Object[] params);//修改数据

	public Map<String, String> viewPerson(String[] idParams);//查找数据

	public List<Map<String, String>> listPersonMaps(String[] params);//所有数据

	public String list(String[] params);//个数

	public  String list1(String[] params);//个数

}
