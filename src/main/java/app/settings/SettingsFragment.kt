/*
 * Shows the settings screen's toolbar, setting its title, navigation icon and back behaviour once
 * the view exists.
 */
package app.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.fendarix.x.shoppinglist.databinding.FragmentSettingsBinding
import com.fendarix.x.shoppinglist.R.drawable as IconRes
import com.fendarix.x.shoppinglist.R.layout as LayoutRes
import com.fendarix.x.shoppinglist.R.string as StringRes
import app.util.EdgeToEdgeHelper
import by.kirich1409.viewbindingdelegate.viewBinding

/**
 * Settings Fragment
 */
class SettingsFragment : Fragment(LayoutRes.fragment_settings) {
    /**
     * Binds lazily from requireView, so it can only be read after the view is created, as in
     * onViewCreated.
     */
    private val binding by viewBinding { fragment: Fragment ->
        FragmentSettingsBinding.bind(fragment.requireView())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EdgeToEdgeHelper.applyToolbarInsets(binding.toolbar, view)
        binding.toolbar.setTitle(StringRes.settings)
        binding.toolbar.setNavigationIcon(IconRes.ic_navigation)
        // Navigation taps go back through the activity; nothing happens if the fragment is
        // detached.
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
    }
}
