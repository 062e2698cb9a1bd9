package com.im.bean;

/**
 * 视频上传结果：视频地址和封面地址
 */
public class UpDownFileResponseBean {
    private String videoUrl;
    private String videoImageUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }
}
