/*
 * Models one product type with a nested list of its products; both levels are plain Serializable
 * beans whose fields start null and are only read and written through getters and setters.
 */
package com.garvorix.mall.flower.beans.home;

import java.io.Serializable;
import java.util.List;

/**
 * One product type: its name, shown as a home tab, and its products (SPU data).
 */
public class ProductTypeRes implements Serializable {
    private String classifyName = null;
    /**
     * Null until set, so code iterating the products must handle a type with no list.
     */
    private List<Spu> spuList = null;

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public List<Spu> getSpuList() {
        return spuList;
    }

    public void setSpuList(List<Spu> spuList) {
        this.spuList = spuList;
    }

    /**
     * One product of the type.
     */
    public static class Spu implements Serializable {
        private String spuName = null;
        /**
         * Held as text, not a number, so any arithmetic on it needs parsing first.
         */
        private String price = null;

        public String getSpuName() {
            return spuName;
        }

        public void setSpuName(String spuName) {
            this.spuName = spuName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
