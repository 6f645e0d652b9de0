/*
 * Declares the Knetwork table operations that KNetworkDAO implements; both count queries hand back
 * their totals as strings, not numbers.
 */
package com.mireto.quickey.db;

import java.util.List;
import java.util.Map;

//Knetwork表操作
public interface KNetworkService {
	public boolean addNetwork(Object[] params);//{type, count, info}

	public boolean updateNetwork(Object[] params);//{count, id}

	public boolean deleteNetwork(Object[] params);//{id}

	public List<Map<String, String>> listNetworkMaps(String[] params);//所有数据

	public String list(String[] params);//等待重发的个数(count<=5)

	public String list1(String[] params);//已丢弃的个数(count>5)
}
