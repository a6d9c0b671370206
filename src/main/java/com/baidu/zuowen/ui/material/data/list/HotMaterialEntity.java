/*
 * Gson fills the private fields by name, so they must match the reply's keys: data, then page,
 * has_more and list. Each row is this package's List type, not java.util.List.
 */
package com.baidu.zuowen.ui.material.data.list;

// one page of the hot-material list
public class HotMaterialEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private int page;

        private boolean has_more;

        private java.util.List<List> list;

        public int getPage() {
            return page;
        }

        public boolean getHas_more() {
            return has_more;
        }

        public java.util.List<List> getList() {
            return list;
        }
    }
}
