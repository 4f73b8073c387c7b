/*
 * Exposes one fixed Fragment as a function; each call returns it.
 */
package cardform

import androidx.fragment.app.Fragment

class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
