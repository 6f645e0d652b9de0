/*
 * A checked exception that carries only a message, so every caller must catch it or declare it.
 */
package com.mireto.quickey.exception;

/**
 * KHttpClient 网络请求失败时抛出(连接失败、状态码错误等)
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}
}
