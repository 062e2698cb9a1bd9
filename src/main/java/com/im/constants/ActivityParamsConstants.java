/*
 * Names the keys under which one screen passes values to another, for example in a fragment's
 * arguments bundle.
 */
package com.im.constants;

public class ActivityParamsConstants {

    /**
     * activity传递参数静态变量
     */
    public static final String PARAMS_DATA_1="PARAMS_DATA_1";
    public static final String PARAMS_DATA_2="PARAMS_DATA_2";
    public static final String PARAMS_DATA_3="PARAMS_DATA_3";
    public static final String PARAMS_DATA_4="PARAMS_DATA_4";
    public static final String PARAMS_DATA_5="PARAMS_DATA_5";
    public static final String PARAMS_DATA_6="PARAMS_DATA_6";
    public static final String PARAMS_DATA_7="PARAMS_DATA_7";
}
