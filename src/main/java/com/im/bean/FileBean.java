package com.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册里的一个文件；type 0图片 1视频；selectedNum为选中的序号，0为未选
 */
public class FileBean implements Parcelable {
    private String filePath;
    private String fileName;
    private int type;
    private int selectedNum;
    private long time;
    private String timeTxT;
    private String conent;
    private PostionBean key;

    public FileBean() {
    }

    protected FileBean(Parcel in) {
        filePath = in.readString();
        fileName = in.readString();
        type = in.readInt();
        selectedNum = in.readInt();
        time = in.readLong();
        timeTxT = in.readString();
        conent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeInt(type);
        dest.writeInt(selectedNum);
        dest.writeLong(time);
        dest.writeString(timeTxT);
        dest.writeString(conent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel in) {
            return new FileBean(in);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimeTxT() {
        return timeTxT;
    }

    public void setTimeTxT(String timeTxT) {
        this.timeTxT = timeTxT;
    }

    public String getConent() {
        return conent;
    }

    public void setConent(String conent) {
        this.conent = conent;
    }

    public PostionBean getKey() {
        return key;
    }

    public void setKey(PostionBean key) {
        this.key = key;
    }
}
