/*
 * Exposes a fixed fragment as a no-argument function returning it each call.
 */
package cardform

import androidx.fragment.app.Fragment

internal class FragmentSourceSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
