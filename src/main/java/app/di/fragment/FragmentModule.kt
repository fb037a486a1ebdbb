/*
 * Dagger module whose only state is the fragment passed in at construction.
 */
package app.di.fragment

import androidx.fragment.app.Fragment
import dagger.Module

@Module
class FragmentModule(
  val fragment: Fragment
)
