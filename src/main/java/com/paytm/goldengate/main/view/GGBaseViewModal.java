/*
 * Base view model that ties itself to a lifecycle owner and funnels every LiveData entry into one
 * abstract handler. The constructor registers the model on the owner's lifecycle. On ON_CREATE it
 * runs prepareView and then observes each entry of liveDataList, so each value set reaches
 * onDataChanged. On ON_DESTROY it removes those observers and drops the view. Volley errors come
 * in through onErrorResponse and go to the view while one is registered, and the nested Factory
 * builds subclasses by reflection.
 */
package com.paytm.goldengate.main.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public abstract class GGBaseViewModal<V extends GGBaseView> extends ViewModel
    implements LifecycleObserver, Response.ErrorListener {

  protected V view;
  protected ArrayList<MutableLiveData<IDataViewModel>> liveDataList = new ArrayList<>();
  protected LifecycleOwner lifecycleOwner;

  public GGBaseViewModal(LifecycleOwner lifecycleOwner) {
    this.lifecycleOwner = lifecycleOwner;
    // Once registered, the lifecycle calls onCreate and onDestroy when the owner reaches those
    // events, and an owner already past CREATED delivers ON_CREATE at once.
    this.lifecycleOwner.getLifecycle().addObserver(this);
  }

  /**
   * A model kept across a configuration change outlives the owner it was made with, and onDestroy
   * has removed its observers: the recreated owner observes fresh LiveData in their place, so its
   * screen gets what is set from now on and not again what the destroyed screen showed.
   */
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    // Passing the owner that is already set does nothing, so its observers are not attached twice.
    if (this.lifecycleOwner != lifecycleOwner) {
      this.lifecycleOwner = lifecycleOwner;
      for (int i = 0; i < liveDataList.size(); i++) {
        liveDataList.set(i, new MutableLiveData<IDataViewModel>());
        liveDataList.get(i).observe(lifecycleOwner, this::onDataChanged);
      }
    }
  }

  public void registerView(V view) {
    this.view = view;
  }

  public void unregisterView() {
    view = null;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  protected void onCreate() {
    // prepareView runs before the observe loop, so entries a subclass adds to liveDataList there
    // are observed too.
    prepareView();
    registerView(view);
    for (LiveData vm : liveDataList) {
      vm.observe(lifecycleOwner, new Observer<IDataViewModel>() {
        @Override
        public void onChanged(@Nullable IDataViewModel dataViewModel) {
          onDataChanged(dataViewModel);
        }
      });
    }
  }

  protected abstract void onDataChanged(IDataViewModel dataViewModel);

  protected abstract void prepareView();

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  protected void onDestroy() {
    for (LiveData vm : liveDataList) {
      // Observers were attached with lifecycleOwner, so removal must use that same owner to find
      // them.
      vm.removeObservers(lifecycleOwner);
    }
    unregisterView();
  }

  @Override
  public void onErrorResponse(VolleyError volleyError) {
    // An error that arrives after onDestroy has cleared the view is dropped.
    if (view == null) return;
    view.showVollyError(volleyError);
  }

  public static class Factory extends ViewModelProvider.NewInstanceFactory {

    private LifecycleOwner mOwner;

    public Factory(LifecycleOwner owner) {
      mOwner = owner;
    }

    @Override
    @NonNull
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
      try {
        // getConstructor finds only public constructors, so each subclass needs a public one that
        // takes exactly one LifecycleOwner.
        Constructor<T> constructor = modelClass.getConstructor(LifecycleOwner.class);
        return constructor.newInstance(mOwner);
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      }
      // If any of these reflection failures occurs, its stack trace is printed and null is
      // returned.
      return null;
    }
  }
}
