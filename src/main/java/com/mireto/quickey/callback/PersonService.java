/*
 * Record-store contract: writes take positional Object[] arguments and return success flags; reads
 * take String[] arguments and return row maps or strings.
 */
package com.mireto.quickey.callback;

import java.util.List;
import java.util.Map;

public interface PersonService {
    public boolean addPersion(Object[] params);
	public boolean deletePerson(Object[] params);
	public boolean updatePerson(Object[] params);
	public Map<String,String>  viewPerson(String[] params);
	public String list(String[] params);
	public String list1(String[] params);
	public List<Map<String,String>> listPersonMaps(String[] params);
}
