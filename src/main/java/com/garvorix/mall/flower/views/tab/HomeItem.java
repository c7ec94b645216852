/*
 * Declares an empty class with no fields or methods.
 */
package com.garvorix.mall.flower.views.tab;

public class HomeItem{
}
