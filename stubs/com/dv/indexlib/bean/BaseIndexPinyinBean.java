/*
 * Stand-in for the index library's list item base (com.dv.indexlib, not served): an item indexed
 * by the pinyin initial of getTarget(); IndexBar fills in the tag and pinyin.
 */
package com.dv.indexlib.bean;

import com.dv.indexlib.suspension.ISuspensionInterface;

public abstract class BaseIndexPinyinBean implements ISuspensionInterface {
    private transient String baseIndexTag;
    private transient String baseIndexPinyin;

    /** The text this item is indexed and sorted by (a name). */
    public abstract String getTarget();

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }
}
