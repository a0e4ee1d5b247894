/*
 * Maps each data class to a view-type number and a factory that creates its binder. The adapter
 * uses the number to pick a factory when it creates a holder. When it binds, it passes the item to
 * the holder without checking the type.
 */
package app.ui.grid.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

class ItemTypeRegistry(
    val onItemClick: (Any, Bundle) -> Unit
) {
    /**
     * This is needed because the public inline functions read this internal map.
     */
    @PublishedApi
    //key - datatype, value - type of viewHolder
    internal val types = ArrayMap<KClass<*>, Item>()

    data class Item(
        val viewType: Int,
        val factory: (ViewGroup) -> TypedItemBinder<*>
    )

    /**
     * Registers the holder factory for items of class T; view types are numbered in order.
     */
    inline fun <reified T : Any> registerItemType(noinline factory: (ViewGroup) -> TypedItemBinder<T>) {
        // The number is the map size before inserting, so the first class gets 0 and the next gets
        // 1.
        types[T::class] = Item(types.size, factory)
    }

    inline fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        (holder as TypedItemBinder.BoundViewHolder).bindItem(item)
    }

    inline fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This throws NoSuchElementException if no registered type has this view type.
        val item = types.values.first { it.viewType == viewType }
        val binder = item.factory(parent)
        // The click callback is set after the factory returns, so it is still null during the
        // binder's construction.
        binder.onItemClick = onItemClick
        return binder.holder
    }

    inline fun onViewDetached(holder: RecyclerView.ViewHolder) {
        (holder as TypedItemBinder.BoundViewHolder).unbindItem()
    }

}
