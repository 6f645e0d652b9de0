/*
 * One call, whose only input is the engine's int callbackId.
 */
package com.dravano.engine.ext.dt;

/**
 * Deletes the project folder's contents for the engine's DeleteFileHelper.
 */
public interface DeteleFileInterface
{
	void MobiMiragecyDeleteFile(int callbackId);
}
