/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.remote.api.RelationRet (answer to a profile, friends or nearby
 * query), which can't be had here. Flags: 0 success, -1 failed, -4 location service off, -5 locating failed.
 */
package com.tencent.msdk.remote.api;

import java.util.Vector;

public class RelationRet {
    public int flag;
    public String desc;
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();

    @Override
    public String toString() {
        return "RelationRet{flag=" + flag + ", persons=" + persons + ", desc=" + desc + "}";
    }
}
