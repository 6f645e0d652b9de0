/*
 * Package-private, so only the yaya package can use it.
 */
package com.dravano.engine.ext.yaya;

/**
 * 消息类型：文本消息或声音消息。
 */
enum YaYaMessageType {
	TEXT, VOICE
}
