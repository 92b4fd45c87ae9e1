/*
 * Holds a permission callback's code and message, which are written only through setters.
 */
package com.dorderel.dynamicprivilege.entity;

/**
 * 权限回调 {"code":..,"msg":..}
 */
public class CallBackBean {
    private int code;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
