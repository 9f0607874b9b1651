/*
 * Gives fragments a presenter, a binding field and a SuperBaseModel. Nothing happens until a
 * subclass calls initView, which attaches an already assigned mPresenter and creates baseModel.
 */
package com.tencent.qcloud.tim.demo.base;

import androidx.databinding.ViewDataBinding;

import com.welraro.imhttp.http.SuperBaseModel;
import com.tencent.qcloud.tuicore.component.fragments.BaseFragment;

public class BaseDatabindFragment<T extends ViewDataBinding, V extends BasePresenter> extends BaseFragment {

    protected V mPresenter;
    protected T mViewDataBinding;
    protected SuperBaseModel baseModel;


    public SuperBaseModel getBaseModel() {
        return baseModel;
    }

    public void initView() {
        if (mPresenter != null) {
            mPresenter.attachUI(this);
        }
        baseModel = new SuperBaseModel();
    }

}
