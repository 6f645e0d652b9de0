/*
 * Both calls take only an id string and return nothing.
 */
package com.dravano.engine.ext.info;

/**
 * Turns CPU and memory sampling on and off for the engine's CpuAndMenInfoHelper.
 */
public interface CpuAndMenInfoInterface
{
	void startRecord(String id);

	void endRecord(String id);
}
