/*
 * Builds a custom toast. getInstance makes a new object on every call. setView inflates
 * layout_toast as a TextView with the icon on its left and the text, and show wraps that view in a
 * fresh Toast, so setView must come before show.
 */
package com.baidu.zuowen.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.zuowen.R;

public class ToastInfo {

    private Context mContext;

    private TextView mView;

    private ToastInfo(Context context) {
        mContext = context;
    }

    public static ToastInfo getInstance(Context context) {
        return new ToastInfo(context);
    }

    public void setView(LayoutInflater inflater, int iconRes, String text) {
        mView = (TextView)inflater.inflate(R.layout.layout_toast, null);
        mView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        mView.setText(text);
    }

    public void show(int duration) {
        Toast toast = new Toast(mContext);
        toast.setView(mView);
        toast.setDuration(duration);
        toast.show();
    }
}
