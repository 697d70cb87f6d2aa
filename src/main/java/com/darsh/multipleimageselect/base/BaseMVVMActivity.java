/*
 * Activity base that obtains its view model from createViewModel during onCreate, only when none
 * is already held, and keeps it in a private field.
 */
package com.darsh.multipleimageselect.base;

import android.os.Bundle;

import b5.l_2;
import b5.m_2;

public abstract class BaseMVVMActivity<V extends BaseViewModel> extends BaseActivity {
    @m_2
    private V viewModel;


    @Override
    protected void onCreate(@m_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = viewModel != null ? viewModel : createViewModel();
    }

    @l_2
    public abstract V createViewModel();
}
