/*
 * Contract for the Kstatus store, shaped like PersonService without its string list methods:
 * boolean writes, map-returning reads.
 */
package com.mireto.quickey.db;

import java.util.List;
import java.util.Map;

public interface KCountStatuService {
    public boolean addPersion(Object[] params);
	public boolean deletePerson(Object[] params);
	public boolean updatePerson(Object[] params);
	public Map<String,String>  viewPerson(String[] params);
	public List<Map<String,String>> listPersonMaps(String[] params);
}
