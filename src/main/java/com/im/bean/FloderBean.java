package com.im.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册中的一个文件夹：全部、图片、视频
 */
public class FloderBean {
    private String floderName;
    private List<FileBean> files = new ArrayList<>();
    private List<FileBean> imageFiles = new ArrayList<>();
    private List<FileBean> videosFiles = new ArrayList<>();
    private int fileSize;

    public String getFloderName() {
        return floderName;
    }

    public void setFloderName(String floderName) {
        this.floderName = floderName;
    }

    public List<FileBean> getFiles() {
        return files;
    }

    public void setFiles(List<FileBean> files) {
        this.files = files;
    }

    public List<FileBean> getImageFiles() {
        return imageFiles;
    }

    public void setImageFiles(List<FileBean> imageFiles) {
        this.imageFiles = imageFiles;
    }

    public List<FileBean> getVideosFiles() {
        return videosFiles;
    }

    public void setVideosFiles(List<FileBean> videosFiles) {
        this.videosFiles = videosFiles;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }
}
