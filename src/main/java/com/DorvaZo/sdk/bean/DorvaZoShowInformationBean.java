/*
 * Holds one sample of the overlay's readings, filled through setters and passed to observers. Only
 * frames and battery have getters; the other fields are only written here.
 */
package com.DorvaZo.sdk.bean;

/**
 * 性能浮窗的一次采样（每项是一段HTML文本），由DorvaZoInformationService推给观察者
 */
public class DorvaZoShowInformationBean {
    /**
     * Values are stored exactly as given; this class does no parsing or formatting.
     */
    private String version;
    private String totleTime;
    private String frames;
    private String allowMemory;
    private String occupationMemory;
    private String cpu;
    private String battery;
    private String totalTraffic;
    private String thisTimeTraffic;
    private String currentTraffic;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTotleTime(String totleTime) {
        this.totleTime = totleTime;
    }

    public String getFrames() {
        return frames;
    }

    public void setFrames(String frames) {
        this.frames = frames;
    }

    public void setAllowMemory(String allowMemory) {
        this.allowMemory = allowMemory;
    }

    public void setOccupationMemory(String occupationMemory) {
        this.occupationMemory = occupationMemory;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setTotalTraffic(String totalTraffic) {
        this.totalTraffic = totalTraffic;
    }

    public void setThisTimeTraffic(String thisTimeTraffic) {
        this.thisTimeTraffic = thisTimeTraffic;
    }

    public void setCurrentTraffic(String currentTraffic) {
        this.currentTraffic = currentTraffic;
    }
}
