/*
 * Holds the fully qualified name of the Tencent implementation class.
 */
package com.dravano.engine.ext.tencent;

public class TencentConfig {

public final static String IMPL = "com.dravano.engine.ext.tencent.MirageTencentImpl";

}
