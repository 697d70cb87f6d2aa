/*
 * Activity base that obtains its view model from createViewModel during onCreate, only when none
 * is already held, and keeps it in a private field.
 */
package com.darsh.multipleimageselect.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseMVVMActivity<V extends BaseAndroidViewModel> extends BaseActivity {
    @Nullable
    private V viewModel;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = viewModel != null ? viewModel : createViewModel();
    }

    @NonNull
    public abstract V createViewModel();
}
