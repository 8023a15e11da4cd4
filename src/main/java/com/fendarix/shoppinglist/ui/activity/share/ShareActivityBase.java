/*
 * Base activity that injects its dependencies once, through a lazily built component manager, and
 * ties a state handle holder to its lifecycle. The constructor registers a context-available
 * listener that calls inject(). inject() casts the generated component to ShareActivityInjector
 * and passes this activity as a ShareActivity. onCreate fetches the state handle holder only when
 * the application is a ComponentHolder, seeding it with default creation extras if it is invalid.
 * onDestroy clears that holder.
 */
package com.fendarix.shoppinglist.ui.activity.share;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;
import generated.Casts;
import generated.ComponentHolder;
import managers.ActivityComponents;
import managers.StateHandleHolder;
import viewmodels.ViewModelFactories;

public abstract class ShareActivityBase extends AppCompatActivity implements
        ComponentHolder {
  private StateHandleHolder stateHandleHolder;
  /**
   * Adds a listener whose onContextAvailable calls inject(). It is registered from the
   * constructor, before any lifecycle callback.
   */
  private void registerInjectionListener() {
    addOnContextAvailableListener(
      new OnContextAvailableListener() {
        @Override
        public void onContextAvailable(Context context) {
          ShareActivityBase.this.inject();
        }
      });
  }

  /**
   * Skipped unless the application implements ComponentHolder. In that case stateHandleHolder
   * remains null and onDestroy leaves it alone.
   */
  private void injectIfNeeded() {
    if (!(getApplication() instanceof ComponentHolder)) {
      return;
    }
    stateHandleHolder = getComponentManager().getStateHandleHolder();
    if (stateHandleHolder.isInvalid()) {
      stateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Built on first access by double-checked locking, and volatile so other threads see the fully
   * built object.
   */
  private volatile ActivityComponents componentManagerCache;

  private final Object lock = new Object();

  /**
   * Set before injecting, so any later call to inject does nothing.
   */
  private boolean injected = false;

  ShareActivityBase() {
    registerInjectionListener();
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (stateHandleHolder != null) {
      stateHandleHolder.clear();
    }
  }

  public final ActivityComponents getComponentManager() {
    if (componentManagerCache == null) {
      synchronized(lock) {
        if (componentManagerCache == null) {
          componentManagerCache = createComponentManager();
        }
      }
    }
    return componentManagerCache;
  }

  /**
   * Overridable hook that getComponentManager calls at most once per activity instance.
   */
  protected ActivityComponents createComponentManager() {
    return new ActivityComponents(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ShareActivityInjector) generatedComponent()).inject((ShareActivity) Casts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hands the superclass's default factory to ViewModelFactories, whose result is the factory
    // actually used.
    return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
