/*
 * Serializable, so a list of them can travel as an intent extra.
 */
package com.baidu.zuowen.ui.material.data.list;

import java.io.Serializable;

public class Main_tags implements Serializable {

    public String tag_name;
}
