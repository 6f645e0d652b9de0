/*
 * Write-only: the fields are filled through setters and read only by toString, which prints null
 * for any field left unset.
 */
package com.dravano.engine.ext.yaya;

/**
 * Holds one voice upload result for logging. toString lists every field.
 */
class YaYaUploadVoiceMessage {
    private String voiceUrl;
    private String filePath;
    /**
     * Held as a String, while DorvaZoYWsendVoiceMessage takes the duration as an int.
     */
    private String voiceDuration;
    private String expand;
    private String msg;

    @Override
    public String toString() {
        return "UploadVoiceMessage [voiceUrl=" + voiceUrl + ", filePath=" + filePath + ", voiceDuration="
                + voiceDuration + ", expand=" + expand + ", msg=" + msg + "]";
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setVoiceDuration(String voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
