/*
 * Observers are java.util.Observer instances, so each sample arrives through update(Observable,
 * Object).
 */
package com.DorvaZo.sdk.service;

import java.util.Observer;

/**
 * 绑定性能浮窗服务后得到的接口：记一帧，订阅采样
 */
public interface DorvaZoInformationInterface {
	void addFrame();

	void addObserver(Observer observer);
}
