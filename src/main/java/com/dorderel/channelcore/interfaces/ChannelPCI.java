/*
 * Game-facing channel operations that take no Activity: login, account switch, payment, exit,
 * passing data, and reading the SDK and list types.
 */
package com.dorderel.channelcore.interfaces;

public  interface  ChannelPCI{     
    public void Login(String Logindata);
    
    public String GetSDKType();
    
    public void SwitchAccount();
    
    public String GetListType();    
    /**
     *  充值方法
     */
    public void Pay(String paydata);
    
    /**
     *  退出计费接入登录
     */
    public void ExitGame();
    
    /*
     * 发送二次参数
     */
    public void  GetData(String data);

}
