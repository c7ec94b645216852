/*
 * Generic callback that delivers either an error message or a typed result.
 */
package com.garvorix.mall.flower.views;

public interface HelperCallBack<E> {

    public void onError(String msg);
    public void onResponse(E t);
}
