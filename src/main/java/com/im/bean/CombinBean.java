package com.im.bean;

import java.io.File;

/**
 * 待上传的文件和它的地址
 */
public class CombinBean {
    private File file;
    private String URI;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getURI() {
        return URI;
    }

    public void setURI(String URI) {
        this.URI = URI;
    }
}
