/*
 * Declares the operations on the Khealth table as an interface only. There is one listing that
 * returns each row as a column-name-to-string map and one insert. Each column then has its own
 * boolean-returning update, so a caller changes one column per call, never a whole row.
 */
package com.mireto.quickey.db;

import java.util.List;
import java.util.Map;

//Khealth表操作, 更新方法的参数为 {值, id}
public interface KHealthService {
	public List<Map<String, String>> listHealthMaps(String[] params);//所有数据

	public boolean addHealth(Object[] params);//添加数据(dsend..ctimeend 16列)

	public boolean updateHealth(Object[] params);//dsend

	public boolean updateDfail(Object[] params);

	public boolean updateGsend(Object[] params);

	public boolean updateGfail(Object[] params);

	public boolean updateAsend(Object[] params);

	public boolean updateAfail(Object[] params);

	public boolean updateAwait(Object[] params);

	public boolean updateAlost(Object[] params);

	public boolean updateCsend(Object[] params);

	public boolean updateCfail(Object[] params);

	public boolean updateNsend(Object[] params);

	public boolean updateNfail(Object[] params);

	public boolean updateNwait(Object[] params);

	public boolean updateNlost(Object[] params);

	public boolean updateCtimeend(Object[] params);
}
