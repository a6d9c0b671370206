/*
 * Shows one material. initView sets the title bar and asks MaterialModel for type 1 with the
 * intent's id. The model calls back on the main thread: onSuccess fills title and content from the
 * parsed List, and onFail shows the message in an error toast. The back button, or the inherited
 * swipe, finishes the activity.
 */
package com.baidu.zuowen.ui.material;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.zuowen.IBaseCallback;
import com.baidu.zuowen.R;
import com.baidu.zuowen.ZuowenApplication;
import com.baidu.zuowen.base.SlidingBackAcitivity;
import com.baidu.zuowen.ui.material.data.list.List;
import com.baidu.zuowen.ui.material.model.MaterialModel;
import com.baidu.zuowen.widget.ToastInfo;

import java.util.HashMap;

public class MaterialDetailActivity extends SlidingBackAcitivity implements View.OnClickListener, IBaseCallback {

    @Override
    protected int getLayoutById() {
        return R.layout.activity_material_detail;
    }

    @Override
    protected void initView() {
        findViewById(R.id.imgview_titlebar_back).setOnClickListener(this);
        findViewById(R.id.imgview_titlebar_title).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.textview_titlebar_title)).setText("素材详情");
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        // A missing id extra puts a null value in the map, which makes the model's request fail
        // with its first message.
        paramHashMap.put("id", getIntent().getStringExtra("id"));
        // The reply comes later on the main thread, so the text views stay empty until it does.
        new MaterialModel(this).getDataFromServerByType(1, paramHashMap);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * The model calls onSuccess only when the result is an instance of List, its class for type 1,
     * so these casts hold.
     */
    @Override
    public void onSuccess(int statusCode, Object result) {
        ((TextView)findViewById(R.id.textview_materialdetail_title)).setText(((List)result).title);
        ((TextView)findViewById(R.id.textview_materialdetail_content)).setText(((List)result).content);
    }

    @Override
    public void onFail(int taskType, int statusCode, Object result) {
        // Built on the application context, and ToastInfo.getInstance makes a new object on every
        // failure.
        ToastInfo toast = ToastInfo.getInstance(ZuowenApplication.instance());
        toast.setView(LayoutInflater.from(ZuowenApplication.instance()), R.drawable.prompt_error,
                result.toString());
        toast.show(Toast.LENGTH_SHORT);
    }
}
