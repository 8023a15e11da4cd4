/*
 * Base activity that injects its dependencies once, through a lazily created component manager,
 * and binds a state handle holder to its lifecycle. The constructor registers a context-available
 * listener that calls inject(). inject() casts the generated component to MainActivityInjector and
 * passes this activity as a MainActivity. onCreate obtains the state handle holder only when the
 * application is a ComponentHolder, giving it default creation extras if it is invalid. onDestroy
 * clears that holder.
 */
package com.fendarix.x.shoppinglist.ui.activity.main;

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

public abstract class MainActivityBase extends AppCompatActivity implements
        ComponentHolder {
  private StateHandleHolder stateHandleHolder;
  /**
   * Registers a listener that calls inject() when a context arrives. The constructor sets this up,
   * so it exists before onCreate runs.
   */
  private void registerInjectionListener() {
    addOnContextAvailableListener(
      new OnContextAvailableListener() {
        @Override
        public void onContextAvailable(Context context) {
          MainActivityBase.this.inject();
        }
      });
  }

  /**
   * Returns early when the application is not a ComponentHolder. stateHandleHolder then stays null,
   * which onDestroy checks for.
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
   * Created on first access by double-checked locking, and volatile so other threads see the
   * complete object.
   */
  private volatile ActivityComponents componentManagerCache;

  private final Object lock = new Object();

  /**
   * Set before injecting, so repeated calls to inject have no effect.
   */
  private boolean injected = false;

  MainActivityBase() {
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
   * Overridable hook that getComponentManager invokes at most once per activity instance.
   */
  protected ActivityComponents createComponentManager() {
    return new ActivityComponents(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((MainActivityInjector) generatedComponent()).inject((MainActivity) Casts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass's default factory to ViewModelFactories, whose result becomes the
    // factory in use.
    return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
