/*
 * Gson fills these fields by JSON key. Where this is imported, the name hides java.util.List.
 */
package com.baidu.zuowen.ui.material.data.list;

// one material; the model fills tagString from tags
public class List {

    public static final String Separator = " ";

    public String id;

    public String title;

    public String content;

    public int fav_count;

    public java.util.List<String> tags;

    public String tagString;
}
