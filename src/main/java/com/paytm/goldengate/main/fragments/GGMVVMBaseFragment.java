/*
 * Generic MVVM base that binds a view model of type T once the view exists. The model comes from
 * an activity-scoped provider, so fragments of the same activity asking for the same class share
 * one instance. Subclasses supply the model class and the view to register, and Volley errors from
 * the model reach the base alert handling.
 */
package com.paytm.goldengate.main.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.VolleyError;
import com.paytm.goldengate.main.view.GGBaseView;
import com.paytm.goldengate.main.view.GGBaseViewModal;

public abstract class  GGMVVMBaseFragment<T extends GGBaseViewModal> extends GGBaseFragment implements GGBaseView {

    protected T viewModel;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showVollyError(VolleyError error) {
        onErrorResponse(error);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The viewModel field stays null until onViewCreated has run.
        viewModel = (T) ViewModelProviders.of(getActivity(), new GGBaseViewModal.Factory(getActivity())).get(getViewModelClass());
        viewModel.setLifecycleOwner(getActivity());
        viewModel.registerView(getRegisteredView());
    }



    protected abstract  Class getViewModelClass();
    protected abstract GGBaseView getRegisteredView();

}
