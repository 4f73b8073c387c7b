/*
 * Wraps one fixed Fragment as a function that returns it.
 */
package cardform

import androidx.fragment.app.Fragment

class FragmentGetter(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
