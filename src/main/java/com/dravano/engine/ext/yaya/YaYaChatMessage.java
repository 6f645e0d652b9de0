/*
 * Holds one chat message as plain mutable fields, text or voice as marked by messageType, with
 * getters, setters and a toString that prints every field. Nothing checks that the fields match
 * the type, so a text message may still carry voice fields, and every field is null until it is
 * set.
 */
package com.dravano.engine.ext.yaya;

class YaYaChatMessage {
	private YaYaMessageType messageType;
    private String voiceUrl;
    private String yunvaId;
    private String voiceFilePath;
    /**
     * Kept as text rather than a number, and stored exactly as the setter receives it.
     */
    private String voiceDuration;
    private String text;

    @Override
    public String toString() {
        // Meant for logging; the printed labels do not all match the field names.
        return "ChatMessage [messageType=" + messageType + ", voiceUrl=" + voiceUrl + ", yunvaId=" + yunvaId+ ", voiceFilePath=" + voiceFilePath + ", voiceDuratioin="
                + voiceDuration + ", text="+text+"]";
    }

    /**
     * 用于判断是文本消息，还是声音消息。
     */
    public YaYaMessageType getMessageType() {
        return messageType;
    }

    /**
     * 设置是普通文本消息，还是声音消息。
     */
    public void setMessageType(YaYaMessageType messageType) {
        this.messageType = messageType;
    }

    /**
     * 获取声音消息的URL地址。
     */
    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    /**
     * 获取发送者的YunvaId。
     */
    public String getYunvaId() {
        return yunvaId;
    }

    public void setYunvaId(String yunvaId) {
        this.yunvaId = yunvaId;
    }

    /**
     * 获取声音文件路径。
     */
    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    /**
     * 设置声音文件路径。
     */
    public void setVoiceFilePath(String voiceFilePath) {
        this.voiceFilePath = voiceFilePath;
    }

    /**
     * 获取声音时长。
     */
    public String getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(String voiceDuratioin) {
        this.voiceDuration = voiceDuratioin;
    }

    /**
     * 获取文本消息内容。
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
