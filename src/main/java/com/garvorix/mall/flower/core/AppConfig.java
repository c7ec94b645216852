/*
 * Process-wide singleton holding a login flag and a current order id. The nested holder class
 * creates the one instance the first time getInstance runs, and every caller shares its fields.
 */
package com.garvorix.mall.flower.core;

public class AppConfig {
    private boolean isLogin=false;
    private String orderId=null;
    private AppConfig(){

    }
    public static AppConfig getInstance(){
        return Instance.appConfig;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    static class Instance{
        public static final AppConfig appConfig = new AppConfig();
    }
}
