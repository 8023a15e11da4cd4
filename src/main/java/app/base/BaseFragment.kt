package app.base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import viewmodels.ViewModelFactories

/**
 * The one base of the app's fragments, so that `by viewModels()` makes their view models with the
 * app's factory.
 */
open class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.FACTORY
}
