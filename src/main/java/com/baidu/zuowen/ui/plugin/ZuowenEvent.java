/*
 * Carries one int code for EventBus subscribers, fixed at construction.
 */
package com.baidu.zuowen.ui.plugin;

public class ZuowenEvent {

    private int mEvent;

    public ZuowenEvent(int event) {
        mEvent = event;
    }

    public int getEvent() {
        return mEvent;
    }
}
