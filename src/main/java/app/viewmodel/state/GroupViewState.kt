/*
 * Pairs a ViewState with a view type as one recycler list item.
 */
package app.viewmodel.state

import recycler.ViewItem

open class GroupViewState(viewType: Int, data: ViewState) : ViewItem<FragmentViewState>(viewType, data)
