/*
 * Wraps a fragment as a function that returns that same fragment.
 */
package cardform

import androidx.fragment.app.Fragment

internal class FragmentOwnerSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
