/*
 * Integer codes that tag app-wide messages, numbered one after another from 2000 to 2037, so code
 * that posts a message and code that handles it can compare on the same plain int. They are
 * compile-time constants, so Java copies their values into any class that uses them, and that code
 * must be rebuilt if a value changes.
 */
package com.im.framework.event;

/**
 * Holds constants only and has no state or behaviour. A new code should take an unused number; the
 * next free one after the current highest is 2038.
 */
public class CommonMessageEventType {
    /**
     * Codes 2000 to 2003 cover edits to the user's name, gender, phone and avatar, and the names
     * keep the spelling "UPATE" as it stands.
     */
    public static final int EVENT_TYPE_UPATE_USERNAME = 2000;
    public static final int EVENT_TYPE_UPATE_GENDER = 2001;
    public static final int EVENT_TYPE_UPATE_PHONE = 2002;
    public static final int EVENT_TYPE_UPATE_AVATAR = 2003;

    /**
     * 单张文件上传成功
     */
    public static final int EVENT_TYPE_SINGLE_PUBLISH_FILE = 2004;

    /**
     * 隐藏拍照或者视频录制界面
     */
    public static final int EVENT_TYPE_PHOTO_VIDEO_COMRIRM_NOTIFY = 2005;

    /**
     * 来电的时候需要关闭 相机或者录制视频的界面
     */
    public static final int EVENT_TYPE_PHOTO_VIDEO_CLOSE_ACTIVITY = 2006;


    /**
     * Has no doc comment; 2007 sits between the single-upload and multiple-upload codes and is
     * referenced only by this name.
     */
    public static final int EVENT_TYPE__ISSHOW_BOTTOM_NAVIGATIONBAR = 2007;

    /**
     * 多张文件上传成功
     */
    public static final int EVENT_TYPE_MULTIPLE_PUBLISH_FILE = 2008;


    /**
     * 交易规范界面
     */
    public static final int EVENT_TYPE_PUBLISH_FAIR = 2009;


    /**
     * 发布成功
     */
    public static final int EVENT_TYPE_PUBLISH_SUCCESS = 2010;

    /**
     * 发布进度
     */
    public static final int EVENT_TYPE_PUBLISH_PROGRESS = 2011;


    /**
     * 发布文字
     */
    public static final int EVENT_TYPE_SQUARE_PUBLISH_TXT = 2012;
    
    
    /**
     * 发布多图文
     */
    public static final int EVENT_TYPE_SQUARE_PUBLISH_MULTIPLE_File = 2013;

    /**
     * 发布视频
     */
    public static final int EVENT_TYPE_SQUARE_PUBLISH_VIDEO_File = 2014;
    
    /**
     * 实时刷新购买的数量
     */
    public static final int EVENT_TYPE_PUBLISH_MY_COUNT = 2015;


    /**
     * 同意好友请求
     */
    public static final int EVENT_TYPE_ADD_FRIEDND_REFRESH = 2016;
    /**
     * Has the same value, 2016, as EVENT_TYPE_ADD_FRIEDND_REFRESH, so a handler that checks either
     * constant matches both. A switch cannot use the two as separate case labels, because Java
     * rejects duplicate case values.
     */
    public static final int EVENT_TYPE_AGREE_FRIEND_REFRESH = 2016;

    /**
     * 欢迎页 跳转登录和注册
     */
    public static final int EVENT_TYPE_UPATE_ACCOUT = 2017;

    /**
     * 升级
     */
    public static final int EVENT_TYPE_UPDATE_VERSION = 2018;

    /**
     * 好友请求个数
     */
    public static final int EVENT_TYPE_REQUEST_ADD_FRIEND_COUNT = 2019;

    /**
     * Has no doc comment; code 2020 is identified only by its name.
     */
    public static final int EVENT_TYPE_DELETE_POST_UPDATA = 2020;


    //青少年设置
    public static final int EVENT_TYPE_TEEN_MODEL_SETTING_REQUEST = 2021;

    /**
     * 在线人数刷新
     */
    public static final int EVENT_TYPE_USER_ONLIME_UPDATE = 2022;

    /**
     * Has no doc comment; code 2023 is identified only by its name.
     */
    public static final int EVENT_TYPE_GROUP_NOTICE = 2023;

    /**
     * 注销账户成功后的通知
     */
    public static final int EVENT_TYPE_DELETE_ACCOUNT = 2024;

    /**
     * 是否禁言状态改变
     */
    public static final int EVENT_TYPE_CAN_SPEAK_UPDATE = 2025;

    /**
     * 出售账号数通知
     */
    public static final int EVENT_TYPE_SBC_COUNT_UPDATE = 2026;

    /**
     * 发送发布内容到聊天框
     */
    public static final int EVENT_TYPE_SBC_INPUT_TEXT = 2027;

    /**
     * 置顶群消息结束通知
     */
    public static final int EVENT_TYPE_GROUP_SET_TOP_MSG = 2028;

    /**
     * 群成员被禁言通知
     */
    public static final int EVENT_TYPE_ADMIN_MUTE_MEMBER_NOTIFY = 2029;


    /**
     * 群成员被解禁通知
     */
    public static final int EVENT_TYPE_ADMIN_UNMUTE_MEMBER_NOTIFY = 2030;


    /**
     * 群成员被拉黑通知
     */
    public static final int EVENT_TYPE_BLACKED_NOTIFY = 2031;


    /**
     * 群成员被解除拉黑通知
     */
    public static final int EVENT_TYPE_UNBLACKED_NOTIFY = 2032;


    /**
     * Has no doc comment; code 2033 is identified only by its name.
     */
    public static final int EVENT_TYPE_PRIVATE_CARD_JUDGE = 2033;


    /**
     * 新设备登录
     */
    public static final int EVENT_TYPE_NEW_DEVICE = 2034;


    /**
     * 修改群头像
     */
    public static final int EVENT_TYPE_MODIFY_GROUP_HEAD_IMG = 2035;

    /**
     * 选取图片
     */
    public static final int EVENT_TYPE_CHOOSE_PIC = 2036;


    /**
     * 修改本地用户资料
     */
    public static final int EVENT_TYPE__UPDATE_USER_INFO = 2037;


}
