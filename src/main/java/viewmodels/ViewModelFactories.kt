/*
 * Builds the app's one ViewModelProvider.Factory, with an initializer for each view model class it
 * can create. Each initializer reads the BaseApplication out of the CreationExtras under
 * APPLICATION_KEY and passes that application's repositories to the constructor. The Buy and
 * Completed view models also get a SavedStateHandle built from the same extras. getActivityFactory
 * gives every activity this same instance.
 */
package viewmodels

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.backup2.BackupViewModel
import app.buy.BuyViewModel
import app.completed.CompletedViewModel
import app.params.RootViewModel
import application.BaseApplication
import com.fendarix.shoppinglist.ui.activity.share.ShareViewModel
import com.fendarix.x.shoppinglist.ui.main.MainViewModel

/**
 * The one factory of the app's view models, fed from BaseApplication. Activities (MainActivityBase,
 * ShareActivityBase) and app.base.BaseFragment use it as their default factory.
 */
object ViewModelFactories {

    @JvmField
    val FACTORY: ViewModelProvider.Factory = viewModelFactory {
        // viewModelFactory picks the initializer whose type matches the requested class, so this
        // factory cannot create a view model class that has no line here.
        initializer { MainViewModel(app().purchaseRepository, app().preferencesStore) }
        // createSavedStateHandle needs the saved-state owner and the view model store owner in the
        // extras. A provider built without them, for example one given only the application, fails
        // here.
        initializer { BuyViewModel(createSavedStateHandle(), app().purchaseRepository) }
        initializer { CompletedViewModel(createSavedStateHandle(), app().purchaseRepository) }
        initializer { RootViewModel(app().purchaseRepository) }
        // Two classes are named PurchaseViewModel, so each is written with its package to give it
        // its own initializer.
        initializer { app.billing.PurchaseViewModel(app().purchaseRepository) }
        initializer { app.favorites.PurchaseViewModel(app().purchaseRepository) }
        initializer { BackupViewModel(app().ioRepository) }
        initializer { ShareViewModel(app().purchaseRepository) }
    }

    /**
     * Returns FACTORY whatever activity or delegate is passed in.
     */
    @JvmStatic
    fun getActivityFactory(
        activity: Activity,
        delegateFactory: ViewModelProvider.Factory
    ): ViewModelProvider.Factory = FACTORY

    /**
     * Extras without the application, or an application that is not a BaseApplication, make this
     * cast throw.
     */
    private fun CreationExtras.app() = this[APPLICATION_KEY] as BaseApplication
}
