/*
 * Shows a mixed list of items in a RecyclerView. Each item's exact runtime class decides its view
 * type. Creating, binding and detaching holders are all handed to an ItemTypeRegistry, which must
 * have each item class registered before the list is shown.
 */
package app.ui.grid.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class ItemAdapter(
    onItemClick: (Any, Bundle) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected val registry = ItemTypeRegistry(onItemClick)
    /**
     * Each entry's class must already be registered, or getItemViewType throws.
     */
    val items = mutableListOf<Any>()

    override fun getItemCount() = items.size
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // The lookup uses the exact class, so a subclass of a registered type is not matched.
        val type = registry.types.getOrDefault(item::class, null)
        if (type == null) throw NoSuchElementException("No type added ${item.javaClass}")
        return type.viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        registry.onBindViewHolder(holder, items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return registry.onCreateViewHolder(parent, viewType)
    }

    /**
     * The holder is cast to BoundViewHolder, so every holder must come from the registry.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        registry.onViewDetached(holder)
    }
}
