/*
 * Pages between two fragments that are created once per adapter from the same group and list
 * params: BuyFragment at position 0 and CompletedFragment at position 1. With the
 * resume-only-current behavior, only the visible page reaches the resumed state.
 */
package app.tabs

import androidx.fragment.app.FragmentPagerAdapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import app.buy.BuyFragment
import app.completed.CompletedFragment
import app.model.Group
import app.params.ListParams

class TabPagerAdapter(
    fm: FragmentManager,
    group: Group?,
    listParams: ListParams
) : FragmentPagerAdapter(
    fm,
    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {

    //视图
    private var firstFragment: Fragment
    private var secondFragment: Fragment


    init {
        firstFragment = BuyFragment.newInstance(group, listParams)

        secondFragment = CompletedFragment.newInstance(group, listParams)

    }

    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> return firstFragment
            1 -> return secondFragment
        }
        // This is reached only for positions other than 0 and 1, where null!! throws a
        // NullPointerException.
        null!!
    }

    override fun getCount(): Int {

        // This must stay in step with the cases in getItem.
        return 2
    }

}
