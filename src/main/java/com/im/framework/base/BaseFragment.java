package com.im.framework.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

/**
 * fragment的基类，步骤与BaseActivity相同：viewBing、initView、bindEvent、initData
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    protected abstract ViewBinding initViewBing();

    protected abstract void initView();

    protected abstract void bindEvent();

    protected abstract void initData();

    protected void initVM() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initViewBing().getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initVM();
        initView();
        bindEvent();
        initData();
    }

    protected <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        return new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication()))
                .get(modelClass);
    }

    public void showDialogLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialogLoading();
        }
    }

    public void hideDialogLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideDialogLoading();
        }
    }

    /**
     * 上次点击的时间，子类用来防抖
     */
    protected long lastClickTime;

    protected void openActivity(Class<?> pClass) {
        startActivity(new Intent(mContext, pClass));
    }
}
