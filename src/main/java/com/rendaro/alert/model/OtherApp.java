/*
 * Plain data holder for one entry of the more-apps feed: an order number, a title, a description
 * and three URLs for the icon, the screenshot and the store page. Each field starts as null or 0
 * until its setter fills it, and the getters return the values exactly as they were stored.
 */
package com.rendaro.alert.model;

/**
 * One app of the more-apps feed.
 */
public class OtherApp {

    /**
     * Written by setOrderId only; no getter reads it back here.
     */
    private int orderId;
    private String title;
    private String appDescription;
    private String iconUrl;
    private String screenshotUrl;
    private String marketUrl;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getScreenshotUrl() {
        return screenshotUrl;
    }

    public void setScreenshotUrl(String screenshotUrl) {
        this.screenshotUrl = screenshotUrl;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }
}
