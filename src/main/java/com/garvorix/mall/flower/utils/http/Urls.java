/*
 * Maps four-digit request codes to API endpoint URLs under apiAddress; webAddress is the base that
 * other screens use for web pages.
 */
package com.garvorix.mall.flower.utils.http;

public class Urls {

    public static String webAddress = "https://www.mall.example/flower-web";

    public static String apiAddress = "https://www.mall.example/admin/open";

    public static String getUrl(String code){

        String url1 = apiAddress;

        String url ="";

        // Codes outside 0001 to 0010 match no case and return an empty string, so getUrl("0011")
        // gives "", while a null code throws NullPointerException in the switch.
        switch (code){

            case "0001": url = url1+"/code/getsmscode";break;
            case "0002": url = url1+"/account/login";break;
            case "0003": url = url1+"/account/getUserInfo";break;
            case "0004": url = url1+"/product/getProductTypes";break;
            case "0005": url = url1+"/order/payment4APPorder";break;
            case "0006": url = url1+"/file/uploadFile";break;
            case "0007": url = url1+"/account/saveUserInfo";break;
            case "0008": url = url1+"/suggestion/addSuggestion";break;
            case "0009": url = url1+"/suggestion/getSuggestionTypes";break;
            case "0010": url = url1+"/order/getOrderAmount";break;
        }

        return url;
    }



}
