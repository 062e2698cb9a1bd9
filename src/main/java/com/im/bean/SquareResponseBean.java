package com.im.bean;

/**
 * 广场接口的返回（字段由广场页面使用时补上）
 */
public class SquareResponseBean {
}
